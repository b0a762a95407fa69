package com.example.administrator.crossingschool.entity;

/**
 * Reply of GET webapp/toIntroduce: whether the user may enter a course's live class.
 */
public class LiveInfoEntity {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
