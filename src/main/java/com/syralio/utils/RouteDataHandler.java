package com.syralio.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.syralio.interfaces.MapRutePoliLine;
import com.syralio.pref.AppSettings;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Fetches the driving route between two points from the directions service on a background
 * thread and, on the main looper, hands its encoded path, distance (km, two decimals) and time
 * (whole minutes) to MapRutePoliLine.poliLinePath. A failed or empty answer is only logged.
 * MapRouteHandler adds drawing the route on a map.
 */
public class RouteDataHandler {

    private static final String TAG = "RouteDataHandler";

    protected Context context;
    /** Whether the camera is fitted to the route; only MapRouteHandler has a camera to fit. */
    protected boolean zoomToRoute;
    private MapRutePoliLine mapRutePoliLine;

    public RouteDataHandler(Context context, boolean zoomToRoute, MapRutePoliLine mapRutePoliLine) {
        this.context = context;
        this.zoomToRoute = zoomToRoute;
        this.mapRutePoliLine = mapRutePoliLine;
    }

    public void drawRoute(LatLng src, LatLng dest) {
        final String url = AppSettings.url("https://maps.googleapis.com/maps/api/directions/json?origin="
                + src.latitude + "," + src.longitude + "&destination=" + dest.latitude + "," + dest.longitude
                + "&mode=driving");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String json = Utils.getRoot(url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        routeReceived(json);
                    }
                });
            }
        }).start();
    }

    private void routeReceived(String json) {
        String encodedPoints;
        ArrayList<LatLng> points;
        long metres, seconds;
        try {
            JSONObject route = new JSONObject(json).getJSONArray("routes").getJSONObject(0);
            encodedPoints = route.getJSONObject("overview_polyline").getString("points");
            JSONObject leg = route.getJSONArray("legs").getJSONObject(0);
            metres = leg.getJSONObject("distance").getLong("value");
            seconds = leg.getJSONObject("duration").getLong("value");
            points = decodePoly(encodedPoints);
        } catch (Exception e) {
            Log.e(TAG, "No route in the directions answer: " + json, e);
            return;
        }
        onRoute(encodedPoints, points);
        mapRutePoliLine.poliLinePath(encodedPoints, String.format(Locale.US, "%.2f", metres / 1000.0),
                String.valueOf(Math.round(seconds / 60.0)));
    }

    /** Called on the main looper with the route's points, before the callback. */
    protected void onRoute(String encodedPoints, ArrayList<LatLng> points) {
    }

    /** Decodes an encoded polyline (5-decimal precision) into its points. */
    public static ArrayList<LatLng> decodePoly(String encoded) {
        ArrayList<LatLng> points = new ArrayList<>();
        int[] index = {0};
        int lat = 0, lng = 0;
        while (index[0] < encoded.length()) {
            lat += nextValue(encoded, index);
            lng += nextValue(encoded, index);
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
    }

    private static int nextValue(String encoded, int[] index) {
        int b, shift = 0, result = 0;
        do {
            b = encoded.charAt(index[0]++) - 63;
            result |= (b & 0x1f) << shift;
            shift += 5;
        } while (b >= 0x20);
        return (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
    }
}
