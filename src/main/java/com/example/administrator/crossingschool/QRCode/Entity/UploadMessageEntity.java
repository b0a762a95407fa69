/*
 * Reply to the member card activation request, with errorCode and message readable through getters
 * and printed together by toString.
 */
package com.example.administrator.crossingschool.QRCode.Entity;

/**
 * Reply of POST /app/membercard: {errorCode, message}.
 */
public class UploadMessageEntity {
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
        return "UploadMessageEntity{errorCode='" + errorCode + "', message='" + message + "'}";
    }
}
