/*
 * Drives the rider's ride screens end to end against the server replacement. Each test signs in a
 * fresh rider, reaches a screen through the home drawer, works its widgets, and then checks both
 * what the screen shows and what the server answers for that rider. The helpers pastRide and
 * scheduleOnServer build server state directly by posting forms and replaying driver actions, so a
 * screen can open on data it did not create. Robolectric only records the intents an activity
 * starts, so each next screen is opened by hand from nextStarted. Results are fed back with
 * receiveResult, and asynchronous loads are awaited by polling through waitFor.
 */
package com.syralio;

import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syralio.activities.CustomerSupportActivity;
import com.syralio.activities.NewHomeActivity;
import com.syralio.activities.RideActivity;
import com.syralio.activities.RideDetailActivity;
import com.syralio.activities.ScheduleRideActivity;
import com.syralio.activities.SearchCustomActivity;
import com.syralio.activities.SupportActivity;
import com.syralio.activities.UpdateScheduleRideActivity;
import com.syralio.pref.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Schedule a ride, my rides (past, upcoming, edit, cancel), booking a past ride again,
 * a past ride's support request and the rider's tickets, each reached from the home screen's drawer.
 */
public class RidesTest extends RiderTestSupport {

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; scheduleOnServer adds it to the
     * current time so its ride lies in the future.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void riderSchedulesARide() throws Exception {
        // A fresh rider with a new mobile number means the upcoming list read at the end holds
        // only the ride scheduled here, which the size check of 1 relies on.
        signedInRider("secret1");
        final ScheduleRideActivity schedule = open(ScheduleRideActivity.class, fromDrawer(home(), R.id.tv_drawerScheduleRide));
        // The cab spinner fills asynchronously, so the test waits for its three entries before
        // touching the form.
        waitForVehicleTypes(schedule);

        // Tomorrow is used so that 21:05 is in the future whatever the current clock reads, and
        // the picker's past-time refusal (see the next test) cannot trigger.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        click(schedule, R.id.lin_date);
        // The latest dialog is the date picker that the click on lin_date just opened.
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(schedule, R.id.lin_time);
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker takes 24-hour input, so 21:05 is expected back as "9:05 PM" in the label.
        timePicker.updateTime(21, 5);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("9:05 PM", text(schedule, R.id.tv_selectedTime));

        click(schedule, R.id.tv_dropLocation);
        // This opens the search screen the tap started, picks the first match for the typed text,
        // and hands the result back to schedule's onActivityResult.
        pickPlace(schedule, "Hawa Mah");
        assertEquals("Hawa Mahal Rd, Badi Choupad, J.D.A. Market, Pink City, Jaipur, Rajasthan 302002, India",
                text(schedule, R.id.tv_dropLocation));
        // The estimate is filled in only after the drop point is known; waiting for the "Rs. "
        // prefix avoids reading the placeholder text.
        waitForText(schedule, R.id.tv_faireEstimate, "Rs. ");
        String estimate = text(schedule, R.id.tv_faireEstimate);

        click(schedule, R.id.radio_case);
        click(schedule, R.id.btn_scheduleRide);
        // Scheduling completes asynchronously, so the test polls isFinishing before reading the
        // toast.
        waitFor("screen closed", finishing(schedule));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your ride is scheduled for"));

        JsonArray upcoming = post("upcomingRide", "user_id", Config.getUserid()).getAsJsonArray("data");
        assertEquals(1, upcoming.size());
        JsonObject ride = upcoming.get(0).getAsJsonObject();
        // The server stores the pickup as epoch milliseconds. The picker sets only hour and
        // minute, so the rebuilt value zeroes seconds and milliseconds to match tomorrow at
        // 21:05:00.000 in the default time zone.
        day.set(Calendar.HOUR_OF_DAY, 21);
        day.set(Calendar.MINUTE, 5);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        assertEquals("" + day.getTimeInMillis(), ride.get("date").getAsString());
        assertEquals("Mini", ride.get("vehicle_type").getAsString());
        // This is the latitude carried by the place picked for "Hawa Mah". The next assertion
        // strips the 4-character "Rs. " prefix, so "Rs. 123.4" becomes 123.4, and allows 0.1 for
        // display rounding.
        assertEquals(26.9239, ride.get("dropoff_latitude").getAsDouble(), 1e-6);
        // The estimate shown is the server's fare for the first cab type over the same route.
        assertEquals(ride.get("cost").getAsDouble(), Double.parseDouble(estimate.substring(4)), 0.1);
    }

