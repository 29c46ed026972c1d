/*
 * Carries one position update as latitude, longitude and rotation, all kept as strings. Nothing
 * here parses or checks them, and each is null until set.
 */
package com.syralio.models;

public class PusharDataModel{
 private String latitude,longitude,rotation;

    /**
     * Spelled "Lattitude" like the other models, but it reads the latitude field.
     */
    public String getLattitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
    public String getRotation() {
        return rotation;
    }

    public void setLattitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setRotation(String rotation) {
        this.rotation = rotation;
    }
}
