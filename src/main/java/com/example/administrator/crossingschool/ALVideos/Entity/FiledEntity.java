/*
 * Response that carries only a message and an error code, both strings read through getters;
 * toString prints both in quotes for logging.
 */
package com.example.administrator.crossingschool.ALVideos.Entity;

/**
 * 合拍权限（"0"有权限，"SV5130"无权限，"SV6130"已申请）
 */
public class FiledEntity {

    private String message;
    private String errorCode;

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "FiledEntity{" +
                "message='" + message + '\'' +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }
}
