package com.fensavan.pusher;

public class PusherConfig {

    public PusherConfig() {
    }

    static PusherConfig instance = new PusherConfig();

    public static PusherConfig getInstance() {
        return instance;
    }

    /**
     * Call before the first PusherHandler.getInstance(), because the client reads these values
     * only when it is built.
     */
    public void setupPusher(String key, String authurl) {
        PusherConstant.PUSHER_KEY = key;
        PusherConstant.PUSHER_AUTH_URL = authurl;
    }

    /**
     * Also names the host the client connects to, on one port for ws and wss.
     */
    public void setupPusher(String key, String authurl, String host, int port, boolean encrypted) {
        setupPusher(key, authurl);
        PusherConstant.PUSHER_HOST = host;
        PusherConstant.PUSHER_PORT = port;
        PusherConstant.PUSHER_ENCRYPTED = encrypted;
    }
}
