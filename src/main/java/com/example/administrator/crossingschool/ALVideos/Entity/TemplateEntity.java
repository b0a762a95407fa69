/*
 * Response wrapper that holds a message, an error code and a DataBean with two primitive values,
 * all read through getters.
 */
package com.example.administrator.crossingschool.ALVideos.Entity;

/**
 * 模板的点赞数和当前用户是否点赞
 */
public class TemplateEntity {

    private String message;
    private String errorCode;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "TemplateEntity{" +
                "message='" + message + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        private int likeNum;
        /**
         * A primitive boolean reads false when never set, so it cannot tell "not liked" apart from
         * "missing". Its getter is named getIslike, not isIslike.
         */
        private boolean islike;

        public int getLikeNum() {
            return likeNum;
        }

        public boolean getIslike() {
            return islike;
        }

        @Override
        public String toString() {
            return "DataBean{likeNum=" + likeNum + ", islike=" + islike + '}';
        }
    }
}
