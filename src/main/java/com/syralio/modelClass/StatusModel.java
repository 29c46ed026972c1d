package com.syralio.modelClass;

/**
 * Plain reply carrying only a status code and a message.
 */
public class StatusModel {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
