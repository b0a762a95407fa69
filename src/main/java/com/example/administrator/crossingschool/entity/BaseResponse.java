/*
 * A generic wrapper whose entity type T is chosen per request, with public fields and a toString
 * that prints all three.
 */
package com.example.administrator.crossingschool.entity;

/**
 * Web reply: {success, message, entity}.
 */
public class BaseResponse<T> {
    public boolean success;
    public String message;
    public T entity;

    @Override
    public String toString() {
        return "BaseResponse{success=" + success + ", message='" + message + "', entity=" + entity + '}';
    }
}
