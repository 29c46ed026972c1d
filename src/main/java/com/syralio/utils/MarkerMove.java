package com.syralio.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Moves a (car) marker smoothly to a new position over about a second, turned to face the way
 * it goes.
 */
public class MarkerMove {

    private static final long DURATION_MS = 1000;
    private static final long FRAME_MS = 16;

    private Marker marker;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The map is not needed to move a marker; the parameter matches the callers. */
    public MarkerMove(Marker marker, GoogleMap googleMap) {
        this.marker = marker;
    }

    public void animateMarkerToGB(final LatLng finalPosition) {
        final LatLng startPosition = marker.getPosition();
        if (startPosition.latitude == finalPosition.latitude && startPosition.longitude == finalPosition.longitude) {
            return;
        }
        marker.setRotation(bearing(startPosition, finalPosition));
        // The shorter way round across the 180th meridian.
        double lngDelta = finalPosition.longitude - startPosition.longitude;
        if (Math.abs(lngDelta) > 180) {
            lngDelta -= Math.signum(lngDelta) * 360;
        }
        final double latDelta = finalPosition.latitude - startPosition.latitude;
        final double lngStep = lngDelta;
        // A move still running is dropped; the new one starts from where the marker is now.
        handler.removeCallbacksAndMessages(null);
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) DURATION_MS);
                if (t >= 1f) {
                    marker.setPosition(finalPosition);
                    return;
                }
                float v = interpolator.getInterpolation(t);
                double lng = startPosition.longitude + v * lngStep;
                if (lng > 180) {
                    lng -= 360;
                } else if (lng < -180) {
                    lng += 360;
                }
                marker.setPosition(new LatLng(startPosition.latitude + v * latDelta, lng));
                handler.postDelayed(this, FRAME_MS);
            }
        });
    }

    /** Initial compass bearing in degrees (0 = north, clockwise) from one point to another. */
    private static float bearing(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }
}
