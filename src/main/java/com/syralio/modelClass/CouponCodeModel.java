/*
 * Gson maps the reply's status, message and data keys onto these fields, and data becomes a list
 * of coupons with code, title, description and terms.
 */
package com.syralio.modelClass;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to getCouponCodes. terms is HTML.
 */
public class CouponCodeModel {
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

    /**
     * Only the entry implements Serializable, so one chosen coupon can be serialized on its own
     * while the outer reply cannot.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String coupon_code, title, description, terms;

        public int getId() {
            return id;
        }

        public String getCoupon_code() {
            return coupon_code;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getTerms() {
            return terms;
        }
    }
}