    /**
     * ScheduleRideActivity's "Please select a time" (and "Please select a date") checks cannot be
     * reached: initView sets sTime and sDate to now plus ten minutes and today, and every later
     * write (a picked time or date) is non-empty. The real refusals are a past time in the picker
     * and scheduling with no drop point.
     */
    @Test
    public void pastTimeAndMissingDropAreRefused() throws Exception {
        signedInRider("secret1");
        ScheduleRideActivity schedule = open(ScheduleRideActivity.class, fromDrawer(home(), R.id.tv_drawerScheduleRide));
        waitForVehicleTypes(schedule);

        click(schedule, R.id.lin_time);
        // The label is read after the picker opens but before any change, so the later comparison
        // shows that a refused time leaves it as it was.
        String defaultTime = text(schedule, R.id.tv_selectedTime);
        Calendar now = Calendar.getInstance();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The date is still today's default, so the current hour and minute count as a past time
        // and the picker refuses them.
        timePicker.updateTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The expected toast text keeps its trailing space, because the comparison is exact.
        assertEquals("Past Time can not selected ", ShadowToast.getTextOfLatestToast());
        assertEquals(defaultTime, text(schedule, R.id.tv_selectedTime));

        click(schedule, R.id.radio_case);
        click(schedule, R.id.btn_scheduleRide);
        // No drop point was picked on this screen, so scheduling is refused. The screen staying
        // open and the server's empty upcoming list both show that nothing was booked.
        assertEquals("Enter drop location", ShadowToast.getTextOfLatestToast());
        assertFalse(schedule.isFinishing());
        assertEquals(0, post("upcomingRide", "user_id", Config.getUserid()).getAsJsonArray("data").size());
    }

    @Test
    public void myRidesListsPastAndUpcomingRides() throws Exception {
        signedInRider("secret1");
        // pastRide returns the finish push's fields, whose totalRideCharge the past row must show.
        Map<String, String> finished = pastRide();
        // This adds one upcoming Sedan ride to Amber Fort on the server, so the second tab has a
        // row.
        scheduleOnServer();
        RideActivity rides = open(RideActivity.class, fromDrawer(home(), R.id.tv_drawerMyRides));

        // Past rows are recognised by tv_amount and upcoming rows by btn_cancle, so firstRow waits
        // for the kind of row each tab lists.
        View past = firstRow(rides, R.id.tv_amount);
        assertEquals("Mini", text(past, R.id.tv_carType));
        assertEquals("Rs. " + finished.get("totalRideCharge"), text(past, R.id.tv_amount));

        // Switching tabs reloads the list with upcoming rides.
        click(rides, R.id.tv_upcomingRides);
        View upcoming = firstRow(rides, R.id.btn_cancle);
        assertEquals("Amber Fort", text(upcoming, R.id.tv_dropLocation));
        assertEquals("Sedan", text(upcoming, R.id.tv_cartype));
        // Exactly one item after switching shows that the past ride is no longer mixed into the
        // list.
        assertEquals(1, ((RecyclerView) rides.findViewById(R.id.recy_rides)).getAdapter().getItemCount());
    }

