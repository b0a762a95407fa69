/*
 * Result of the on-demand completion report. Only message and errorCode have getters; timestamp
 * and oK are shown only by toString.
 */
package com.example.administrator.crossingschool.weex.Entity;

/**
 * 点播课完成上报结果
 */
public class DibblingCompleteEntity {

    private long timestamp;
    /**
     * A Boolean, so it stays null when the field is absent.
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
        return "DibblingCompleteEntity{" +
                "timestamp=" + timestamp +
                ", oK=" + oK +
                ", message='" + message + '\'' +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }
}
