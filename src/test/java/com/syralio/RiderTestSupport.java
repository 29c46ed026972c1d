package com.syralio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syralio.activities.MobileNoActivity;
import com.syralio.activities.NewHomeActivity;
import com.syralio.modelClass.UserRegisterModel;
import com.syralio.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.host.AppHost;
import stubs.server.CabServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on a device at Jaipur's centre, against the loopback server replacement and
 * Pusher stand-in that AppHost starts once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RiderTestSupport {

    protected static final double LAT = 26.9124, LNG = 75.7873;
    private static final AtomicLong numbers = new AtomicLong(System.currentTimeMillis() % 100000000L);
    protected CabServer server;
    /** Where the riders that signedInRider registers live. */
    protected String city = "Jaipur", state = "Rajasthan";

    /**
     * Before the first application of the run is created, so RiderApp reads these settings.
     */
    @BeforeClass
    public static void startHosts() throws Exception {
        AppHost.start();
    }

    @Before
    public void startDevice() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server = AppHost.start();
        AppHost.device(LAT, LNG);
    }

    /**
     * Lets the replies to this test's requests arrive within it, not in the next test.
     */
    @After
    public void quietServer() throws Exception {
        waitFor("server quiet", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.quiet(200);
            }
        });
    }

    protected static String newMobile() {
        return "9" + String.format("%09d", numbers.incrementAndGet() % 1000000000L);
    }

    /**
     * Registers a rider on the server and signs the app in with the reply, as the launcher does.
     */
    protected String signedInRider(String password) throws Exception {
        String mobile = newMobile();
        JsonObject reply = post("userRegister", "name", "Test Rider", "mobile_number", mobile, "password", password,
                "email", "rider@example.com", "device_type", "android", "device_id", "test", "device_token", "",
                "city", city, "state", state, "referral_code", "");
        Utils.saveDriverData(new Gson().fromJson(reply, UserRegisterModel.class), password);
        return mobile;
    }

    /** Posts a form to the server replacement's /api/<endpoint>, as another rider's app, the driver or the back office would. */
    protected JsonObject post(String endpoint, String... keyValues) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < keyValues.length; i += 2) {
            body.addFormDataPart(keyValues[i], keyValues[i + 1]);
        }
        String json = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "api/" + endpoint)
                .post(body.build()).build()).execute().body().string();
        return JsonParser.parseString(json).getAsJsonObject();
    }

    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        assertTrue(what, AppHost.waitFor(condition));
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("view " + id + " shown", view != null && view.isShown());
        view.performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until a shown view of the activity's window (a snackbar's text too) reads the text. */
    protected static void awaitShown(final Activity activity, final String text) throws Exception {
        waitFor("shown: " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(activity.getWindow().getDecorView(), text);
            }
        });
    }

    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The dialog of this type shown last that is still showing, or null. */
    protected static Dialog showing(Class<? extends Dialog> type) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = type.isInstance(dialog) && dialog.isShowing() ? dialog : found;
        }
        return found;
    }

    protected static Marker markerTitled(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Opens the activity the intent names, as the system would after the app started it.
     */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The home screen, opened by the launcher for the signed-in rider.
     */
    protected static NewHomeActivity home() {
        return open(NewHomeActivity.class, nextStarted(Robolectric.buildActivity(MobileNoActivity.class).setup().get()));
    }

    /**
     * Opens the home screen's drawer with its menu button, taps the item and lets the drawer
     * close.
     */
    protected static void drawerItem(NewHomeActivity home, int item) throws Exception {
        click(home, R.id.img_haderDrawer);
        slide(home, true);
        click(home, item);
        slide(home, false);
    }

    protected static Intent fromDrawer(NewHomeActivity home, int item) throws Exception {
        drawerItem(home, item);
        return nextStarted(home);
    }

    // Robolectric draws no frames, so the drawer's slide is advanced here as each frame would.
    private static void slide(NewHomeActivity home, final boolean open) throws Exception {
        final DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        waitFor("drawer " + (open ? "open" : "closed"), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                drawer.computeScroll();
                return open == drawer.isDrawerOpen(Gravity.LEFT) && open == drawer.isDrawerVisible(Gravity.LEFT);
            }
        });
    }

    protected static GoogleMap map(FragmentActivity activity, int fragmentId) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(fragmentId)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        idle();
        return map[0];
    }

    protected static Map<String, String> fields(String... keyValues) {
        Map<String, String> map = new java.util.HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
