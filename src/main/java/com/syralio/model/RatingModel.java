/*
 * Read-only holder whose status stays false and message stays null when absent.
 */
package com.syralio.model;

/**
 * Reply to userRating.
 */
public class RatingModel {
    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
