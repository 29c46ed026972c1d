package com.syralio.model;

/**
 * Reply to scheduleRide (success 200) and editScheduledRide (success 327).
 */
public class ScheduleRideModel {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
