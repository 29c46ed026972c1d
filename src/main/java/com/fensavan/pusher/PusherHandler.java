/*
 * Keeps one lazily created Pusher client and relays its connection state and private channel
 * traffic to registered listeners. The constructor connects at once using PusherConstant, so setup
 * must come before the first getInstance call. State changes arrive in onConnectionStateChange,
 * which notifies connection listeners and, on disconnect, empties both listener lists through
 * destroyPusher. Channel events go through one PrivateChannelListner that shares this object's
 * listeners list. connectInProgress covers the gap between calling connect and seeing CONNECTED.
 */
package com.fensavan.pusher;

import android.util.Log;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.PrivateChannel;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.pusher.client.util.HttpAuthorizer;

import java.util.ArrayList;

import org.json.JSONObject;

public class PusherHandler implements ConnectionEventListener {


    public final static String TAG = "PusherHandler";
    Pusher pusher;
    PrivateChannelListner privateChannelListener;
    /**
     * Created on the first getInstance call and reused after that.
     */
    static PusherHandler instance;

    ArrayList<PusherListner> listeners;
    ArrayList<PusherConnectionListner> connectionListeners;

    /**
     * Set when connect is called. It is cleared by a CONNECTED, DISCONNECTED or DISCONNECTING
     * change.
     */
    boolean connectInProgress = false;

    public static PusherHandler getInstance() {
        if (instance == null) {
            instance = new PusherHandler();
        }
        return instance;
    }

    private PusherHandler() {
        connectionListeners = new ArrayList<>();
        connectPusher();
        listeners = new ArrayList<>();
        // The channel listener gets this same list, so addPubnubListner and the remove methods
        // affect which listeners receive channel events.
        privateChannelListener = new PrivateChannelListner(listeners);
    }

    public static void printLog(String msg) {
        Log.e(TAG, msg);
    }

    private void triggerPusherConnected() {
        if (connectionListeners != null && connectionListeners.size() > 0) {
            for (int i = 0; i < connectionListeners.size(); i++) {
                if (connectionListeners.get(i) != null) {
                    connectionListeners.get(i).pusherConnected();
                }
            }
        }
    }

    private void triggerPusherDisconnected() {
        if (connectionListeners != null && connectionListeners.size() > 0) {
            for (int i = 0; i < connectionListeners.size(); i++) {
                if (connectionListeners.get(i) != null) {
                    connectionListeners.get(i).pusherDisconnected();
                }
            }
        }
    }

    /**
     * Duplicates are skipped, so a listener gets each channel event once.
     */
    public void addPubnubListner(PusherListner listner) {
        if (!listeners.contains(listner))
            listeners.add(listner);
    }

    /**
     * There is no duplicate check here. Adding the same listener twice makes it hear each
     * connection change twice.
     */
    public void addPusherConnectionListner(PusherConnectionListner listner) {
        connectionListeners.add(listner);
    }

    /**
     * The first call builds the client from PusherConstant's current values. Later changes to
     * those values do not affect a client that already exists.
     */
    public void connectPusher() {
        if (pusher == null) {
            HttpAuthorizer authorizer = new HttpAuthorizer(PusherConstant.PUSHER_AUTH_URL);
            PusherOptions options = new PusherOptions()
                    .setEncrypted(PusherConstant.PUSHER_ENCRYPTED)
                    .setHost(PusherConstant.PUSHER_HOST)
                    .setWsPort(PusherConstant.PUSHER_PORT)
                    .setWssPort(PusherConstant.PUSHER_PORT)
                    .setAuthorizer(authorizer);
            pusher = new Pusher(PusherConstant.PUSHER_KEY, options);
            // ConnectionState.ALL routes every state change to onConnectionStateChange.
            pusher.connect(this, ConnectionState.ALL);
            connectInProgress = true;
        } else if (pusher.getConnection().getState() != ConnectionState.CONNECTED && pusher.getConnection().getState() != ConnectionState.CONNECTING) {
            pusher.connect(this, ConnectionState.ALL);
            connectInProgress = true;
        }
    }

    /**
     * Only a CONNECTED client is disconnected. The pusher field is kept, so connectPusher later
     * reuses it. Both listener lists are emptied in every case, so callers must register again.
     */
    public void destroyPusher() {
        if (pusher != null && pusher.getConnection().getState() == ConnectionState.CONNECTED) {
            pusher.disconnect();
        }
        connectionListeners.clear();
        listeners.clear();
    }

