/*
 * Gson fills status, message and the list of saved places, and the add, get and delete calls in
 * RestService all return this same shape.
 */
package com.syralio.modelClass;

import java.util.ArrayList;

/**
 * The rider's favourite places (label "home" or "work"). Also kept as JSON in Config.
 */
public class FavLocationModel {
    private int status;
    private String message;
    /**
     * The field is declared as ArrayList, so callers get a list they can index and change in place
     * without a cast.
     */
    private ArrayList<DataBean> data;

    /**
     * The explicit no-argument constructor lets a deserializer create the object through a normal
     * constructor call.
     */
    public FavLocationModel() {
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String label, address, latitude, longitude;

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
