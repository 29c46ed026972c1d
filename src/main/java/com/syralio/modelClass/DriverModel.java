/*
 * Lists drivers by user_id with their coordinates and aerial_image, all delivered as strings.
 */
package com.syralio.modelClass;

import java.util.List;

/**
 * Reply to driverList: the free drivers near a point.
 */
public class DriverModel {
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
        private int user_id;
        /**
         * Coordinates are strings, so map code must parse them: Double.parseDouble("12.97") gives
         * 12.97, while a null or non-numeric value makes that parse throw.
         */
        private String latitude, longitude, aerial_image;

        public int getUser_id() {
            return user_id;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getAerial_image() {
            return aerial_image;
        }
    }
}
