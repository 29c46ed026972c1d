/*
 * Holds a support-ticket reply: status, message and a list of tickets, each with a subject, a
 * support code and a booking code.
 */
package com.syralio.modelClass;

import java.util.List;

/**
 * Reply to getBookingSupport: the rider's support tickets. A ticket's status is "AC" (open) or "CL" (closed).
 */
public class SupportModel {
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
         * A ticket's status is a string, separate from the reply's int status, so the two must not
         * be confused. Compare it with equals, not ==.
         */
        private String subject, support_code, booking_code, status;

        public int getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }

        public String getSupport_code() {
            return support_code;
        }

        public String getBooking_code() {
            return booking_code;
        }

        public String getStatus() {
            return status;
        }
    }
}
