/*
 * Read-only holder of errorCode and message. It has no setters, so reflective JSON mapping alone
 * fills the fields, and toString prints both.
 */
package com.example.administrator.crossingschool.net.api.apiEntity;

/**
 * Reply of POST /app/user/information: {errorCode, message}.
 */
public class InformationApiEntity {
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
        return "InformationApiEntity{errorCode='" + errorCode + "', message='" + message + "'}";
    }
}
