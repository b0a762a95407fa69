/*
 * Holds one page of classmates as a list that reuses the user item type nested in
 * NewClazzGradesInfoEntity.
 */
package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * Reply of GET /app/classgrades/userlistinfo?page: one page of classmates.
 */
public class ClazzMasersEntity {

    private String errorCode;
    private String message;
    private List<NewClazzGradesInfoEntity.userInfoBean> data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public List<NewClazzGradesInfoEntity.userInfoBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints the list through the list's own toString, so each item appears as userInfoBean
        // renders itself.
        return "ClazzMasersEntity{errorCode='" + errorCode + "', message='" + message + "', data=" + data + '}';
    }
}
