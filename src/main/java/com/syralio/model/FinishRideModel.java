package com.syralio.model;

/**
 * Reply to a repeated booking in the older home screen's shape (boolean status).
 */
public class FinishRideModel {
    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
