/*
 * Holds fixed event names and channel prefixes, plus connection settings that PusherConfig writes
 * and PusherHandler reads.
 */
package com.fensavan.pusher;

public class PusherConstant {

    public final static String PUSHER_EVENT = "client-driverlocation";

    public final static String PUSHER_EVENT_ARRIVE = "client-driverarrive";

    public final static String PUSHER_EVENT_DROP = "client-driverdrop";

    /**
     * The key is still empty until setupPusher runs. PusherHandler's constructor reads it right
     * away, so it must be set before the first getInstance call.
     */
    public static String PUSHER_KEY = "";

    public static String PUSHER_AUTH_URL = "";

    public static String PUSHER_HOST = "ws.pusherapp.com";

    public static int PUSHER_PORT = 443;

    public static boolean PUSHER_ENCRYPTED = true;

    public final static String driver_suffix = "driver_";

    public final static String MY_PRIVATE_CHANNEL = "private-";


}
