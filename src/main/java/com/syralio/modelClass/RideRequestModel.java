/*
 * Mutable holder, filled through setters and read back through getters, for a trip's pickup and
 * drop addresses with their coordinates and the rider's name and number. It implements
 * Serializable and every field is a String or a double, so a filled instance can be serialized
 * whole.
 */
package com.syralio.modelClass;

import java.io.Serializable;

/**
 * Pickup and drop chosen on the location screen, and the name and number of the person who rides.
 */
public class RideRequestModel implements Serializable {
    private String pickupAddress;
    /**
     * Coordinates are doubles that read 0.0 until their setter runs, so a pickup needs both its
     * latitude and longitude setters called, and the same goes for the drop.
     */
    private double pickupLattitude, pickupLongitude;
    private String dropAddress;
    private double dropLattitude, dropLongitude;
    /**
     * userName and userNumber stay null until they are set.
     */
    private String userName, userNumber;

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public double getPickupLattitude() {
        return pickupLattitude;
    }

    public void setPickupLattitude(double pickupLattitude) {
        this.pickupLattitude = pickupLattitude;
    }

    public double getPickupLongitude() {
        return pickupLongitude;
    }

    public void setPickupLongitude(double pickupLongitude) {
        this.pickupLongitude = pickupLongitude;
    }

    public String getDropAddress() {
        return dropAddress;
    }

    public void setDropAddress(String dropAddress) {
        this.dropAddress = dropAddress;
    }

    public double getDropLattitude() {
        return dropLattitude;
    }

    public void setDropLattitude(double dropLattitude) {
        this.dropLattitude = dropLattitude;
    }

    public double getDropLongitude() {
        return dropLongitude;
    }

    public void setDropLongitude(double dropLongitude) {
        this.dropLongitude = dropLongitude;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }
}
