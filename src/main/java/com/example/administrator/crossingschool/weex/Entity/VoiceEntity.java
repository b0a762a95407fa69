/*
 * Result of the listening score report. Only message and errorCode have getters, and toString
 * prints all four fields.
 */
package com.example.administrator.crossingschool.weex.Entity;

/**
 * 听力评分上报结果
 */
public class VoiceEntity {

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
        return "VoiceEntity{" +
                "timestamp=" + timestamp +
                ", oK=" + oK +
                ", message='" + message + '\'' +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }
}