    public Pusher getPusher() {
        return pusher;
    }

    public boolean ispusherConnected() {
        // For example, state CONNECTED with connectInProgress still true gives false.
        return pusher != null && pusher.getConnection().getState() == ConnectionState.CONNECTED && !connectInProgress;
    }

    @Override
    public void onConnectionStateChange(ConnectionStateChange change) {
        printLog(change.getCurrentState().toString());
        if (change.getCurrentState() == ConnectionState.CONNECTED) {
            printLog("Pusher connected");
            connectInProgress = false;
            triggerPusherConnected();
        } else if (change.getCurrentState() == ConnectionState.DISCONNECTED) {
            printLog("Pusher disconnected");
            connectInProgress = false;
            triggerPusherDisconnected();
            // Listeners hear pusherDisconnected first, then destroyPusher drops them from both
            // lists.
            destroyPusher();
        } else if (change.getCurrentState() == ConnectionState.CONNECTING) {
            printLog("Pusher connecting");
        } else if (change.getCurrentState() == ConnectionState.DISCONNECTING) {
            printLog("Pusher disconnecting");
            connectInProgress = false;
            triggerPusherDisconnected();
            destroyPusher();
        }
    }

    @Override
    public void onError(String message, String code, Exception e) {
        printLog("message:" + message + "code:" + code);
    }

    /**
     * pusher is used without a null check; the constructor always sets it. message must be
     * non-null.
     */
    public void publishMessage(String channel, String event, JSONObject message) {
        PrivateChannel privateChannel = pusher.getPrivateChannel(channel);
        if (privateChannel != null && privateChannel.isSubscribed()) {
            printLog("message publish on " + channel + " is " + message.toString());
            try {
                // Failures from trigger are only logged, and the message is not retried.
                privateChannel.trigger(event, message.toString());
            } catch (IllegalStateException e) {
                printLog(e.getMessage());
            } catch (IllegalArgumentException e) {
                printLog(e.getMessage());
            }

        } else if(privateChannel == null){
            // With no channel object yet, this subscribes with the event name instead of sending,
            // so the message is not delivered. A channel that exists but is not subscribed is left
            // alone.
            subcribeChannelwithEvent(channel,event);
        }
    }

    public void removeAllPubnubListners() {
        listeners.clear();
    }

    public void removeAllPusherconnectionListners() {
        connectionListeners.clear();
    }

    public void removePubnubListner(PusherListner listner) {
        if (listeners.size() > 0) {
            listeners.remove(listner);
        }
    }

    public void removePusherConnectionListner(PusherConnectionListner listner) {
        if (connectionListeners.size() > 0) {
            connectionListeners.remove(listner);
        }
    }

    /**
     * Before the connection is up the client holds the subscription and makes it once connected.
     * A channel already subscribed is left as is, and subscribe errors are only logged.
     */
    public void subcribeChannelwithEvent(String channel, String... eventName) {
        if (pusher != null) {
            // A channel with no channel object, or one not yet subscribed, goes on to
            // subscribePrivate. Its events are then bound to privateChannelListener.
            Channel privateChannel = pusher.getPrivateChannel(channel);
            if (privateChannel != null && privateChannel.isSubscribed()) {
                printLog(channel + " already sucribed");
            } else {
                try {
                    pusher.subscribePrivate(channel, privateChannelListener, eventName);
                } catch (IllegalArgumentException e) {
                    printLog(e.getMessage());
                } catch (IllegalStateException e) {
                    printLog(e.getMessage());
                }
            }

        }
    }

    public void unSubcribeChannel(String channel) {
        // This only acts while CONNECTED. In any other state the channel is not unsubscribed.
        if (pusher != null && pusher.getConnection().getState() == ConnectionState.CONNECTED) {
            Channel privateChannel = pusher.getPrivateChannel(channel);
            if (privateChannel != null && privateChannel.isSubscribed()) {
                try {
                    pusher.unsubscribe(channel);
                } catch (IllegalArgumentException e) {
                    printLog(e.getMessage());
                } catch (IllegalStateException e) {
                    printLog(e.getMessage());
                }
            }
        }
    }
}
