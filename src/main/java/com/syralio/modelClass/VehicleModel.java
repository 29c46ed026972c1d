/*
 * Holds a vehicle-type reply that lists each type as only an id and a name, a smaller shape than
 * VehicleTypeModel's entries, which also carry price and capacity.
 */
package com.syralio.modelClass;

import java.util.List;

/**
 * Reply to getVehicleType.
 */
public class VehicleModel {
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
        private String vehicle_type;

        public int getId() {
            return id;
        }

        public String getVehicle_type() {
            return vehicle_type;
        }
    }
}
