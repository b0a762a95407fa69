/*
 * Holds the sign-in reply; only message and errorCode have getters, so timestamp and oK are seen
 * only through toString.
 */
package com.example.administrator.crossingschool.entity;

/**
 * 签到结果
 */
public class ReturnSignInEntity {

    private long timestamp;
    /**
     * A boxed Boolean, so it prints null rather than false when the reply omits it.
     */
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
        return "ReturnSignInEntity{" +
                "timestamp=" + timestamp +
                ", oK=" + oK +
                ", message='" + message + '\'' +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }
}
