// Stand-in for Google Play services maps CameraUpdate (no Google servers behind it): a change of camera,
// worked out from the current camera and the size of the map's view.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    CameraUpdate() {
    }

    /** mapView may be null when the map has no view (then nothing depends on its size). */
    abstract CameraPosition apply(CameraPosition current, View mapView);

    static float clampZoom(double zoom) {
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
