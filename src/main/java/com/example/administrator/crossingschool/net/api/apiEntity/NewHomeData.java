/*
 * Write-only request body with two int setters and no getters, so values leave only through
 * serialization. A field never set goes out as 0.
 */
package com.example.administrator.crossingschool.net.api.apiEntity;

/**
 * JSON body of POST /app/home.
 */
public class NewHomeData {

    private int userId;
    private int next;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setNext(int next) {
        this.next = next;
    }
}
