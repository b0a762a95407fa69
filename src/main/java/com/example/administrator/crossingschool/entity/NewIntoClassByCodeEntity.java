/*
 * Holds the join-class reply as two read-only strings; with no setters, callers only read what the
 * reply filled in.
 */
package com.example.administrator.crossingschool.entity;

/**
 * Reply of POST /app/classgrades/intoclassbycode: {errorCode, message}.
 */
public class NewIntoClassByCodeEntity {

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
        // Quotes both values, so an empty message shows as '' while a missing one shows as null.
        return "NewIntoClassByCodeEntity{errorCode='" + errorCode + "', message='" + message + "'}";
    }
}