    @Test
    public void riderEditsAScheduledRide() throws Exception {
        signedInRider("secret1");
        // The pickup time is kept to compare with the stored one. The server truncates it to the
        // minute, so for example 125000 ms becomes 125000 / 60000 × 60000 = 120000.
        String pickupAt = scheduleOnServer();
        RideActivity rides = open(RideActivity.class, fromDrawer(home(), R.id.tv_drawerMyRides));
        click(rides, R.id.tv_upcomingRides);
        // On an upcoming row, btn_ok starts the edit screen, whose intent is then opened by hand.
        firstRow(rides, R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        UpdateScheduleRideActivity edit = open(UpdateScheduleRideActivity.class, nextStarted(rides));
        waitForText(edit, R.id.tv_faireEstimate, "Rs. ");
        // scheduleOnServer sent vehicle_type_id 2, which the edit screen preselects at spinner
        // position 1, the Sedan checked below.
        assertEquals(1, ((Spinner) edit.findViewById(R.id.spin_selectCabType)).getSelectedItemPosition());

        click(edit, R.id.tv_dropLocation);
        // A new drop point is picked, so the server copy must afterwards start with the Jal Mahal
        // address.
        pickPlace(edit, "Jal Mah");
        click(edit, R.id.radio_wallet);
        click(edit, R.id.btn_scheduleRide);
        waitFor("screen closed", finishing(edit));
        assertEquals("Your scheduled ride has been updated", ShadowToast.getTextOfLatestToast());

        JsonObject ride = post("upcomingRide", "user_id", Config.getUserid()).getAsJsonArray("data").get(0).getAsJsonObject();
        assertTrue(ride.get("dropoff_address").getAsString().startsWith("Amer Rd, Jal Mahal"));
        // The spinner was never touched, so the type stays Sedan while the drop point and payment
        // method change.
        assertEquals("Sedan", ride.get("vehicle_type").getAsString());
        assertEquals("wallet", ride.get("payment_method").getAsString());
        // The stored time is sent back to the minute.
        assertEquals(Long.parseLong(pickupAt) / 60000 * 60000, ride.get("date").getAsLong());
    }

    @Test
    public void riderCancelsAScheduledRide() throws Exception {
        signedInRider("secret1");
        scheduleOnServer();
        final RideActivity rides = open(RideActivity.class, fromDrawer(home(), R.id.tv_drawerMyRides));
        click(rides, R.id.tv_upcomingRides);
        // This cancels the only upcoming row; afterwards the list is empty and tv_noRides becomes
        // visible.
        firstRow(rides, R.id.btn_cancle).findViewById(R.id.btn_cancle).performClick();
        // Cancellation is asynchronous, so the test waits for the empty-list view before checking
        // the toast and the server.
        waitFor("empty list shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rides.findViewById(R.id.tv_noRides).isShown();
            }
        });
        assertEquals("Your scheduled ride has been cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(0, post("upcomingRide", "user_id", Config.getUserid()).getAsJsonArray("data").size());
    }

    @Test
    public void pastRideOpensItsDetailsAndASupportRequestIsSent() throws Exception {
        signedInRider("secret1");
        Map<String, String> finished = pastRide();
        RideActivity rides = open(RideActivity.class, fromDrawer(home(), R.id.tv_drawerMyRides));
        // Tapping a past row starts RideDetailActivity with that booking.
        firstRow(rides, R.id.tv_amount).performClick();
        RideDetailActivity detail = open(RideDetailActivity.class, nextStarted(rides));
        assertEquals(finished.get("name"), text(detail, R.id.tv_name));
        assertEquals("Rs. " + finished.get("totalRideCharge"), text(detail, R.id.tv_fare));
        // The view named tv_cabType is expected to hold the number plate from the finish push.
        assertEquals(finished.get("number_plate"), text(detail, R.id.tv_cabType));

        // Row 1, the second subject in the list, is the one tapped; the support form it opens must
        // carry the same subject text.
        View subject = row(detail, R.id.recy_supportSubject, 1, R.id.tv_supportSubject);
        assertEquals("I was charged more than the estimate", ((TextView) subject).getText().toString());
        subject.performClick();
        CustomerSupportActivity support = open(CustomerSupportActivity.class, nextStarted(detail));
        assertEquals("I was charged more than the estimate", text(support, R.id.tv_subject));

        // A submit without a comment is refused with a toast, and the form stays open.
        click(support, R.id.btn_submit);
        assertEquals("Please enter a comment", ShadowToast.getTextOfLatestToast());
        assertFalse(support.isFinishing());
        ((EditText) support.findViewById(R.id.et_comment)).setText("Charged for a longer route");
        click(support, R.id.btn_submit);
        waitFor("request sent", finishing(support));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your request has been submitted"));

        JsonObject ticket = post("getBookingSupport", "user_id", Config.getUserid()).getAsJsonArray("data").get(0).getAsJsonObject();
        // The server reports the booking as "BK" followed by the booking id; for example, id 17
        // gives "BK17".
        assertEquals("BK" + finished.get("booking_id"), ticket.get("booking_code").getAsString());
    }

