package com.example.administrator.crossingschool.entity;

/**
 * Reply of GET /app/course/dibblingVideoUrl: which player holds a lesson's replay
 * (videotype "zego" or "alivideo"; anything else = replay not ready) and the user's room number.
 */
public class DibblingVideoUrlMainEntity {

    private String errorCode;
    private String message;
    private DataBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String videotype;
        private String userNumber;

        public String getVideotype() {
            return videotype;
        }

        public String getUserNumber() {
            return userNumber;
        }
    }
}
