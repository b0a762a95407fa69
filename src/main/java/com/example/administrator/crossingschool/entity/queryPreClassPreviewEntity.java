/*
 * Read-only reply holder of three String fields, with no setters or constructor, plus a toString
 * that quotes each value.
 */
package com.example.administrator.crossingschool.entity;

/**
 * Reply of GET /app/course/preview: data is the link of the course's preview page.
 */
public class queryPreClassPreviewEntity {

    private String errorCode;
    private String message;
    private String data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    /**
     * A null field prints as 'null' inside the quotes, so an absent value and the text null look
     * the same.
     */
    @Override
    public String toString() {
        return "queryPreClassPreviewEntity{" +
                "errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
