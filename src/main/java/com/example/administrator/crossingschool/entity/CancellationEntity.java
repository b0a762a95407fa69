package com.example.administrator.crossingschool.entity;

/**
 * Reply of the account cancellation calls: {errorCode, message}. For the query, "0" means a
 * cancellation is pending.
 */
public class CancellationEntity {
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
        return "CancellationEntity{errorCode='" + errorCode + "', message='" + message + "'}";
    }
}
