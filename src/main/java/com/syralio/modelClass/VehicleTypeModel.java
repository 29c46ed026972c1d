/*
 * Carries a list of vehicle types, each with an id, a name, an image, a price, a capacity and an
 * estimated arrival time, inside the usual status and message.
 */
package com.syralio.modelClass;

import java.util.List;

/**
 * Reply to cabList: the vehicle types offered near the pickup.
 */
public class VehicleTypeModel {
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
        private int id;
        /**
         * price, capacity and estimate_arrival_time are all strings, so sorting by price or
         * comparing capacity needs a parse first, such as "120.50" to 120.5.
         */
        private String vehicle_type, image, price, capacity, estimate_arrival_time;

        public int getId() {
            return id;
        }

        public String getVehicle_type() {
            return vehicle_type;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }

        public String getCapacity() {
            return capacity;
        }

        public String getEstimate_arrival_time() {
            return estimate_arrival_time;
        }
    }
}
