/*
 * Reply to submitting a follow-reading record. It carries only an errorCode and a message, read
 * through getters, and toString prints both for logging.
 */
package com.example.administrator.crossingschool.PictureBooks.entity;

/**
 * 提交跟读记录的返回
 */
public class RecordKeepEntity {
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
        return "RecordKeepEntity{" +
                "errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
