package com.fensavan.pusher;

import com.pusher.client.connection.ConnectionState;
import com.syralio.RiderTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * PusherHandler against the Pusher stand-in, the way the home screen uses it during a ride: connect,
 * subscribe the driver's private channel (signed by the server's /api/pusherAuth), get its events.
 * Pusher calls back on its own thread, so the test waits on latches and conditions.
 */
public class PusherGlueTest extends RiderTestSupport {

    /** Records what reaches one PusherListner. */
    static class Rider implements PusherListner {
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch subscribed = new CountDownLatch(1);

        @Override
        public void channelConnected(String channelName) {
            got.add("subscribed " + channelName);
            subscribed.countDown();
        }

        @Override
        public void pusherError(String message, Exception e) {
            got.add("error " + message);
        }

        @Override
        public void messageRecieved(String channel, String event, Object message) {
            got.add(channel + " " + event + " " + message);
        }
    }

    static class Connection implements PusherConnectionListner {
        final CountDownLatch connected = new CountDownLatch(1);
        final CountDownLatch disconnected = new CountDownLatch(1);
        /** Pusher's event thread, that told of the disconnection. */
        volatile Thread told;

        @Override
        public void pusherConnected() {
            connected.countDown();
        }

        @Override
        public void pusherDisconnected() {
            told = Thread.currentThread();
            disconnected.countDown();
        }
    }

    @Before
    public void freshHandler() {
        // The handler is a singleton that outlives a test: start from none.
        dropHandler();
    }

    @After
    public void dropHandler() {
        if (PusherHandler.instance != null) {
            PusherHandler.instance.destroyPusher();
            PusherHandler.instance.getPusher().disconnect();
            PusherHandler.instance = null;
        }
    }

    @Test
    public void driverChannelIsSubscribedAndItsEventsReachEveryListenerOnce() throws Exception {
        String channel = PusherConstant.MY_PRIVATE_CHANNEL + PusherConstant.driver_suffix + "101";
        PusherHandler handler = PusherHandler.getInstance();
        handler.connectPusher();
        final Rider home = new Rider(), other = new Rider();
        handler.addPubnubListner(home);
        // The home screen adds itself again on each location update.
        handler.addPubnubListner(home);
        handler.addPubnubListner(other);
        // Asked for while still connecting, as the home screen does: made once connected.
        handler.subcribeChannelwithEvent(channel, PusherConstant.PUSHER_EVENT, PusherConstant.PUSHER_EVENT_DROP,
                PusherConstant.PUSHER_EVENT_ARRIVE);
        assertTrue("subscribed", home.subscribed.await(10, TimeUnit.SECONDS));
        assertTrue(handler.ispusherConnected());
        assertTrue(handler.getPusher().getPrivateChannel(channel).isSubscribed());

        String location = "{\"latitude\":\"26.9150\",\"longitude\":\"75.7900\",\"rotation\":\"90\"}";
        AppHost.pusher.publish(channel, "client-unbound", "{}");
        AppHost.pusher.publish(channel, PusherConstant.PUSHER_EVENT, location);
        AppHost.pusher.publish(channel, PusherConstant.PUSHER_EVENT_ARRIVE, location);
        // The stand-in relays in order on one socket and Pusher hands events on in order, so
        // anything stray (the unbound event, a second delivery to home) comes before this one.
        AppHost.pusher.publish(channel, PusherConstant.PUSHER_EVENT_DROP, location);
        final String last = channel + " client-driverdrop " + location;
        waitFor("the last event reached both", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.got.contains(last) && other.got.contains(last);
            }
        });
        List<String> expected = new ArrayList<>();
        expected.add(channel + " client-driverlocation " + location);
        expected.add(channel + " client-driverarrive " + location);
        expected.add(last);
        // Asked for just as the connection comes up, Pusher may send the subscription twice and
        // report its success twice; the job needs it reported first, and each event once.
        for (Rider rider : new Rider[] {home, other}) {
            List<String> events = new ArrayList<>(rider.got);
            assertEquals("subscribed " + channel, events.get(0));
            events.removeAll(Collections.singleton("subscribed " + channel));
            assertEquals(expected, events);
        }
    }

    @Test
    public void connectionListenersHearTheConnectionGoDownAndComeBack() throws Exception {
        PusherHandler handler = PusherHandler.getInstance();
        final Connection first = new Connection();
        handler.addPusherConnectionListner(first);
        waitFor("connected", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PusherHandler.getInstance().ispusherConnected();
            }
        });
        handler.getPusher().disconnect();
        assertTrue("told of the disconnection", first.disconnected.await(10, TimeUnit.SECONDS));
        // Once down, Pusher ends that event thread after the callbacks it queued, DISCONNECTED last.
        waitFor("the DISCONNECTED callback done", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !first.told.isAlive();
            }
        });
        assertEquals(ConnectionState.DISCONNECTED, handler.getPusher().getConnection().getState());
        // Going down drops every listener.
        assertTrue(handler.connectionListeners.isEmpty() && handler.listeners.isEmpty());
        assertFalse(handler.ispusherConnected());

        Connection second = new Connection();
        handler.addPusherConnectionListner(second);
        handler.connectPusher();
        assertTrue("told of the connection", second.connected.await(10, TimeUnit.SECONDS));
        assertTrue(handler.ispusherConnected());
    }
}
