/*
 * Read-only holder for the driver list reply: a status flag, a message, and a data object with two
 * lists, one of cab records and one of driver coordinates. The two lists are not linked by index
 * or key here, and any field stays null when the reply lacks it.
 */
package com.syralio.model;

import java.util.List;

/**
 * Reply to driverList in the older shape: the free cabs and the drivers' positions.
 */
public class DriverListModel {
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
        private List<CabsBean> cabs;
        private List<DriversBean> drivers;

        public List<CabsBean> getCabs() {
            return cabs;
        }

        public List<DriversBean> getDrivers() {
            return drivers;
        }

        public static class CabsBean {
            private String id, user_id;

            public String getId() {
                return id;
            }

            public String getUser_id() {
                return user_id;
            }
        }

        public static class DriversBean {
            /**
             * Coordinates are kept as text, so callers must parse them, for example with
             * Double.parseDouble, before using them as numbers.
             */
            private String latitude, longitude;

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }
        }
    }
}
