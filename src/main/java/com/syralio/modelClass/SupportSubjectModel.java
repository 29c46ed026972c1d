/*
 * Carries the list of support subjects, each an id with its subject text, inside the usual status
 * and message.
 */
package com.syralio.modelClass;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to getSupportSubject.
 */
public class SupportSubjectModel {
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
     * Entries implement Serializable so a picked subject can be passed on as one object, but the
     * outer reply does not.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String subject;

        public int getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }
    }
}
