/*
 * Holds one cart row and its course, both Serializable, with setters on every field so a screen
 * can edit quantity, selection and course data in place. check starts false unless set, so a row
 * is unselected until setCheck(true) is called on it.
 */
package com.example.administrator.crossingschool.entity.extract;

import java.io.Serializable;

/**
 * One cart row: record id, quantity and the good. check is the row's selection on screen; it is
 * passed to the order screen with the row (Serializable).
 */
public class ShopCartBean implements Serializable {
    private int id;
    /**
     * setGoodsNumber stores any int exactly as given.
     */
    private int goodsNumber;
    private boolean check;
    private CourseBean course;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public CourseBean getCourse() {
        return course;
    }

    public void setCourse(CourseBean course) {
        this.course = course;
    }

    /**
     * Serializable as well, since serializing a row also serializes its course.
     */
    public static class CourseBean implements Serializable {
        private int courseId;
        private String courseName;
        /**
         * Held as a double, so sums of prices carry floating-point rounding: 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double currentPrice;
        private String logo;

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public double getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(double currentPrice) {
            this.currentPrice = currentPrice;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
