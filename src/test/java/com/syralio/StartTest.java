/*
 * Checks the app's start path. The launcher runs under the test application with a rider signed
 * out, or with a signed-in rider it forwards to the home screen. That screen's map is centred on
 * the device position and fills with nearby cars, and the older home screen survives a pause and a
 * resume.
 */
package com.syralio;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.syralio.activities.HomeActivity;
import com.syralio.activities.MobileNoActivity;
import com.syralio.activities.NewHomeActivity;
import com.syralio.pref.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends RiderTestSupport {

    @Test
    public void launcherOpensThroughTheApplication() {
        MobileNoActivity launcher = Robolectric.buildActivity(MobileNoActivity.class).setup().get();
        // These checks show the launcher ran under RiderApp with the loopback Pusher host and the
        // device position that startDevice set.
        assertTrue(RuntimeEnvironment.getApplication() instanceof RiderApp);
        assertEquals("127.0.0.1", com.fensavan.pusher.PusherConstant.PUSHER_HOST);
        assertEquals("" + LAT, Config.getLattitude());
        assertTrue(launcher.findViewById(R.id.et_mobileNumber).isShown());
        // With no rider signed in, the launcher stays on the mobile number form and starts no
        // other screen.
        assertEquals(null, nextStarted(launcher));
    }

    @Test
    public void signedInRiderGoesHomeWhereTheMapIsHandedOver() throws Exception {
        // With a rider already signed in, the launcher forwards straight to the home screen.
        signedInRider("secret1");
        MobileNoActivity launcher = Robolectric.buildActivity(MobileNoActivity.class).setup().get();
        final NewHomeActivity home = open(NewHomeActivity.class, nextStarted(launcher));
        // map() idles the looper once so that getMapAsync delivers the map before the camera is
        // read.
        final GoogleMap map = map(home, R.id.mapHome);
        // onMapReady centred the camera on the device's position at zoom 15.
        assertEquals(LAT, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
        waitFor("nearby cars drawn", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Picasso holds its targets weakly: a collection while the images load must not lose the cars.
                System.gc();
                return !map.getMarkers().isEmpty();
            }
        });
    }

    @Test
    public void olderHomeScreenResumesWithItsDrawer() throws Exception {
        signedInRider("secret1");
        // Its onResume binds the views again and hides the drawer items this screen does not offer.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().pause().resume().get();
        // The favourite-locations item is one of those hidden, so it must be GONE after the
        // resume.
        assertEquals(View.GONE, home.findViewById(R.id.tv_drawerFavoritLocation).getVisibility());
    }
}
