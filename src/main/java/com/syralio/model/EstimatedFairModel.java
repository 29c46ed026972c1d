package com.syralio.model;

import java.io.Serializable;

/**
 * Fare estimate for one vehicle type. fare_charge is the total fare, price the rate per km,
 * waiting_time the charge per waiting minute and estimate_arrival_time the minutes until the nearest
 * free driver arrives.
 */
public class EstimatedFairModel implements Serializable {
    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String image, vehicle_type, fare_charge, capacity, estimate_arrival_time,
                waiting_time, price;

        public String getImage() {
            return image;
        }

        public String getVehicle_type() {
            return vehicle_type;
        }

        public String getFare_charge() {
            return fare_charge;
        }

        public String getCapacity() {
            return capacity;
        }

        public String getEstimate_arrival_time() {
            return estimate_arrival_time;
        }

        public String getWaiting_time() {
            return waiting_time;
        }

        public String getPrice() {
            return price;
        }
    }
}
