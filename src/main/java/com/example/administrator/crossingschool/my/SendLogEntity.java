/*
 * Read-only holder for a reply's errorCode and message. Its fields are set only by reflective
 * mapping, and toString prints unset values as null.
 */
package com.example.administrator.crossingschool.my;

/**
 * Reply of the log upload; only printed.
 */
public class SendLogEntity {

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
        return "SendLogEntity{errorCode='" + errorCode + "', message='" + message + "'}";
    }
}
