/*
 * Holds the head-picture upload reply as three strings, errorCode, message and data, read only
 * through getters.
 */
package com.example.administrator.crossingschool.entity;

/**
 * Head picture upload reply: {errorCode, message, data: the picture's path}.
 */
public class UpdateHeaderEntity {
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

    @Override
    public String toString() {
        // Prints every field, so the picture path appears in logs.
        return "UpdateHeaderEntity{errorCode='" + errorCode + "', message='" + message + "', data='" + data + "'}";
    }
}
