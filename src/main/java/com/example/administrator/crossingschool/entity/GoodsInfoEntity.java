/*
 * Holds one store-detail reply as nested read-only objects: the outer success flag and message,
 * then EntityBean with the user's remaining credit, then CourseBean with the good itself. Fields
 * have getters but no setters, so they are filled by field access from outside the class, and any
 * field absent from the reply keeps its Java default of null, 0 or false.
 */
package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * Reply of webapp storeDetail_new: one good (prices, stock, pictures, introduction) and the
 * credits the user has left (residueCredit).
 */
public class GoodsInfoEntity {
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
        private CourseBean course;
        /**
         * A float, while CourseBean.credit is an int; comparing the two widens credit to float, so
         * a credit of 100 against 120.0f compares as 100.0f against 120.0f.
         */
        private float residueCredit;

        public CourseBean getCourse() {
            return course;
        }

        public float getResidueCredit() {
            return residueCredit;
        }

        public static class CourseBean {
            private int courseId;
            private String courseName;
            private double currentPrice;
            private double sourcePrice;
            private int credit;
            private int pageBuycount;
            private int surplus;
            private String logo;
            /**
             * Stays null when the reply has no imgList, so check it before iterating.
             */
            private List<String> imgList;
            private String context;
            private String sellType;

            public int getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public double getCurrentPrice() {
                return currentPrice;
            }

            public double getSourcePrice() {
                return sourcePrice;
            }

            public int getCredit() {
                return credit;
            }

            public int getPageBuycount() {
                return pageBuycount;
            }

            public int getSurplus() {
                return surplus;
            }

            public String getLogo() {
                return logo;
            }

            public List<String> getImgList() {
                return imgList;
            }

            public String getContext() {
                return context;
            }

            public String getSellType() {
                return sellType;
            }
        }
    }
}
