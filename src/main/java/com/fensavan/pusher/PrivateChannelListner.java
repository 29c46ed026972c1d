/*
 * Receives the Pusher client's callbacks for private channels and passes each one on, after
 * logging it, to every non-null listener in a list it is given. Authentication failures become
 * pusherError calls, channel events become messageRecieved calls, and successful subscriptions
 * become channelConnected calls.
 */
package com.fensavan.pusher;

import android.util.Log;

import com.pusher.client.channel.PrivateChannelEventListener;

import java.util.ArrayList;

public class PrivateChannelListner implements PrivateChannelEventListener {

    /**
     * This is the caller's list, kept by reference, so listeners added or removed through its
     * owner reach the next callback here.
     */
    ArrayList<PusherListner> listeners;

    public PrivateChannelListner(ArrayList<PusherListner> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onAuthenticationFailure(String message, Exception e) {
        tregirError(message, e);
    }

    @Override
    public void onEvent(String channelName, String eventName, String data) {
        trigerMessageReceived(channelName, eventName, data);
    }

    @Override
    public void onSubscriptionSucceeded(String channelName) {
        tregirChannelconnect(channelName);
    }

    private void tregirChannelconnect(String channel) {
        PusherHandler.printLog("tregirChannelconnect " + channel);
        for (PusherListner item : listeners) {
            if (item != null) {
                item.channelConnected(channel);
            }
        }
    }

    private void tregirError(String message, Exception e) {
        PusherHandler.printLog("tregirError " + message);
        for (PusherListner item : listeners) {
            if (item != null) {
                item.pusherError(message, e);
            }
        }
    }

    /**
     * Any exception from logging or a listener is caught and logged. Listeners after the one that
     * threw are not called for that event.
     */
    private void trigerMessageReceived(String channel, String event, Object message) {
        try {
            PusherHandler.printLog("trigerMessageReceived " + channel + "," + event + "," + message);
            for (PusherListner item : listeners) {
                if (item != null) {
                    item.messageRecieved(channel, event, message);
                }
            }
        } catch (Exception e) {
            // Appending "" keeps the log text a string when getMessage() returns null.
            Log.e("error", e.getMessage() + "");
        }
    }
}
