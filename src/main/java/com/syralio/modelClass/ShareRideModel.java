/*
 * Only status and message are read from the reply, because Gson ignores any other keys.
 */
package com.syralio.modelClass;

/**
 * Reply to shareRide.
 */
public class ShareRideModel {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
