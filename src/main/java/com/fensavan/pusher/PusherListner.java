package com.fensavan.pusher;

/**
 * Receives what happens on the private channels PusherHandler subscribes to.
 */
public interface PusherListner {
    void channelConnected(String channelName);

    void pusherError(String message, Exception e);

    /**
     * @param message the event's data as the raw JSON text
     */
    void messageRecieved(String channel, String event, Object message);
}
