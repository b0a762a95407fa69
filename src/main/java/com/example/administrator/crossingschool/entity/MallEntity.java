/*
 * Maps a store-list reply to a list of CourseListBean rows inside EntityBean, behind the usual
 * success flag and message; the fields are read-only from outside and absent ones keep their
 * defaults.
 */
package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * Reply of webapp storeList: the goods of one kind of store (sellType).
 */
public class MallEntity {
    private boolean success;
    private String message;
    private EntityBean entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public EntityBean getEntity() {
        return entity;
    }

    public static class EntityBean {
        private List<CourseListBean> courseList;

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        /**
         * A lighter row than GoodsInfoEntity's CourseBean: it shares courseId, name, current
         * price, credit, buy count and logo, but has no source price, stock, pictures,
         * introduction or sellType, so courseId is the link to the fuller record.
         */
        public static class CourseListBean {
            private int courseId;
            private String courseName;
            private double currentPrice;
            private int credit;
            private int pageBuycount;
            private String logo;

            public int getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public double getCurrentPrice() {
                return currentPrice;
            }

            public int getCredit() {
                return credit;
            }

            public int getPageBuycount() {
                return pageBuycount;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
