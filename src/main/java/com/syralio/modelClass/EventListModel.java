/*
 * Holds an event-list reply, with each event's id, name, desc, location, ispublic flag and
 * timestamp in the form the server sends them.
 */
package com.syralio.modelClass;

import java.util.List;

/**
 * Reply to the event list.
 */
public class EventListModel {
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
         * ispublic and timestamp are plain strings, so testing the flag or ordering events by time
         * means parsing the server's text, and absent keys stay null.
         */
        private String name, desc, location, ispublic, timestamp;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getLocation() {
            return location;
        }

        public String getIspublic() {
            return ispublic;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
