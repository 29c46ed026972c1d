/*
 * Read-only holder for a ride list reply: an int status, a message and a list of ride entries.
 * Only the entry type is Serializable, so a single ride can be handed on as an extra while the
 * outer reply cannot.
 */
package com.syralio.model;

import java.io.Serializable;
import java.util.List;

/**
 * List of the rider's past or upcoming rides. date is the pickup time in epoch milliseconds, as text.
 */
public class UserPrevRideListModel {
    private int status;
    private String message;
    /**
     * The list may be null or empty, so check both before indexing.
     */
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

    public static class DataBean implements Serializable {
        /**
         * booking_id is an int here, unlike the String ids in NotificationDetailModel, so convert
         * one side before matching the two.
         */
        private int booking_id;
        /**
         * date holds epoch milliseconds as text and must go through Long.parseLong before it can
         * build a Date or Calendar. total and cost are separate strings, and neither is derived
         * from the other here.
         */
        private String name, date, path_image, pickup_latitude, pickup_longitude, dropoff_latitude,
                dropoff_longitude, vehicle_type, number_plate, total, cost, rating, profile_picture,
                payment_method, pickup_address, dropoff_address;

        public int getBooking_id() {
            return booking_id;
        }

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }

        public String getPath_image() {
            return path_image;
        }

        public String getPickup_latitude() {
            return pickup_latitude;
        }

        public String getPickup_longitude() {
            return pickup_longitude;
        }

        public String getDropoff_latitude() {
            return dropoff_latitude;
        }

        public String getDropoff_longitude() {
            return dropoff_longitude;
        }

        public String getVehicle_type() {
            return vehicle_type;
        }

        public String getNumber_plate() {
            return number_plate;
        }

        public String getTotal() {
            return total;
        }

        public String getCost() {
            return cost;
        }

        public String getRating() {
            return rating;
        }

        public String getProfile_picture() {
            return profile_picture;
        }

        public String getPayment_method() {
            return payment_method;
        }

        public String getPickup_address() {
            return pickup_address;
        }

        public String getDropoff_address() {
            return dropoff_address;
        }
    }
}
