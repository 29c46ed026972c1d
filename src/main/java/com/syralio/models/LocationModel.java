/*
 * Plain serializable holder for one named place: a free-text address, a title and a pair of
 * coordinates. Every field is package-private, so code in the same package can also reach it
 * directly. Implementing Serializable lets Java serialization write the whole object.
 */
package com.syralio.models;

import java.io.Serializable;

public class LocationModel implements Serializable {
    String address;
    double longitude;
    double latitude;
    String title;

    public String getAddress() {
        return address;
    }

    /**
     * The accessor pair is spelled "Lattitude" but reads and writes the field latitude. An unset
     * coordinate reads as 0.0.
     */
    public double getLattitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLattitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
