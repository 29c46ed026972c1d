// Stand-in for the Android device that hosts the app: it starts the loopback replacements, points
// the app's settings at them, and runs the app under Robolectric from its launcher.
package stubs.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;

import com.syralio.activities.MobileNoActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubs.pusher.PusherStandIn;
import stubs.server.CabServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class AppHost {

    public static CabServer server;
    public static PusherStandIn pusher;

    /**
     * Starts the server replacement and the Pusher stand-in once per JVM and points the app's
     * settings (system properties read by AppSettings) at them.
     */
    public static synchronized CabServer start() throws IOException {
        if (server == null) {
            server = CabServer.start(0);
            pusher = PusherStandIn.start(0, server.pusherKey(), server.pusherSecret());
            System.setProperty("syralio.api", server.baseUrl() + "api/");
            System.setProperty("syralio.site", server.baseUrl());
            System.setProperty("syralio.google", server.baseUrl());
            System.setProperty("syralio.pusher.key", server.pusherKey());
            System.setProperty("syralio.pusher.auth", server.baseUrl() + "api/pusherAuth");
            System.setProperty("syralio.pusher.host", "127.0.0.1");
            System.setProperty("syralio.pusher.port", "" + pusher.port());
            System.setProperty("syralio.pusher.tls", "false");
        }
        return server;
    }

    /**
     * The device as a rider holds it: permissions granted and location on at the given point
     * (the geocoder is DeviceGeocoder, named in robolectric.properties).
     */
    public static void device(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        moveDevice(latitude, longitude);
    }

    public static void moveDevice(double latitude, double longitude) {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Runs the main looper, and the device's clock with it, until the condition holds, letting
     * replies from the loopback servers arrive in between; gives up after ten seconds.
     */
    public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /**
     * Draws what the activity's window shows into a PNG file.
     */
    public static File screenshot(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(shadows = DeviceGeocoder.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            device(26.9124, 75.7873);
            Activity activity = Robolectric.buildActivity(MobileNoActivity.class).setup().get();
            shadowOf(getMainLooper()).idle();
            System.out.println("The launcher shows " + activity.getClass().getSimpleName() + ": "
                    + screenshot(activity, "launcher.png").getAbsolutePath());
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        start();
        System.out.println("Server replacement on " + server.baseUrl() + ", Pusher stand-in on port " + pusher.port());
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        pusher.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