    @Test
    public void bookAgainFromAPastRide() throws Exception {
        signedInRider("secret1");
        // The original booking id is kept to show that booking again creates a new booking rather
        // than reusing the old one.
        String id = pastRide().get("booking_id");
        RideActivity rides = open(RideActivity.class, fromDrawer(home(), R.id.tv_drawerMyRides));
        firstRow(rides, R.id.tv_amount).performClick();
        RideDetailActivity detail = open(RideDetailActivity.class, nextStarted(rides));
        click(detail, R.id.btn_bookAgain);
        // Book again returns to home, which shows the looking-for-driver dialog for the new
        // pending ride.
        waitForPendingRide(open(NewHomeActivity.class, nextStarted(detail)));
        JsonObject again = post("getUserDetail", "user_id", Config.getUserid()).getAsJsonObject("last_booking");
        // last_booking must be a different id that keeps the past ride's drop address.
        assertFalse(id.equals(again.get("id").getAsString()));
        assertEquals("Hawa Mahal", again.get("dropoff_address").getAsString());

        // Asked again while that ride is pending, the server refuses; home then shows the pending ride on resume.
        click(detail, R.id.btn_bookAgain);
        // The home screen is built through a controller so it can be paused and resumed below.
        ActivityController<NewHomeActivity> refused = Robolectric.buildActivity(NewHomeActivity.class, nextStarted(detail)).setup();
        // The refusal appears as a snackbar; awaitShown finds its text by walking the window's
        // views.
        awaitShown(refused.get(), "You already have a ride in progress");
        refused.pause().resume();
        waitForPendingRide(refused.get());
    }

    @Test
    public void supportListsTheRidersTickets() throws Exception {
        signedInRider("secret1");
        Map<String, String> finished = pastRide();
        post("bookingSupport", "user_id", Config.getUserid(), "booking_id", finished.get("booking_id"),
                "subject_id", "3", "comment", "Left my bag");
        final SupportActivity support = open(SupportActivity.class, fromDrawer(home(), R.id.tv_drawerSupport));
        View ticket = firstRow(support, R.id.tv_tokenNO);
        assertEquals("I lost an item in the cab", text(ticket, R.id.tv_subject));
        assertTrue(text(ticket, R.id.tv_tokenNO).startsWith("SUP"));
        assertEquals("BK" + finished.get("booking_id"), text(ticket, R.id.tv_bookingID));
        assertEquals("Open", text(ticket, R.id.tv_status));
        assertFalse(support.findViewById(R.id.tv_noSupport).isShown());
    }

    // ---- helpers ----

    /** The search screen the host started: types, taps the first place and hands the result back. */
    private static void pickPlace(Activity host, String typed) throws Exception {
        // The host's last started intent is the search request. It is kept so that receiveResult
        // can match the result to it.
        Intent request = nextStarted(host);
        final SearchCustomActivity search = open(SearchCustomActivity.class, request);
        ((EditText) search.findViewById(R.id.search_et)).setText(typed);
        // Search results load asynchronously, so this waits for the first row before clicking it.
        row(search, R.id.list_search, 0, R.id.tv_placeAddress);
        ((RecyclerView) search.findViewById(R.id.list_search)).getChildAt(0).performClick();
        waitFor("place picked", finishing(search));
        // Robolectric passes no results between activities by itself, so the search screen's
        // result code and intent are handed to the host here.
        shadowOf(host).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle();
    }

