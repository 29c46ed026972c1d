/*
 * Models the largest reply the client reads. Besides status and message it carries refer_message,
 * a list of named app rules, and three nested objects for the user, their last booking and the
 * assigned driver. Each nested object reads null when its key is absent, so callers check it
 * before use. Rules come as a name string and a value string, so code that acts on a rule looks it
 * up by name and parses the value itself.
 */
package com.syralio.modelClass;

import java.util.List;

/**
 * Reply to getUserDetail: the rider, their ride status code, the last booking, its driver and
 * the app_info rules (force update).
 */
public class UserStatusModel {
    private int status;
    private String message, refer_message;
    /**
     * Rules arrive as a list, not a map, so finding one means scanning for a matching rule_name.
     * Duplicate names are kept in the order received.
     */
    private List<AppInfoBean> app_info;
    private UserStatusBean user_status;
    private LastBookingBean last_booking;
    private DriverStatusBean driver_status;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getRefer_message() {
        return refer_message;
    }

    public List<AppInfoBean> getApp_info() {
        return app_info;
    }

    /**
     * This getter returns the nested bean, and that bean's own getUser_status returns the status
     * code string.
     */
    public UserStatusBean getUser_status() {
        return user_status;
    }

    public LastBookingBean getLast_booking() {
        return last_booking;
    }

    public DriverStatusBean getDriver_status() {
        return driver_status;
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

    /**
     * The user's own status code is the string user_status, distinct from the reply's int status,
     * and share_ride_count is also a string.
     */
    public static class UserStatusBean {
        private int id;
        private String user_status, email, name, mobile_number, profile_picture, rating,
                payment_method, share_ride_count;

        public int getId() {
            return id;
        }

        public String getUser_status() {
            return user_status;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public String getMobile_number() {
            return mobile_number;
        }

        public String getProfile_picture() {
            return profile_picture;
        }

        public String getRating() {
            return rating;
        }

        public String getPayment_method() {
            return payment_method;
        }

        public String getShare_ride_count() {
            return share_ride_count;
        }
    }

    /**
     * Every value here is a string, distance, total and promo_deduct included, so any fare sum
     * must parse them first. The same is true of the coordinates.
     */
    public static class LastBookingBean {
        private int id;
        private String dropoff_latitude, dropoff_longitude, payment_mode, pickup_latitude,
                pickup_longitude, pickup_address, booking_status, dropoff_address, path_image,
                distance, total, promo_deduct;

        public int getId() {
            return id;
        }

        public String getDropoff_latitude() {
            return dropoff_latitude;
        }

        public String getDropoff_longitude() {
            return dropoff_longitude;
        }

        public String getPayment_mode() {
            return payment_mode;
        }

        public String getPickup_latitude() {
            return pickup_latitude;
        }

        public String getPickup_longitude() {
            return pickup_longitude;
        }

        public String getPickup_address() {
            return pickup_address;
        }

        /**
         * This booking_status is a string code, unlike the int booking_status in
         * WalletHistoryModel, so the two are compared in different ways.
         */
        public String getBooking_status() {
            return booking_status;
        }

        public String getDropoff_address() {
            return dropoff_address;
        }

        public String getPath_image() {
            return path_image;
        }

        public String getDistance() {
            return distance;
        }

        public String getTotal() {
            return total;
        }

        public String getPromo_deduct() {
            return promo_deduct;
        }
    }

    /**
     * All of the driver's fields are strings except user_id. Because ride_otp is text, leading
     * zeros survive: "0427" stays four characters, where an int would give 427.
     */
    public static class DriverStatusBean {
        private String profile_picture, ride_otp, name, mobile_number, rating;
        private int user_id;
        /**
         * latitude and longitude need parsing, for example with Double.parseDouble("12.9716"),
         * before they can be used as numbers.
         */
        private String latitude, longitude, number_plate, vehicle_type, aerial_image;

        public String getProfile_picture() {
            return profile_picture;
        }

        public String getRide_otp() {
            return ride_otp;
        }

        public String getName() {
            return name;
        }

        public String getMobile_number() {
            return mobile_number;
        }

        public String getRating() {
            return rating;
        }

        public int getUser_id() {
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

        public String getAerial_image() {
            return aerial_image;
        }
    }
}
