package com.syralio.exteas;

/**
 * The server's ride status codes, used both for a rider's user_status and for a booking's
 * booking_status.
 */
public class RideStatus {
    public static final String RIDE_FREE = "0";
    public static final String RIDE_PENDING = "1";
    public static final String RIDE_ACCEPT = "2";
    public static final String RIDE_ARRIVED = "3";
    public static final String RIDE_CANCEL = "4";
    public static final String RIDE_START = "5";
    public static final String RIDE_SCHEDULE = "6";
    public static final String RIDE_FINISH = "7";
    public static final String RIDE_END = "8";
    public static final String RIDE_DECLINE = "9";
}
