package com.syralio.model;

/**
 * Reply to a booking request in the older home screen's shape (boolean status).
 */
public class BookingRequestModel {
    private boolean status;
    private String booking_id, message;

    public boolean isStatus() {
        return status;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public String getMessage() {
        return message;
    }
}
