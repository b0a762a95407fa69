package com.example.administrator.crossingschool.entity;

/**
 * Reply of the honour ranking request; only errorCode and message are read.
 */
public class MyHonorRankingEntity {

    private String errorCode;
    private String message;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MyHonorRankingEntity{errorCode='" + errorCode + "', message='" + message + "'}";
    }
}
