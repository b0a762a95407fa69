/*
 * Holds the errorCode and message of a reply. There are no setters, so only reflective JSON
 * mapping fills these fields.
 */
package com.example.administrator.crossingschool.my;

/**
 * Reply of GET /app/userQuestion/dibbling/one (no caller reads its fields).
 */
public class PKOnceEntity {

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
        // A field that was never set prints as the word null inside the quotes, for example
        // errorCode='null'.
        return "PKOnceEntity{errorCode='" + errorCode + "', message='" + message + "'}";
    }
}
