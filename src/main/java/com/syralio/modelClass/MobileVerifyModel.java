/*
 * The outer reply and its data both implement Serializable, so the whole reply, user id and number
 * included, can be serialized as one object.
 */
package com.syralio.modelClass;

import java.io.Serializable;

/**
 * Reply to isMobileNumberExist (200 registered, 404 not) and forgotPassword (200 code sent).
 */
public class MobileVerifyModel implements Serializable {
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

    /**
     * getData() returns null when the JSON has no data key, so check it before reading user_id,
     * which otherwise reads 0 when its own key is absent.
     */
    public static class DataBean implements Serializable {
        private int user_id;
        private String mobile_number;

        public int getUser_id() {
            return user_id;
        }

        public String getMobile_number() {
            return mobile_number;
        }
    }
}
