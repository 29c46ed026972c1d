// Stand-in for Google Play services maps BitmapDescriptor (no Google servers behind it): a marker image,
// either a bitmap or a drawable resource id (0 with no bitmap = the default marker).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
