/*
 * Gson fills this shared-rides reply with status, message and a list of entries. Each entry gives
 * a booking id, a person's name and mobile number, the pickup and drop-off addresses and a
 * creation time.
 */
package com.syralio.modelClass;

import java.util.List;

/**
 * Reply to getSharedRide: rides that were shared with this rider.
 */
public class ShareDetailsModel {
    private int status;
    private String message;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int booking_id;
        /**
         * created_at is a string in whatever format the server sends, so display or sorting code
         * must parse it, and missing keys read null.
         */
        private String name, mobile_number, pickup_address, dropoff_address, created_at;

        public int getBooking_id() {
            return booking_id;
        }

        public String getName() {
            return name;
        }

        public String getMobile_number() {
            return mobile_number;
        }

        public String getPickup_address() {
            return pickup_address;
        }

        public String getDropoff_address() {
            return dropoff_address;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
