/*
 * Wraps a registration reply whose data is one user object. It mirrors LoginRegister's fields but
 * is a separate type, so the two are not interchangeable.
 */
package com.syralio.modelClass;

/**
 * Reply to userRegister: the new rider.
 */
public class UserRegisterModel {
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

    public static class DataBean {
        private int id;
        /**
         * All profile values, rating and payment method included, are strings that read null when
         * their key is absent. Only id is numeric, and it reads 0 in that case.
         */
        private String name, email, mobile_number, profile_picture, city, state, rating,
                payment_method, referral_code, refer_message;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        /**
         * The lower-case m breaks the pattern of the other getters, so callers must use the name
         * exactly as written.
         */
        public String getmobile_number() {
            return mobile_number;
        }

        public String getProfile_picture() {
            return profile_picture;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getRating() {
            return rating;
        }

        public String getPayment_method() {
            return payment_method;
        }

        public String getReferral_code() {
            return referral_code;
        }

        public String getRefer_message() {
            return refer_message;
        }
    }
}
