package com.syralio.model;

/**
 * Reply to cancelRide and cancelSchduledRide. Status 135 means the ride was cancelled.
 */
public class CancleRideModel {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
