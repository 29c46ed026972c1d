/*
 * Read-only holder for the city list reply: an int status, a message and a list of id and name
 * pairs.
 */
package com.syralio.modelClass;

import java.util.List;

/**
 * Reply to cityList: the cities of one state.
 */
public class CityModel {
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
        /**
         * id is a primitive int, so compare it with == and expect 0 when absent.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
