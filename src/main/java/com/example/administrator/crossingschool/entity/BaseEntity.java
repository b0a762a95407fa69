/*
 * A mutable holder of an error code and a message, with setters and a toString that prints both.
 */
package com.example.administrator.crossingschool.entity;

/**
 * App reply without data: {errorCode, message}.
 */
public class BaseEntity {
    /**
     * The code is text, so callers compare strings rather than numbers.
     */
    private String errorCode;
    private String message;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BaseEntity{errorCode='" + errorCode + "', message='" + message + "'}";
    }
}
