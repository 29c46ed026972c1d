/*
 * Runs a rider's live ride end to end under Robolectric. The test books a ride through the server
 * API. For each driver step it asks the server's driver stub for that step's push data and hands
 * the data to RideMessagingService, then checks what the rider's screens show. bookingId is the
 * state the helpers share: homeWithPendingRide sets it, push sends it with every driver action,
 * and the @After cleanup reads it. For that reason a test must call homeWithPendingRide, directly
 * or through startedRide, before it calls push.
 */
package com.syralio;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.fensavan.pusher.PusherHandler;
import com.fensavan.pusher.PusherListner;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syralio.activities.ChangeDestinationActivity;
import com.syralio.activities.MobileNoActivity;
import com.syralio.activities.NewHomeActivity;
import com.syralio.activities.RatingReviewActivity;
import com.syralio.activities.RideFinishActivity;
import com.syralio.dialogs.ForceUpdate;
import com.syralio.dialogs.LookingDriverDialog;
import com.syralio.dialogs.RideEndDialog;
import com.syralio.pref.Config;
import com.syralio.services.RideMessagingService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.host.AppHost;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live ride: the test plays the driver (CabServer.driver answers the push data) and the push
 * host (it hands that data to RideMessagingService), against the rider's screens.
 */
public class LiveRideTest extends RiderTestSupport {

    /**
     * The booked ride's drop address, sent in bookRide. The map tests look for a marker titled
     * with it, and the destination test expects that marker to be gone.
     */
    private static final String DROP = "Hawa Mahal Rd, Badi Choupad, Pink City, Jaipur, Rajasthan 302002, India";
    /**
     * Null until homeWithPendingRide books a ride, so endRide does nothing for a test that never
     * booked.
     */
    private String bookingId;

    /** Frees the test's driver on the server, so later tests find one. */
    @After
    public void endRide() throws Exception {
        // With no booking the status is the empty string, which matches none of the branches
        // below, so no server call is made.
        String status = bookingId == null ? "" : userDetail().getAsJsonObject("user_status").get("user_status").getAsString();
        // Statuses 1, 2 and 3 are cleared by cancelling as the rider.
        if (status.equals("1") || status.equals("2") || status.equals("3")) {
            post("cancelRide", "booking_id", bookingId, "user_id", Config.getUserid());
        } else if (status.equals("5")) {
            // Status 5 is first ended by the driver, and the second if below then finishes it,
            // because 5 matches both conditions.
            server.driver("end", fields("booking_id", bookingId));
        }
        // Status 8 needs only the finish step. Status 5 reaches this line after its end step.
        if (status.equals("5") || status.equals("8")) {
            server.driver("finish", fields("booking_id", bookingId));
        }
    }

