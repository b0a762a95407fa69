/*
 * Holds a single read-only string, with no setter or constructor.
 */
package com.example.administrator.crossingschool.entity;

/**
 * 重做题目的一项，message 为题目id
 */
public class QuestionBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