    /** The view with the given id in the list's row at the position, once the row is shown. */
    private static View row(final Activity activity, final int listId, final int position, final int viewId) throws Exception {
        // A RecyclerView's children are only its laid-out rows, so a position becomes reachable
        // once getChildCount exceeds it.
        final RecyclerView list = activity.findViewById(listId);
        waitFor("row " + position + " shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requiring viewId as well means that a row of another kind at that position does
                // not satisfy the wait.
                return list.getChildCount() > position && list.getChildAt(position).findViewById(viewId) != null;
            }
        });
        return list.getChildAt(position).findViewById(viewId);
    }

    /** The first row of the screen's list, once it shows a view with the given id. */
    private static View firstRow(Activity activity, int viewId) throws Exception {
        // SupportActivity lists its tickets in recy_support; the ride screens used here list in
        // recy_rides.
        int listId = activity instanceof SupportActivity ? R.id.recy_support : R.id.recy_rides;
        row(activity, listId, 0, viewId);
        // The whole row is returned, so callers can read several of its fields with text(View,
        // int).
        return ((RecyclerView) activity.findViewById(listId)).getChildAt(0);
    }

    private static void waitForVehicleTypes(Activity activity) throws Exception {
        final Spinner cabs = activity.findViewById(R.id.spin_selectCabType);
        waitFor("vehicle types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter can be absent before the types load, so the wait checks for it
                // before counting its entries.
                return cabs.getAdapter() != null && cabs.getAdapter().getCount() == 3;
            }
        });
    }

    private static void waitForText(final Activity activity, final int id, final String prefix) throws Exception {
        waitFor("text " + prefix, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A prefix match waits until the placeholder has been replaced by a real value.
                return text(activity, id).startsWith(prefix);
            }
        });
    }

    /**
     * This is shared by every step that waits for a screen to close after an asynchronous request.
     */
    private static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /** Waits until home's looking-for-driver dialog shows with its cancel button, as for a pending ride. */
    private static void waitForPendingRide(NewHomeActivity home) throws Exception {
        // The dialog is read through reflection by its field name, so renaming that field in
        // NewHomeActivity breaks this helper.
        final Dialog looking = ReflectionHelpers.getField(home, "lookingDriverDialog");
        waitFor("pending ride shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A visible cancel button, not just a showing dialog, is what marks the dialog as
                // showing a pending ride.
                return looking.isShowing() && looking.findViewById(R.id.btn_cancleRunningRide).isShown();
            }
        });
    }

    /**
     * This overload searches only inside the given row, unlike the inherited text(Activity, int),
     * which searches the whole screen.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A ride to Hawa Mahal booked through the server, driven to its end, paid and rated; answers the finish push. */
    private Map<String, String> pastRide() throws Exception {
        // The ride is booked from the device position to Hawa Mahal as vehicle type 1, which the
        // ride list shows as Mini.
        String id = post("bookRide", "user_id", Config.getUserid(), "pickup_latitude", "" + LAT, "pickup_longitude", "" + LNG,
                "dropoff_latitude", "26.9239", "dropoff_longitude", "75.8267", "vehicle_type_id", "1",
                "pickup_address", "Station Rd", "dropoff_address", "Hawa Mahal", "payment_mode", "cash")
                .get("booking_id").getAsString();
        Map<String, String> push = null;
        // Driver actions are sent in trip order, and each one returns a push. Only the last push,
        // from finish, is kept; it carries the name, totalRideCharge, number_plate and booking_id
        // that the tests read.
        for (String action : new String[]{"accept", "arrive", "start", "end", "finish"}) {
            push = server.driver(action, fields("booking_id", id));
        }
        post("userRating", "user_id", Config.getUserid(), "booking_id", id, "rating", "4");
        return push;
    }

    /** A Sedan to Amber Fort scheduled through the server for tomorrow; answers its pickup time. */
    private String scheduleOnServer() throws IOException {
        // The pickup time is sent as epoch milliseconds in text form, one day from now.
        String at = "" + (System.currentTimeMillis() + DAY);
        post("scheduleRide", "user_id", Config.getUserid(), "pickup_dateTime", at, "pickup_latitude", "" + LAT,
                "pickup_longitude", "" + LNG, "dropoff_latitude", "26.9855", "dropoff_longitude", "75.8513",
                "vehicle_type_id", "2", "pickup_address", "Station Rd", "dropoff_address", "Amber Fort",
                "payment_mode", "cash", "booking_status", "6");
        return at;
    }
}
