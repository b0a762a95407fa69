/*
 * Holds one parsed page of a picture book ranking. The outer object wraps a DataBean whose
 * pageData list holds one UserListBean per ranked user. Each user has an avatar, faction, display
 * and account names, a star value and a clickUrl. The fields have getters only.
 */
package com.example.administrator.crossingschool.PictureBooks.entity;

import java.util.List;

/**
 * 绘本排行榜一页
 */
public class UserListEntity {
    private String errorCode;
    private String message;
    private DataBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "UserListEntity{" +
                "errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        /**
         * Users on this page, in the order the reply lists them. It may be null if the reply has
         * no pageData.
         */
        private List<UserListBean> pageData;

        public List<UserListBean> getPageData() {
            return pageData;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "pageData=" + pageData +
                    '}';
        }
    }

    /**
     * faction 为 "blue"、"red" 或 "null"; clickUrl 为 "null" 时没有作品页
     */
    public static class UserListBean {
        private String picImg;
        /**
         * A plain string, not an enum, so the text "null" arrives as a four-letter string. Compare
         * it with equals, and don't test it against a Java null.
         */
        private String faction;
        private String showName;
        private String userName;
        /**
         * Primitive double, so a missing value reads as 0.0 here rather than null, unlike the
         * boxed star in the theme list.
         */
        private double star;
        /**
         * Like faction, the text "null" means no works page. A check against a Java null alone
         * would treat that string as a real link.
         */
        private String clickUrl;

        public String getPicImg() {
            return picImg;
        }

        public String getFaction() {
            return faction;
        }

        public String getShowName() {
            return showName;
        }

        public String getUserName() {
            return userName;
        }

        public double getStar() {
            return star;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        @Override
        public String toString() {
            return "UserListBean{" +
                    "picImg='" + picImg + '\'' +
                    ", faction='" + faction + '\'' +
                    ", showName='" + showName + '\'' +
                    ", userName='" + userName + '\'' +
                    ", star=" + star +
                    ", clickUrl='" + clickUrl + '\'' +
                    '}';
        }
    }
}
