/*
 * Overrides the onRoute hook, which RouteDataHandler calls on the main looper with the decoded
 * points before it reports the path to MapRutePoliLine. Each route is drawn through
 * Utils.drawRouteCustom. When zoomToRoute is set, the camera is fitted to every point.
 */
package com.syralio.utils;

import android.app.Activity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.syralio.interfaces.MapRutePoliLine;

import java.util.ArrayList;

/**
 * RouteDataHandler that also draws the route on the map and, when asked to zoom, fits the
 * camera to it.
 */
public class MapRouteHandler extends RouteDataHandler {

    /**
     * Padding in pixels kept between the route's bounds and the map's edges.
     */
    private static final int ROUTE_PADDING = 100;

    private GoogleMap googleMap;

    public MapRouteHandler(Activity context, GoogleMap googleMap, boolean zoomToRoute, MapRutePoliLine mapRutePoliLine) {
        super(context, zoomToRoute, mapRutePoliLine);
        this.googleMap = googleMap;
    }

    @Override
    protected void onRoute(String encodedPoints, ArrayList<LatLng> points) {
        // With no points nothing is drawn, and LatLngBounds.Builder.build() would throw on an
        // empty builder.
        if (points.isEmpty()) {
            return;
        }
        Utils.drawRouteCustom(context, points, googleMap);
        if (zoomToRoute) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point : points) {
                builder.include(point);
            }
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), ROUTE_PADDING));
        }
    }
}
