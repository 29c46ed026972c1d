// Stand-in for Google Play services maps Marker (no Google servers behind it): a marker kept in memory
// by the GoogleMap stand-in, which also shows its info window.
package com.google.android.gms.maps.model;

public final class Marker {

    /** How a marker reaches the map it is on (the GoogleMap stand-in implements it). */
    public interface InfoWindowHost {
        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    private final InfoWindowHost host;
    private LatLng position;
    private final String title;
    private Object tag;

    public Marker(MarkerOptions options, InfoWindowHost host) {
        this.host = host;
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    /** Nothing is drawn here, so which way the image turns does not matter. */
    public void setRotation(float rotation) {
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }
}
