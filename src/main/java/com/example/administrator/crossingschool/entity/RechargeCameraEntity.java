package com.example.administrator.crossingschool.entity;

/**
 * Reply of /app/uploadPictures: errorCode "0" with the code read from the photo in data.
 */
public class RechargeCameraEntity {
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
        return "RechargeCameraEntity{errorCode='" + errorCode + "', message='" + message + "', data='" + data + "'}";
    }
}
