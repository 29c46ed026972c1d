/*
 * Tests the rider's booking path on the home map: choosing pickup and drop in
 * SelectLocationActivity, getting the route and cab types, opening a fare estimate, applying or
 * removing a coupon, and booking or cancelling. Every test starts through openHome, which signs in
 * and keeps the home activity and its GoogleMap in fields that the later steps read. The steps
 * build on one another: placesTyped before routeChosen, routeChosen before estimate, and estimate
 * before applyCityCoupon or book. Results from started activities are handed back by hand with
 * receiveResult, and server state is read through riderStatus. The nested Contacts provider
 * answers the contact queries of the pick-a-friend flow.
 */
package com.syralio;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.JsonObject;
import com.syralio.activities.AboutActivity;
import com.syralio.activities.ApplyCouponActivity;
import com.syralio.activities.FAQActivity;
import com.syralio.activities.FreeRideActivity;
import com.syralio.activities.LiveLocationActivity;
import com.syralio.activities.MyContactActivity;
import com.syralio.activities.MyWalletActivity;
import com.syralio.activities.NewHomeActivity;
import com.syralio.activities.ProfileActivity;
import com.syralio.activities.RideActivity;
import com.syralio.activities.ScheduleRideActivity;
import com.syralio.activities.SearchCustomActivity;
import com.syralio.activities.SelectLocationActivity;
import com.syralio.activities.SupportActivity;
import com.syralio.activities.TermsAndCondition;
import com.syralio.activities.WhoWeAreActivity;
import com.syralio.dialogs.CabEstimateDialog;
import com.syralio.dialogs.CouponDetailsDialog;
import com.syralio.dialogs.LookingDriverDialog;
import com.syralio.modelClass.RideRequestModel;
import com.syralio.pref.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.host.AppHost;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeBookingTest extends RiderTestSupport {

    // Seed places (places.json) and the seed's rates of the first two cab types.
    private static final LatLng HAWA_MAHAL = new LatLng(26.9239, 75.8267), AMBER_FORT = new LatLng(26.9855, 75.8513);
    /**
     * Each array holds a cab type's base fare, rate per km and rate per minute, which expectedFare
     * reads in that order.
     */
    private static final double[] MINI = {40, 9, 1}, SEDAN = {60, 12, 1.5};

    /**
     * Set by openHome. Every step helper reads it, so openHome must run first, either directly or
     * through placesTyped.
     */
    private NewHomeActivity home;
    /**
     * The home screen's map, on which the route polyline and the place markers are checked.
     */
    private GoogleMap map;

    @Test
    public void drawerShowsTheRiderAndOpensEachScreen() throws Exception {
        openHome();
        assertEquals("Test Rider", text(home.findViewById(R.id.tv_name)));
        Object[][] items = {{R.id.tv_drawerMyRides, RideActivity.class}, {R.id.tv_drawerLiveLocation, LiveLocationActivity.class},
                {R.id.tv_drawerWallet, MyWalletActivity.class}, {R.id.tv_drawerSupport, SupportActivity.class},
                {R.id.tv_drawerScheduleRide, ScheduleRideActivity.class}, {R.id.tv_drawerMyContacts, MyContactActivity.class},
                {R.id.tv_drawerRefer, FreeRideActivity.class}, {R.id.tv_drawerTermsCondition, TermsAndCondition.class},
                {R.id.tv_drawerFAQ, FAQActivity.class}, {R.id.tv_drawerAbout, AboutActivity.class},
                {R.id.tv_whoWeAre, WhoWeAreActivity.class}, {R.id.lin_drawerProfile, ProfileActivity.class}};
        // Only the intents are checked; no screen is opened. Each row pairs a drawer item id with
        // the activity class its intent must name.
        for (Object[] item : items) {
            assertEquals(((Class<?>) item[1]).getName(), fromDrawer(home, (Integer) item[0]).getComponent().getClassName());
        }
    }

    @Test
    public void pickupAndDropChosenByTypingForAFriend() throws Exception {
        SelectLocationActivity select = placesTyped("hawa", "amber");
        // Picking the first suggestion fills the drop field with the place's full address.
        assertEquals("Amber Fort, Devisinghpura, Amer, Jaipur, Rajasthan 302001, India", text(select.findViewById(R.id.et_whereToGo)));

        // "For Friend" opens the contacts picker; the device answers with the contact chosen there.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        click(select, R.id.tv_selectForFriend);
        // The friend option sits in a popup window, which is reached as the application's latest
        // popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ForFriend).performClick();
        Intent pick = nextStarted(select);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick intent is answered by hand with contact 7's URI. The Contacts provider resolves
        // it to a name, and its phone query supplies the number.
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("Asha Friend", text(select.findViewById(R.id.tv_selectForFriend)));
        // Contact 8 has no phone number: picked next, it leaves Asha the rider.
        click(select, R.id.tv_selectForFriend);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ForFriend).performClick();
        // The pick intent that was just started is reused as the request, this time answered with
        // contact 8.
        shadowOf(select).receiveResult(nextStarted(select), Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8")));
        assertEquals("Asha Friend", text(select.findViewById(R.id.tv_selectForFriend)));

        click(select, R.id.btn_done);
        assertTrue(select.isFinishing());
        // Done finishes the screen with a RideRequestModel under mobileData, carrying both places
        // and the friend's name and phone.
        RideRequestModel ride = (RideRequestModel) shadowOf(select).getResultIntent().getSerializableExtra("mobileData");
        // Coordinates are compared within 1e-9 rather than exactly.
        assertEquals(HAWA_MAHAL.latitude, ride.getPickupLattitude(), 1e-9);
        assertEquals(AMBER_FORT.longitude, ride.getDropLongitude(), 1e-9);
        assertTrue(ride.getPickupAddress().startsWith("Hawa Mahal Rd"));
        assertEquals("Asha Friend", ride.getUserName());
        assertEquals("9876500007", ride.getUserNumber());
    }

    @Test
    public void homeFavouriteIsSavedThenChosenAsDrop() throws Exception {
        openHome();
        click(home, R.id.tv_whereToGO);
        SelectLocationActivity select = open(SelectLocationActivity.class, nextStarted(home));
        // No favourite yet: Home opens the place search, whose answer is saved on the server.
        click(select, R.id.tv_addressHome);
        // The search screen is built from the intent that Home started, so its result can be fed
        // back against that same intent.
        Intent search = nextStarted(select);
        final SearchCustomActivity searchScreen = open(SearchCustomActivity.class, search);
        ((EditText) searchScreen.findViewById(R.id.search_et)).setText("amber");
        final RecyclerView list = searchScreen.findViewById(R.id.list_search);
        // Suggestions arrive asynchronously, so the list is polled before its first row is tapped.
        waitFor("place suggestions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        list.getChildAt(0).performClick();
        // Choosing a place finishes the search screen with the place as its result.
        waitFor("place chosen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return searchScreen.isFinishing();
            }
        });
        // Handing the search result back to the select screen makes it save the favourite. The
        // Home label then changes to the saved address.
        shadowOf(select).receiveResult(search, Activity.RESULT_OK, shadowOf(searchScreen).getResultIntent());
        final TextView homeAddress = select.findViewById(R.id.tv_addressHome);
        waitFor("home favourite saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(homeAddress).startsWith("Devisinghpura");
            }
        });
        // Config keeps the favourites list, and its first entry must carry the label home.
        assertEquals("home", Config.getFavLocationData().getData().get(0).getLabel());

        // Saved: with the drop field focused, Home fills the drop.
        select.findViewById(R.id.et_whereToGo).requestFocus();
        // With a favourite saved, tapping Home fills the focused drop field instead of opening
        // search.
        click(select, R.id.tv_addressHome);
        click(select, R.id.btn_done);
        RideRequestModel ride = (RideRequestModel) shadowOf(select).getResultIntent().getSerializableExtra("mobileData");
        assertEquals(AMBER_FORT.latitude, ride.getDropLattitude(), 1e-9);
        // The pickup stays at the LAT coordinate, because only the drop was set.
        assertEquals(LAT, ride.getPickupLattitude(), 1e-9);
    }

    @Test
    public void doneWithoutDropIsRefusedWhilePickupFollowsTheDevice() throws Exception {
        openHome();
        // The rider walks to Hawa Mahal; the next location update (30 s apart) reaches the app.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        AppHost.moveDevice(HAWA_MAHAL.latitude, HAWA_MAHAL.longitude);
        // Config's saved latitude must follow the moved device, compared as the string form of the
        // double.
        assertEquals("" + HAWA_MAHAL.latitude, Config.getLattitude());

        click(home, R.id.tv_whereToGO);
        SelectLocationActivity select = open(SelectLocationActivity.class, nextStarted(home));
        // idle lets pending work fill the pickup field before its text is read.
        idle();
        // The pickup is the address of the map centre, which is the device's position.
        assertTrue(text(select.findViewById(R.id.et_pickUpLocation)).startsWith("Hawa Mahal Rd"));
        click(select, R.id.btn_done);
        // Without a drop, done keeps the screen open and shows the refusal text somewhere in its
        // window.
        assertFalse(select.isFinishing());
        assertTrue(shows(select.getWindow().getDecorView(), select.getString(R.string.pleaseEnterDropLocation)));
    }

    @Test
    public void routeAndCabTypesShown() throws Exception {
        RecyclerView cabs = routeChosen("hawa", "amber");
        // routeChosen has already waited for the route. Its polyline must start at the pickup and
        // end at the drop, and both places carry a marker titled with their address.
        Polyline route = map.getPolylines().get(0);
        assertEquals(HAWA_MAHAL, route.getPoints().get(0));
        assertEquals(AMBER_FORT, route.getPoints().get(route.getPoints().size() - 1));
        assertNotNull(markerTitled(map, "Hawa Mahal Rd, Badi Choupad, J.D.A. Market, Pink City, Jaipur, Rajasthan 302002, India"));
        assertNotNull(markerTitled(map, "Devisinghpura, Amer, Jaipur, Rajasthan 302001, India"));
        assertTrue(home.findViewById(R.id.img_haderBack).isShown());
        // The cab list holds three types, Mini first and SUV last.
        assertEquals(3, cabs.getAdapter().getItemCount());
        assertEquals("Mini", text(cabs.getChildAt(0).findViewById(R.id.tv_vehicleType)));
        assertEquals("SUV", text(cabs.getChildAt(2).findViewById(R.id.tv_vehicleType)));
        // The drop's info window shows its address; a tap on it chooses the places again.
        assertTrue(text(home.findViewById(R.id.tv_address)).startsWith("Devisinghpura"));
        click(home, R.id.tv_address);
        assertEquals(SelectLocationActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // Back leaves the route, also before the device has saved any location.
        Config.setLattitude("");
        Config.setLongitude("");
        home.onBackPressed();
        idle();
        assertTrue(map.getPolylines().isEmpty());
        assertTrue(home.findViewById(R.id.card_whereToGo).isShown());
    }

    @Test
    public void estimateShowsTheFareTheServerComputedThenAnotherCab() throws Exception {
        RecyclerView cabs = routeChosen("hawa", "amber");
        Dialog estimate = estimate(cabs, 0);
        assertEquals("Mini", text(estimate.findViewById(R.id.tv_carType)));
        // The fare shown must equal expectedFare for the Mini rates, built from the distance and
        // time the home activity holds.
        assertEquals("Rs. " + expectedFare(MINI), text(estimate.findViewById(R.id.tv_fare)));

        // Cancelling the estimate returns to the cab list, where a second estimate for the next
        // cab can be opened.
        estimate.findViewById(R.id.btn_cancle).performClick();
        idle();
        assertFalse(estimate.isShowing());
        assertTrue(home.findViewById(R.id.card_cabType).isShown());
        Dialog sedan = estimate(cabs, 1);
        assertEquals("Rs. " + expectedFare(SEDAN), text(sedan.findViewById(R.id.tv_fare)));
    }

    @Test
    public void couponAppliedThenRemovedBeforeBooking() throws Exception {
        final Dialog estimate = estimate(routeChosen("hawa", "amber"), 0);
        applyCityCoupon(estimate, "JAIPUR50");
        // Once a coupon is applied, the cross that removes it is shown.
        assertTrue(estimate.findViewById(R.id.img_cross).isShown());

        estimate.findViewById(R.id.img_cross).performClick();
        // Removing the coupon resets the label and hides the cross. The booking then records a
        // deduction of 0.00 and cash as its payment mode.
        assertEquals(home.getString(R.string.applyCoupon), text(estimate.findViewById(R.id.tv_couponCode)));
        assertFalse(estimate.findViewById(R.id.img_cross).isShown());
        book(estimate, R.id.radio_case);
        JsonObject booking = riderStatus().getAsJsonObject("last_booking");
        assertEquals("0.00", booking.get("promo_deduct").getAsString());
        assertEquals("cash", booking.get("payment_mode").getAsString());
    }

    @Test
    public void aNewDelhiRiderBooksThereWithTheCitysCoupon() throws Exception {
        // The city and state are changed before the route is chosen, which the Delhi coupon and
        // the pickup address checked below rely on.
        city = "New Delhi";
        state = "Delhi";
        Dialog estimate = estimate(routeChosen("india gate", "connaught"), 0);
        applyCityCoupon(estimate, "DELHI20");
        // The server takes the coupon only in its city, which the device finds from the pickup.
        book(estimate, R.id.radio_case);
        JsonObject booking = riderStatus().getAsJsonObject("last_booking");
        assertTrue(booking.get("pickup_address").getAsString().contains("India Gate, New Delhi"));
        // Any positive deduction passes; its exact amount is not checked.
        assertTrue(Double.parseDouble(booking.get("promo_deduct").getAsString()) > 0);
    }

    @Test
    public void bookingSentWithWalletThenCancelled() throws Exception {
        Dialog estimate = estimate(routeChosen("hawa", "amber"), 0);
        final Dialog looking = book(estimate, R.id.radio_wallet);
        JsonObject status = riderStatus();
        // After booking, the server reports user_status 1, and the last booking records wallet as
        // its payment mode.
        assertEquals("1", status.getAsJsonObject("user_status").get("user_status").getAsString());
        assertEquals("wallet", status.getAsJsonObject("last_booking").get("payment_mode").getAsString());

        looking.findViewById(R.id.btn_cancleRunningRide).performClick();
        // Cancelling from the looking dialog must bring the server status back to 0 and remove the
        // route, the back arrow and the cab list.
        waitFor("home reset", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !looking.isShowing() && home.findViewById(R.id.card_whereToGo).isShown();
            }
        });
        assertEquals("0", riderStatus().getAsJsonObject("user_status").get("user_status").getAsString());
        assertTrue(map.getPolylines().isEmpty());
        assertFalse(home.findViewById(R.id.img_haderBack).isShown());
        assertFalse(home.findViewById(R.id.card_cabType).isShown());
    }

    @Test
    public void bookingThatFailsOnTheNetworkReturnsToTheCabList() throws Exception {
        Dialog estimate = estimate(routeChosen("hawa", "amber"), 0);
        // The current API address is kept so the finally block can restore it for later tests.
        String api = System.getProperty("syralio.api");
        // Port 0 lets the system pick a free port, and closing the socket at once leaves that port
        // with no listener.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // Nothing listens there, so the booking request fails as on a dropped connection.
        System.setProperty("syralio.api", "http://127.0.0.1:" + closed.getLocalPort() + "/api/");
        try {
            ((RadioButton) estimate.findViewById(R.id.radio_case)).setChecked(true);
            estimate.findViewById(R.id.btn_ok).performClick();
            // The app must show its sorry message when the request fails.
            awaitShown(home, home.getString(R.string.sorry));
        } finally {
            System.setProperty("syralio.api", api);
        }
        // No looking-for-driver dialog may be showing, and the cab list must still be visible so
        // the rider can choose again.
        assertTrue(showing(LookingDriverDialog.class) == null && home.findViewById(R.id.card_cabType).isShown());
    }

    // ---- the rider's steps ----

    private void openHome() throws Exception {
        // Signs in a fresh rider, opens home, and keeps home and its map in the fields that the
        // other helpers read.
        signedInRider("secret1");
        home = home();
        map = map(home, R.id.mapHome);
    }

    /** From home, the place screen with the first suggestion taken for the typed pickup and drop. */
    private SelectLocationActivity placesTyped(String pickup, String drop) throws Exception {
        openHome();
        click(home, R.id.tv_whereToGO);
        SelectLocationActivity select = open(SelectLocationActivity.class, nextStarted(home));
        // The pickup is typed before the drop. Each type call focuses its own field, so the chosen
        // suggestion fills that field.
        type(select, R.id.et_pickUpLocation, pickup);
        type(select, R.id.et_whereToGo, drop);
        return select;
    }

    /** From home: pickup and drop chosen by typing; waits for the route and the cab types. */
    private RecyclerView routeChosen(String pickup, String drop) throws Exception {
        SelectLocationActivity select = placesTyped(pickup, drop);
        click(select, R.id.btn_done);
        // Done finishes the select screen, and its result is delivered to home against the intent
        // the select screen was started with.
        shadowOf(home).receiveResult(select.getIntent(), Activity.RESULT_OK, shadowOf(select).getResultIntent());
        final RecyclerView cabs = home.findViewById(R.id.recy_cabType);
        waitFor("route and cab types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs all three: a route polyline, at least one laid-out cab row, and
                // the cab list visible.
                return !map.getPolylines().isEmpty() && cabs.getChildCount() > 0 && cabs.isShown();
            }
        });
        return cabs;
    }

    private Dialog estimate(RecyclerView cabs, int position) throws Exception {
        // The wait ends only when the latest dialog is a CabEstimateDialog that is showing, so an
        // earlier dialog of another type does not end it.
        cabs.getChildAt(position).findViewById(R.id.rel_cabItem).performClick();
        waitFor("fare estimate", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof CabEstimateDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** From the estimate, applies the coupon of the rider's city, listed after the one for every city. */
    private void applyCityCoupon(Dialog estimate, String code) throws Exception {
        estimate.findViewById(R.id.rel_applyCoupon).performClick();
        Intent request = nextStarted(home);
        final ApplyCouponActivity coupons = open(ApplyCouponActivity.class, request);
        final ListView list = coupons.findViewById(R.id.list_coupons);
        waitFor("coupons of the rider's city", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list must hold exactly two coupons, and position 1 is taken, which per the
                // method's note is the city's own coupon.
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // A null view is passed because the click only needs to reach the list's item listener
        // with the position and id.
        list.performItemClick(null, 1, 1);
        idle();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details instanceof CouponDetailsDialog);
        assertEquals(code, text(details.findViewById(R.id.tv_couponCode)));
        // OK accepts the coupon, after which the coupon screen finishes with the coupon as its
        // result.
        details.findViewById(R.id.btn_ok).performClick();
        waitFor("coupon accepted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return coupons.isFinishing();
            }
        });
        // The coupon result is handed back to home against the request intent, and the estimate
        // then shows the code.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        assertEquals(code, text(estimate.findViewById(R.id.tv_couponCode)));
    }

    /** Pays with the given radio button and books; answers the looking-for-driver dialog once booked. */
    private Dialog book(Dialog estimate, int payment) throws Exception {
        ((RadioButton) estimate.findViewById(payment)).setChecked(true);
        // The wait needs the cancel button to be shown, not only a LookingDriverDialog to exist,
        // before the booking counts as sent.
        estimate.findViewById(R.id.btn_ok).performClick();
        waitFor("booking sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof LookingDriverDialog && dialog.findViewById(R.id.btn_cancleRunningRide).isShown();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The seed's base fare + per-km rate x the route's km + per-minute rate x its minutes, as the app sent them. */
    private String expectedFare(double[] rates) {
        // The distance and time are read by reflection from the home activity's String fields, so
        // the expectation uses the same figures the app sent. For example, with the Mini rates and
        // a route of 8 km and 12 minutes, the fare is 40 + 9 × 8 + 1 × 12 = 124, formatted as
        // 124.00. The bounds of more than 7 km and 10 minutes make a wrong route fail early.
        double km = Double.parseDouble((String) ReflectionHelpers.getField(home, "totalDistance"));
        double minutes = Double.parseDouble((String) ReflectionHelpers.getField(home, "totalTime"));
        assertTrue(km > 7 && minutes > 10);
        return String.format(java.util.Locale.US, "%.2f", rates[0] + rates[1] * km + rates[2] * minutes);
    }

    /**
     * Types into a place field and taps the first suggestion. Robolectric reports the window as
     * GONE, so the suggestion list is shown here as the device shows it once suggestions arrive.
     */
    private static void type(Activity activity, int id, String text) throws Exception {
        final AutoCompleteTextView field = activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
        // Suggestions reach the adapter only after the text is set, so the adapter is polled for
        // them.
        waitFor("suggestions for " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return field.getAdapter().getCount() > 0;
            }
        });
        // The dropdown is shown by hand, and its list is reached through the AutoCompleteTextView
        // field mPopup.
        field.showDropDown();
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).getListView();
        // The first row's view is built from the adapter, and the item click takes suggestion 0
        // into the field.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // idle lets the work that follows the selection finish before the caller reads the field.
        idle();
    }

    private static String text(View view) {
        // The view must be a TextView, otherwise the cast throws ClassCastException.
        return ((TextView) view).getText().toString();
    }

    private JsonObject riderStatus() throws Exception {
        // The server's details for the signed-in rider, from which the tests read user_status and
        // last_booking.
        return post("getUserDetail", "user_id", Config.getUserid());
    }

    /** The device's contacts: a friend with a phone number (7) and one without (8). */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Any query on the phone URI returns one row with a data1 column holding the friend's
            // number, whichever contact was asked.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{"data1"});
                phones.addRow(new Object[]{"9876500007"});
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME});
            // Any other URI is a contact lookup. Id 8 gives a contact whose HAS_PHONE_NUMBER is 0,
            // and any other id gives the friend with 1.
            contact.addRow(uri.getLastPathSegment().equals("8") ? new Object[]{"8", "0", "Ravi Friend"} : new Object[]{"7", "1", "Asha Friend"});
            return contact;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider started.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The pick flow only queries, so the type and write methods answer with null or zero
            // and change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
