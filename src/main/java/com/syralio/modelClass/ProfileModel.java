/*
 * Carries an update-profile reply whose data holds only the name and profile_picture the server
 * reports back.
 */
package com.syralio.modelClass;

/**
 * Reply to updateProfile.
 */
public class ProfileModel {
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
        private String name, profile_picture;

        public String getName() {
            return name;
        }

        public String getProfile_picture() {
            return profile_picture;
        }
    }
}
