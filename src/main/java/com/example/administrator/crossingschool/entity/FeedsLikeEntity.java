package com.example.administrator.crossingschool.entity;

/**
 * Like state of one work after a like or unlike.
 */
public class FeedsLikeEntity {
    public boolean islike;
    public String likeNum;
    public String auditStatus;
}
