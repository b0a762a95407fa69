/*
 * Carries a status code and a report address as strings; errorCode is text, so it must be compared
 * with equals, and message has no getter and shows only in toString.
 */
package com.example.administrator.crossingschool.entity;

/**
 * 用户是否有这本绘本的跟读记录. errorCode "0" 表示有, data 是测评报告页的地址
 */
public class IsPlayEntity {
    private String errorCode;
    private String message;
    private String data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "IsPlayEntity{" +
                "errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
