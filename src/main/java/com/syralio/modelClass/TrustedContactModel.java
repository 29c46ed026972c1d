/*
 * The get, add and delete calls in RestService all decode into this one shape, so each reply is
 * read the same way: status, message and a list of contacts with id, name and mobile number.
 */
package com.syralio.modelClass;

import java.util.List;

/**
 * The rider's trusted contacts, the reply of getting, adding and deleting them.
 */
public class TrustedContactModel {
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
        private String name, mobile_number;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile_number() {
            return mobile_number;
        }
    }
}
