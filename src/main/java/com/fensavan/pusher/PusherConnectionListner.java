package com.fensavan.pusher;

/**
 * Told when the Pusher connection comes up or goes down.
 */
public interface PusherConnectionListner {
    void pusherConnected();

    void pusherDisconnected();
}
