/*
 * Result of claiming U币, with the same four fields as the other result entities. Only message and
 * errorCode can be read; toString prints all four.
 */
package com.example.administrator.crossingschool.weex.Entity;

/**
 * 领取U币的结果
 */
public class GoldEntity {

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
        return "GoldEntity{" +
                "timestamp=" + timestamp +
                ", oK=" + oK +
                ", message='" + message + '\'' +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }
}
