/*
 * Pairs a calendar day number with that day's sign-in record; the setter lets a cell be made with
 * null and get its record afterwards.
 */
package com.example.administrator.crossingschool.entity;

import com.example.administrator.crossingschool.net.api.apiEntity.NewSignInApiEntity;

/**
 * 签到日历的一格：几号，和这一天的签到记录（没签到为 null）
 */
public class SignBean {
    private int day;
    private NewSignInApiEntity.SignBean courseListBean;

    public SignBean(int day, NewSignInApiEntity.SignBean courseListBean) {
        this.day = day;
        this.courseListBean = courseListBean;
    }

    public int getDay() {
        return day;
    }

    public NewSignInApiEntity.SignBean getCourseListBean() {
        return courseListBean;
    }

    public void setCourseListBean(NewSignInApiEntity.SignBean courseListBean) {
        this.courseListBean = courseListBean;
    }
}
