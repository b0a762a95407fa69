/*
 * Holds a reply whose data has two strings, socketAddr and memfix, read through getters only.
 */
package com.example.administrator.crossingschool.entity;

/**
 * {errorCode, message, data: {socketAddr, memfix}}.
 */
public class SocketEntity {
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

    @Override
    public String toString() {
        // Leaves message out; data prints through DataBean.toString, or as null if missing.
        return "SocketEntity{errorCode='" + errorCode + "', data=" + data + '}';
    }

    public static class DataBean {
        private String socketAddr;
        private String memfix;

        public String getSocketAddr() {
            return socketAddr;
        }

        public String getMemfix() {
            return memfix;
        }

        @Override
        public String toString() {
            // Prints both strings quoted, so an empty one shows as '' and a missing one as null.
            return "{socketAddr='" + socketAddr + "', memfix='" + memfix + "'}";
        }
    }
}
