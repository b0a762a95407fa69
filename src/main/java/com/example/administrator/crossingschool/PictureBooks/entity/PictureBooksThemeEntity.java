/*
 * Holds the parsed reply that lists the picture books under one theme: an errorCode and message,
 * plus a list of ThemeBean items. Each item carries an id, title, cover path and two boxed values,
 * star and follow. The fields have getters only, so nothing in this code sets them. Callers read
 * the list and must null-check star and follow.
 */
package com.example.administrator.crossingschool.PictureBooks.entity;

import java.util.List;

/**
 * 主题下的绘本列表. star 与 follow 可以为 null(没有读过)
 */
public class PictureBooksThemeEntity {
    private String errorCode;
    private String message;
    private List<ThemeBean> data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public List<ThemeBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "PictureBooksThemeEntity{" +
                "errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class ThemeBean {
        private String id;
        private String title;
        private String frontCover;
        /**
         * Boxed Double rather than double, so a book that has not been read keeps null here
         * instead of 0.0. Unboxing it without a null check throws NullPointerException.
         */
        private Double star;
        /**
         * Boxed Integer for the same reason as star: it is null for an unread book, not 0.
         */
        private Integer follow;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getFrontCover() {
            return frontCover;
        }

        public Double getStar() {
            return star;
        }

        public Integer getFollow() {
            return follow;
        }

        @Override
        public String toString() {
            return "ThemeBean{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", frontCover='" + frontCover + '\'' +
                    ", star=" + star +
                    ", follow=" + follow +
                    '}';
        }
    }
}
