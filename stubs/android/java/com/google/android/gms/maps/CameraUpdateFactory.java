// Stand-in for Google Play services maps CameraUpdateFactory (no Google servers behind it). Zoom level z
// shows the world 256 * 2^z dp wide (Web Mercator), as on the real map.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, View mapView) {
                return new CameraPosition(target, current.zoom);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, View mapView) {
                return new CameraPosition(target, clampZoom(zoom));
            }
        };
    }

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, View mapView) {
                return new CameraPosition(current.target, clampZoom(current.zoom + amount));
            }
        };
    }

    /** Centres on the bounds and, once the map view has a size, zooms so they fit inside the padding (px). */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, View mapView) {
                float zoom = current.zoom;
                // When the map view is null or not wider and taller than twice the padding, this
                // stub keeps the current zoom and only centres on the bounds, whereas the real map
                // throws IllegalStateException if this update is applied before its view has a
                // size.
                if (mapView != null && mapView.getWidth() > 2 * padding && mapView.getHeight() > 2 * padding) {
                    double worldPx = 256 * mapView.getResources().getDisplayMetrics().density;
                    double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
                    if (lngSpan < 0) lngSpan += 360;
                    double latSpan = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
                    double zoomX = lngSpan > 0 ? log2((mapView.getWidth() - 2 * padding) / worldPx * 360 / lngSpan) : MAX_ZOOM;
                    double zoomY = latSpan > 0 ? log2((mapView.getHeight() - 2 * padding) / worldPx / latSpan) : MAX_ZOOM;
                    zoom = clampZoom(Math.min(zoomX, zoomY));
                }
                return new CameraPosition(bounds.getCenter(), zoom);
            }
        };
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