    /**
     * Walks one booking through accept, arrive, start, end and finish, then through the rating
     * screen, and checks the server afterwards.
     */
    @Test
    public void rideGoesFromAcceptToFinishAndRating() throws Exception {
        ActivityController<NewHomeActivity> homeScreen = homeWithPendingRide();
        final NewHomeActivity home = homeScreen.get();
        final GoogleMap map = map(home, R.id.mapHome);

        // push returns the driver's data, so the name, plate, OTP and phone the screens show are
        // compared against what the server actually sent.
        Map<String, String> accepted = push("accept");
        assertEquals(null, showing(LookingDriverDialog.class));
        assertEquals(accepted.get("name"), text(home, R.id.tv_driverName));
        assertEquals(accepted.get("number_plate"), text(home, R.id.tv_driverCarNumber));
        assertEquals("OTP : " + accepted.get("ride_otp"), text(home, R.id.tv_otp));
        assertTrue(home.findViewById(R.id.lin_beforeStartBottom).isShown());
        click(home, R.id.img_call);
        // nextStarted reads the intent the call button fired. Robolectric records started intents
        // instead of launching them.
        Intent call = nextStarted(home);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + accepted.get("phone_no"), call.getDataString());
        // The route is drawn after an asynchronous reply, so waitFor polls until a polyline
        // exists.
        waitFor("route from the driver to the pickup", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !map.getPolylines().isEmpty();
            }
        });
        // The route's first point must be the driver's position from the accept data, within 1e-4
        // degrees.
        LatLng from = map.getPolylines().get(0).getPoints().get(0);
        assertEquals(Double.parseDouble(accepted.get("latitude")), from.latitude, 1e-4);
        assertEquals(Double.parseDouble(accepted.get("longitude")), from.longitude, 1e-4);

        push("arrive");
        waitFor("pickup and drop marked", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After arrive, the drop marker (titled with DROP) and a route must both be on the
                // map.
                return markerTitled(map, DROP) != null && !map.getPolylines().isEmpty();
            }
        });

        push("start");
        assertTrue(home.findViewById(R.id.lin_afterStartBottom).isShown());
        assertFalse(home.findViewById(R.id.lin_beforeStartBottom).isShown());
        assertTrue(home.findViewById(R.id.card_changeDestination).isShown());

        // The end push makes home fire an intent for RideFinishActivity. The test builds that
        // screen itself from the same intent, after moving home to the background.
        final Map<String, String> ended = push("end");
        Intent end = nextStarted(home);
        assertEquals(RideFinishActivity.class.getName(), end.getComponent().getClassName());
        homeScreen.pause().stop();
        ActivityController<RideFinishActivity> finishScreen = Robolectric.buildActivity(RideFinishActivity.class, end).setup();
        final RideFinishActivity finish = finishScreen.get();
        waitFor("fare shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fare text is "Rs. " plus totalRideCharge, so a charge of "120" must read
                // "Rs. 120". The test polls because the value can arrive after setup.
                return ("Rs. " + ended.get("totalRideCharge")).equals(text(finish, R.id.tv_rideFare));
            }
        });
        assertEquals("Cash Payable Amount", text(finish, R.id.txt_cash_type));
        // Before the finish push, the rating panel on the finish screen stays hidden.
        assertFalse(finish.findViewById(R.id.lin_submitRating).isShown());

        push("finish");
        Intent rate = nextStarted(finish);
        assertEquals(RatingReviewActivity.class.getName(), rate.getComponent().getClassName());
        finishScreen.pause().stop();
        final RatingReviewActivity review = open(RatingReviewActivity.class, rate);
        assertEquals(accepted.get("name"), text(review, R.id.tv_driverName));
        // The spinner must list more than one entry before index 1 can be selected below.
        final Spinner complements = (Spinner) review.findViewById(R.id.spin_complement);
        waitFor("complements listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return complements.getCount() > 1;
            }
        });
        ((RatingBar) review.findViewById(R.id.rating_driver)).setRating(4);
        complements.setSelection(1);
        ((EditText) review.findViewById(R.id.et_comment)).setText("Smooth ride");
        // Submitting sends rating 4, the second complement and the comment. The server check at
        // the end reads the rating back.
        click(review, R.id.btn_submit);
        waitFor("ride-ended message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return showing(RideEndDialog.class) != null;
            }
        });
        Dialog message = showing(RideEndDialog.class);
        assertEquals("Thank you for rating " + accepted.get("name"), ((TextView) message.findViewById(R.id.tv_logoutMessage)).getText().toString());
        message.findViewById(R.id.btn_ok).performClick();
        // Runs the main-looper work posted by the OK click, so the next intent is already
        // recorded.
        idle();
        Intent back = nextStarted(review);
        assertEquals(NewHomeActivity.class.getName(), back.getComponent().getClassName());
        // Going home must clear the task, so the ride screens are not left behind on the back
        // stack.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Once the rating is saved, the rider's status on the server returns to "0".
        assertEquals("0", userDetail().getAsJsonObject("user_status").get("user_status").getAsString());
        // Takes the first entry of previousRide as the ride just rated and checks that its stored
        // rating is the one submitted.
        JsonObject ride = post("previousRide", "user_id", Config.getUserid()).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("4", ride.get("rating").getAsString());
    }

    /**
     * The driver's position comes in on a Pusher channel. Only events on the accepted driver's own
     * channel may move the car marker.
     */
    @Test
    public void driverLocationEventsMoveTheDriverMarker() throws Exception {
        NewHomeActivity home = homeWithPendingRide().get();
        final GoogleMap map = map(home, R.id.mapHome);
        Map<String, String> accepted = push("accept");
        // The channel name is built from the user_id in the accept data, for example
        // "private-driver_" followed by that id.
        final String channel = "private-driver_" + accepted.get("user_id");
        waitFor("the app listens on the driver's channel", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the device's location updates are what keep the app's subscription up
                AppHost.moveDevice(LAT, LNG);
                // Publishes on each poll until publish returns a positive count, which means the
                // app's subscription is up.
                return AppHost.pusher.publish(channel, "client-driverlocation", "{\"latitude\":\"26.9150\",\"longitude\":\"75.7880\",\"rotation\":\"0\"}") > 0;
            }
        });
        waitFor("driver marker drawn", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return markerAt(map, 26.9150, 75.7880) != null;
            }
        });
        // The marker object is kept, so the test can later check that it moved rather than being
        // replaced.
        final Marker car = markerAt(map, 26.9150, 75.7880);

        // The server's location reply is published as JSON exactly as the driver would send it.
        Map<String, String> moved = server.driver("location", fields("booking_id", bookingId, "latitude", "26.9140", "longitude", "75.7870"));
        AppHost.pusher.publish(channel, "client-driverlocation", new Gson().toJson(moved));
        waitFor("driver marker moved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return at(car.getPosition(), 26.9140, 75.7870);
            }
        });
        // The same marker is still on the map, so the move updated it in place.
        assertTrue(map.getMarkers().contains(car));

        // The client still holds another driver's channel, as after an earlier ride: its positions leave the car alone.
        final List<String> heard = new CopyOnWriteArrayList<>();
        // The probe records only the channel of each message, to prove the stray channel's event
        // was delivered to the client.
        PusherListner probe = new PusherListner() {
            @Override
            public void channelConnected(String channelName) {
            }

            @Override
            public void pusherError(String message, Exception e) {
            }

            @Override
            public void messageRecieved(String channel, String event, Object message) {
                heard.add(channel);
            }
        };
        PusherHandler.getInstance().addPubnubListner(probe);
        // Subscribes the client to driver 1's channel, which is not the driver of this ride.
        PusherHandler.getInstance().subcribeChannelwithEvent("private-driver_1", "client-driverlocation");
        waitFor("the other driver's position delivered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Republishes on each poll, because the subscription may not be live yet when it
                // is first sent.
                AppHost.pusher.publish("private-driver_1", "client-driverlocation", "{\"latitude\":\"26.9300\",\"longitude\":\"75.8000\",\"rotation\":\"0\"}");
                return heard.contains("private-driver_1");
            }
        });
        PusherHandler.getInstance().removePubnubListner(probe);
        // Lets two seconds of main-looper time pass, so any delayed marker update from that event
        // would already have run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The car stays at the last position its own driver sent, not at the other driver's
        // coordinates.
        assertTrue(at(car.getPosition(), 26.9140, 75.7870));
    }

    /**
     * Adds a registered rider as the only trusted contact during a started ride, then checks the
     * SOS and share messages and what the friend's account receives.
     */
    @Test
    public void sosAndShareReachTheTrustedContacts() throws Exception {
        String friend = registeredRider();
        NewHomeActivity home = startedRide();
        // The contact is added before the clicks, so each confirmation reports exactly 1 contact.
        post("addTrustedContacts", "user_id", Config.getUserid(), "name", "Friend", "mobile_number", friend);

        click(home, R.id.btn_sos);
        awaitShown(home, "SOS alert sent to 1 trusted contact");
        click(home, R.id.btn_shareLocation);
        awaitShown(home, "Ride shared with 1 trusted contact");

        // Looks up the friend's user_id by mobile number, to read the shares stored against that
        // account.
        String friendId = post("isMobileNumberExist", "mobile_number", friend).getAsJsonObject("data").get("user_id").getAsString();
        JsonObject shared = post("getSharedRide", "user_id", friendId);
        // The share comes first and the SOS second in the friend's list, the reverse of the order
        // the buttons were pressed.
        assertEquals("trusted_contacts", shared.getAsJsonArray("data").get(0).getAsJsonObject().get("share_type").getAsString());
        assertEquals("sos", shared.getAsJsonArray("data").get(1).getAsJsonObject().get("share_type").getAsString());
    }

    /**
     * Changes the drop during a started ride on ChangeDestinationActivity. Home must redraw the
     * new drop only after it resumes.
     */
    @Test
    public void destinationChangesDuringTheRideAndHomeShowsItOnResume() throws Exception {
        ActivityController<NewHomeActivity> homeScreen = homeWithPendingRide();
        NewHomeActivity home = homeScreen.get();
        pushStart();
        click(home, R.id.card_changeDestination);
        Intent intent = nextStarted(home);
        // The change screen is opened with the current booking id under the "bookingID" extra.
        assertEquals(bookingId, intent.getStringExtra("bookingID"));
        homeScreen.pause().stop();

        final ChangeDestinationActivity change = open(ChangeDestinationActivity.class, intent);
        final AutoCompleteTextView destination = (AutoCompleteTextView) change.findViewById(R.id.et_destination);
        destination.setText("Amber");
        waitFor("suggestions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return destination.getAdapter().getCount() > 0;
            }
        });
        // Calls the list's click listener directly with position 0, which picks the first
        // suggestion. The view arguments are null.
        destination.getOnItemClickListener().onItemClick(null, null, 0, 0);
        idle();
        click(change, R.id.btn_changeDestination);
        waitFor("destination sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen finishing is the sign that the server accepted the new destination.
                return change.isFinishing();
            }
        });
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Destination updated"));
        final String amber = "Devisinghpura, Amer, Jaipur, Rajasthan 302001, India";
        // The server's last booking now holds the full address of the chosen suggestion.
        assertEquals(amber, userDetail().getAsJsonObject("last_booking").get("dropoff_address").getAsString());

        // Home was stopped while the change screen was open. Resuming it is what must refresh the
        // map.
        homeScreen.start().resume();
        final GoogleMap map = map(home, R.id.mapHome);
        waitFor("new drop on the map", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The new drop marker must be present and the old DROP marker removed.
                return markerTitled(map, amber) != null && markerTitled(map, DROP) == null;
            }
        });
    }

    /**
     * An autocancel push removes the searching dialog, shows the where-to card again, hides the
     * ride panel, and resets the server status to "0".
     */
    @Test
    public void autoCancelReturnsHome() throws Exception {
        NewHomeActivity home = homeWithPendingRide().get();
        push("autocancel");
        assertEquals(null, showing(LookingDriverDialog.class));
        assertTrue(home.findViewById(R.id.card_whereToGo).isShown());
        assertFalse(home.findViewById(R.id.rel_bottom).isShown());
        assertEquals("0", userDetail().getAsJsonObject("user_status").get("user_status").getAsString());
    }

    @Test
    public void pushWhileAwayOpensHomeWhichRestoresTheRide() throws Exception {
        // Home is backgrounded first, so the service has no screen in front and must open home
        // itself.
        homeWithPendingRide().pause().stop();
        final Map<String, String> accepted = push("accept");
        // With no activity in front, the started intent is read from the application.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("acceptBooking", intent.getStringExtra("notificationType"));
        // The service starts home in a new task, as any start from outside an activity needs.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Home, opened from that intent, must rebuild the accepted ride's driver card.
        final NewHomeActivity home = open(NewHomeActivity.class, intent);
        waitFor("driver card restored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return accepted.get("name").equals(text(home, R.id.tv_driverName));
            }
        });
        assertEquals("OTP : " + accepted.get("ride_otp"), text(home, R.id.tv_otp));
        assertTrue(home.findViewById(R.id.lin_beforeStartBottom).isShown());
    }

    /**
     * The update dialog depends on two server rules, android_update_user and android_version_user.
     * The finally block resets them, because rules() is the server's live map and later tests read
     * it.
     */
    @Test
    public void forceUpdateShowsOnlyForANewerVersionWhenTheRulesAskForIt() throws Exception {
        signedInRider("secret1");
        Map<String, String> rules = rules();
        try {
            rules.put("android_update_user", "1");
            rules.put("android_version_user", "1");
            // With updates switched on but version "1", home shows no update dialog.
            statusShownOnHome();
            assertEquals(null, showing(ForceUpdate.class));

            // Raising the rule's version to "2" makes the same check show the dialog.
            rules.put("android_version_user", "2");
            statusShownOnHome();
            Dialog update = showing(ForceUpdate.class);
            assertNotNull(update);
            assertEquals(rules.get("app_update_msg"), ((TextView) update.findViewById(R.id.tv_logoutMessage)).getText().toString());
            update.findViewById(R.id.btn_ok).performClick();
            Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // OK opens this package's store page through a market URI.
            assertEquals("market://details?id=com.syralio", store.getDataString());
        } finally {
            rules.put("android_update_user", "0");
            rules.put("android_version_user", "1");
        }
    }

    // ---- the rider, the driver and the push host ----

    /**
     * The rider opens home, sees the nearby cars, books, and comes back to home. The nearby cars'
     * images set driverMarker when they arrive, so they come before the ride, as on a device.
     */
    private ActivityController<NewHomeActivity> homeWithPendingRide() throws Exception {
        // Signs in with the given password. homeController then opens home through the launcher.
        signedInRider("secret1");
        ActivityController<NewHomeActivity> home = homeController();
        final GoogleMap map = map(home.get(), R.id.mapHome);
        // Waits for at least one marker, which means the nearby cars have been drawn.
        waitFor("nearby cars", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !map.getMarkers().isEmpty();
            }
        });
        // Books through the API, not the UI, with fixed pickup and drop points, vehicle type "2"
        // and cash payment, and keeps the returned booking_id.
        bookingId = post("bookRide", "user_id", Config.getUserid(), "vehicle_type_id", "2", "payment_mode", "cash",
                "pickup_latitude", "" + LAT, "pickup_longitude", "" + LNG, "pickup_address", "Station Rd, Jaipur",
                "dropoff_latitude", "26.9239", "dropoff_longitude", "75.8267", "dropoff_address", DROP,
                "city", "Jaipur").get("booking_id").getAsString();
        // Pausing and resuming home makes it check the rider's status again, which brings up the
        // searching dialog for the new booking.
        home.pause().resume();
        waitFor("home restores the pending ride", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return showing(LookingDriverDialog.class) != null;
            }
        });
        return home;
    }

    private NewHomeActivity startedRide() throws Exception {
        NewHomeActivity home = homeWithPendingRide().get();
        pushStart();
        return home;
    }

    /**
     * The three pushes must run in this order, since each step follows the one before on the
     * server.
     */
    private void pushStart() throws Exception {
        push("accept");
        push("arrive");
        push("start");
    }

    /** The driver acts on the server; its push reaches the device. */
    private Map<String, String> push(String action) throws Exception {
        // server.driver performs the driver's action on the server and returns the push payload it
        // would send.
        Map<String, String> data = server.driver(action, fields("booking_id", bookingId));
        // Builds a fresh service each time and delivers the payload as a RemoteMessage, as the
        // push host would.
        Robolectric.buildService(RideMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // Runs the main-looper work the message posted, so a caller can assert on the screens
        // right away.
        idle();
        return data;
    }

    /** The signed-in rider opens the app, whose launcher goes on to the home screen. */
    private ActivityController<NewHomeActivity> homeController() {
        MobileNoActivity launcher = Robolectric.buildActivity(MobileNoActivity.class).setup().get();
        // Home is built from the intent the launcher fired, so it starts with whatever extras the
        // launcher passes.
        return Robolectric.buildActivity(NewHomeActivity.class, nextStarted(launcher)).setup();
    }

    /** Home handles the status reply: it saves the rider's data (the share count among it) right before its update check. */
    private void statusShownOnHome() throws Exception {
        // Clearing the share count first lets the wait below tell this status reply apart from an
        // earlier one.
        Config.setShareCount("");
        home();
        waitFor("status reply handled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Config.getShareCount().isEmpty();
            }
        });
    }

    /**
     * Registers a second rider with a fresh number and returns that number for use as a trusted
     * contact.
     */
    private String registeredRider() throws Exception {
        String mobile = newMobile();
        post("userRegister", "name", "Friend", "mobile_number", mobile, "password", "secret2",
                "email", "friend@example.com", "city", "Jaipur", "state", "Rajasthan");
        return mobile;
    }

    private JsonObject userDetail() throws Exception {
        return post("getUserDetail", "user_id", Config.getUserid());
    }

    /** The server's app_info rules, as its in-memory store holds them. */
    @SuppressWarnings("unchecked")
    private Map<String, String> rules() throws Exception {
        // Reads the private fields by reflection, following server, then store, then seed, then
        // app_info.
        Object store = field(server, "store"), seed = field(store, "seed");
        return (Map<String, String>) field(seed, "app_info");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's exact class, not ones it
        // inherits.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    // ---- what the screens show ----

    private static Marker markerAt(GoogleMap map, double lat, double lng) {
        // Returns the first marker within tolerance of the point, or null if there is none.
        for (Marker marker : map.getMarkers()) {
            if (at(marker.getPosition(), lat, lng)) {
                return marker;
            }
        }
        return null;
    }

    private static boolean at(LatLng position, double lat, double lng) {
        // Positions match only within 1e-6 degrees on both axes, so 26.9140 and 26.9150 count as
        // different points.
        return Math.abs(position.latitude - lat) < 1e-6 && Math.abs(position.longitude - lng) < 1e-6;
    }
}
