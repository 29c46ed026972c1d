// Stand-in for Google Play services maps OnMapReadyCallback (no Google servers behind it).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
