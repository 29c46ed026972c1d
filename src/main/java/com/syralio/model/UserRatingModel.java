/*
 * Read-only holder whose nested data carries one average rating as text.
 */
package com.syralio.model;

/**
 * Reply to getUserRating in the older home screen's shape.
 */
public class UserRatingModel {
    private boolean status;
    private String message;
    private DataBean data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Parse a value such as "4.5" with Float.parseFloat before use, and expect null when it is
         * absent.
         */
        private String average_rating;

        public String getAverage_rating() {
            return average_rating;
        }
    }
}
