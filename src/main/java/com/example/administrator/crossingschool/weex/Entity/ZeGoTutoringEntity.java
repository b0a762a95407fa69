/*
 * Result of the tutoring class type call. Only message and errorCode have getters; timestamp and
 * oK appear only in toString.
 */
package com.example.administrator.crossingschool.weex.Entity;

/**
 * 补习课状态
 */
public class ZeGoTutoringEntity {

    private long timestamp;
    private Boolean oK;
    private String message;
    private String errorCode;

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ZeGoTutoringEntity{" +
                "timestamp=" + timestamp +
                ", oK=" + oK +
                ", message='" + message + '\'' +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }
}
