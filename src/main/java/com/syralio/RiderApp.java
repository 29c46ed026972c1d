/*
 * Sets up the process before any screen runs: Config is initialised, the device's Android ID is
 * stored in it, and the shared Pusher configuration is filled from AppSettings. It then tries to
 * start location updates. Location fixes are delivered on the main looper and written into Config
 * as strings. Each fix is then passed to the home screen's static location interface when one is
 * set. startLocationUpdates can run more than once, because MobileNoActivity calls it again after
 * its permission prompt.
 */
package com.syralio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.fensavan.pusher.PusherConfig;
import com.syralio.activities.NewHomeActivity;
import com.syralio.pref.AppSettings;
import com.syralio.pref.Config;

/**
 * The app's start: prepares Config and Pusher before any screen runs, and listens to the device's
 * location, which it stores in Config and hands on to the home screen.
 */
public class RiderApp extends Application implements LocationListener {

    @Override
    public void onCreate() {
        super.onCreate();
        // Config is initialised with this context before the next line writes the device id
        // through it.
        Config.init(this);
        Config.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        PusherConfig.getInstance().setupPusher(AppSettings.pusherKey(), AppSettings.pusherAuthUrl(),
                AppSettings.pusherHost(), AppSettings.pusherPort(), AppSettings.pusherTls());
        startLocationUpdates();
    }

    /**
     * Does nothing until a location permission is granted, so the launcher calls it again after
     * asking for one.
     */
    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {
        // The method returns early only when both permissions are missing. With only coarse
        // location granted, for example, it goes on and registers the providers.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Each provider the device has is registered on its own, with a 30 * 1000 = 30,000 ms
        // minimum interval and a 0 m minimum distance. A provider missing from getAllProviders is
        // skipped.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, 30 * 1000, 0, this, Looper.getMainLooper());
                // The provider's cached fix is fed through onLocationChanged at once, so Config
                // holds a position before the first update arrives. The cached fix is null when
                // the provider has none.
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Coordinates are kept as decimal strings. ChangeDestinationActivity turns them back into
        // numbers with Double.parseDouble.
        Config.setLattitude("" + location.getLatitude());
        Config.setLongitude("" + location.getLongitude());
        // When no home screen has set the static listener, the fix is only stored in Config.
        if (NewHomeActivity.updateLocationInterface != null) {
            NewHomeActivity.updateLocationInterface.UpdateCUrrentLocation(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // This runs for each registered provider, so disabling either GPS or network alone
        // triggers locationDisable.
        if (NewHomeActivity.updateLocationInterface != null) {
            NewHomeActivity.updateLocationInterface.locationDisable();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
