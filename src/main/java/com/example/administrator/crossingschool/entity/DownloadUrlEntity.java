/*
 * Carries the download address directly in entity as a plain string, unlike the typed
 * BaseResponse, with getters and a toString of all three fields.
 */
package com.example.administrator.crossingschool.entity;

/**
 * New version download reply: {success, message, entity: the download URL}.
 */
public class DownloadUrlEntity {
    private boolean success;
    private String message;
    private String entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getEntity() {
        return entity;
    }

    @Override
    public String toString() {
        return "DownloadUrlEntity{success=" + success + ", message='" + message + "', entity='" + entity + "'}";
    }
}
