/*
 * Carries only the outcome of adding to the cart, read through two getters.
 */
package com.example.administrator.crossingschool.entity;

/**
 * Reply of webapp addShopcart: {success, message}.
 */
public class AddCardEntity {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
