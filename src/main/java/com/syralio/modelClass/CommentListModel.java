/*
 * Holds a comment-list reply: a status, a message and a list of comment entries, each tying a
 * comment text and a file value to a user and a post.
 */
package com.syralio.modelClass;

import java.util.List;

/**
 * Reply to the meme comment list.
 */
public class CommentListModel {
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
     * userId and postId arrive as strings while id is an int, so a key missing from the JSON
     * leaves the strings null and id at 0.
     */
    public static class DataBean {
        private int id;
        private String userId, postId, comment, file;

        public int getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getPostId() {
            return postId;
        }

        public String getComment() {
            return comment;
        }

        public String getFile() {
            return file;
        }
    }
}
