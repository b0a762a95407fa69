/*
 * Holds the third-party sign-in reply as success, message and one string entity, read through
 * getters.
 */
package com.example.administrator.crossingschool.entity;

/**
 * Third-party sign-in reply: {success, message, entity: the third-party id to bind}.
 */
public class ThirdEntity {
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
        // Prints all three fields, quoting the strings.
        return "ThirdEntity{success=" + success + ", message='" + message + "', entity='" + entity + "'}";
    }
}
