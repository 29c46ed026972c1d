/*
 * Read-only holder for the rider status reply: a flag, a list of name and value rule pairs, the
 * current booking's details, and a separate profile shape. Every value except the flag is a String
 * or a list and stays null when absent, so callers must check for null before parsing or
 * comparing.
 */
package com.syralio.model;

import java.util.List;

/**
 * The older home screen's idea of the rider's current status, with the app_info rules and the
 * booking in progress. UserProfileBean is the rider profile Utils.saveDriverData stores.
 */
public class DriverStatusModel {
    private boolean status;
    /**
     * The rules arrive as a list of pairs rather than a map. Finding one means scanning for a
     * matching rule_name, and duplicate names are not merged.
     */
    private List<AppInfoBean> app_info;
    private DataBean data;

    public boolean isStatus() {
        return status;
    }

    public List<AppInfoBean> getApp_info() {
        return app_info;
    }

    public DataBean getData() {
        return data;
    }

    public static class AppInfoBean {
        private String rule_name, rule_value;

        public String getRule_name() {
            return rule_name;
        }

        public String getRule_value() {
            return rule_value;
        }
    }

    public static class DataBean {
        /**
         * booking_status holds one of the RideStatus codes as text, so compare it with equals
         * against those constants, not as a number. Coordinates, rating, distance and charge are
         * strings as well and must be parsed by the caller, for example with Double.parseDouble.
         */
        private String booking_status, booking_id, dropoff_latitude, dropoff_longitude, image,
                message, name, payment_method, phone_no, pickup_latitude, pickup_longitude, rating,
                user_id, latitude, longitude, number_plate, vehicle_type, totalDistance,
                totalRideCharge;

        public String getBooking_status() {
            return booking_status;
        }

        public String getBooking_id() {
            return booking_id;
        }

        public String getDropoff_latitude() {
            return dropoff_latitude;
        }

        public String getDropoff_longitude() {
            return dropoff_longitude;
        }

        public String getImage() {
            return image;
        }

        public String getMessage() {
            return message;
        }

        public String getName() {
            return name;
        }

        public String getPayment_method() {
            return payment_method;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public String getPickup_latitude() {
            return pickup_latitude;
        }

        public String getPickup_longitude() {
            return pickup_longitude;
        }

        public String getRating() {
            return rating;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getNumber_plate() {
            return number_plate;
        }

        public String getVehicle_type() {
            return vehicle_type;
        }

        public String getTotalDistance() {
            return totalDistance;
        }

        public String getTotalRideCharge() {
            return totalRideCharge;
        }
    }

    public static class UserProfileBean {
        /**
         * id and rating are text here too, so parse rating before any arithmetic and compare id
         * with equals.
         */
        private String id, email, name, phone_no, password, image, rating, payment_method;

        public String getId() {
            return id;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public String getPassword() {
            return password;
        }

        public String getImage() {
            return image;
        }

        public String getRating() {
            return rating;
        }

        public String getPayment_method() {
            return payment_method;
        }
    }
}
