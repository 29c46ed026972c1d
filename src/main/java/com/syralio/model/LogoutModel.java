package com.syralio.model;

/**
 * Reply to logout. Status 200 means the rider is signed out.
 */
public class LogoutModel {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
