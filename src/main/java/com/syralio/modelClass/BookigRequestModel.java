package com.syralio.modelClass;

/**
 * Reply to bookRide and bookRideAgain. Status 146 means the booking was made.
 */
public class BookigRequestModel {
    private int status, booking_id;
    private String message;

    public int getStatus() {
        return status;
    }

    public int getBooking_id() {
        return booking_id;
    }

    public String getMessage() {
        return message;
    }
}
