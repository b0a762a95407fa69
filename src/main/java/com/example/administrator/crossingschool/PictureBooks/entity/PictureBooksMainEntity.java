/*
 * The response model for the picture-book home screen. DataBean holds the default level id and a
 * list of levels. Each pictureBooksBean has a level id, a name, the id of its top theme and a list
 * of bean themes, and each theme has an id, title, cover and level name. Only getters are
 * provided, and the toString methods nest down to every theme for logging. errorCode and message
 * have no getters and show up only in toString.
 */
package com.example.administrator.crossingschool.PictureBooks.entity;

import java.util.List;

/**
 * 绘本首页: 按级别分组的主题
 */
public class PictureBooksMainEntity {
    private String errorCode;
    private String message;
    /**
     * data stays null when the response carries no data object, so check it before reading levels.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "PictureBooksMainEntity{" +
                "errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        /**
         * 默认显示的级别id
         */
        private int defShowLevel;
        /**
         * levelThemes is null when missing from the response, which is not the same as an empty
         * list.
         */
        private List<pictureBooksBean> levelThemes;

        public int getDefShowLevel() {
            return defShowLevel;
        }

        public List<pictureBooksBean> getLevelThemes() {
            return levelThemes;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "defShowLevel=" + defShowLevel +
                    ", levelThemes=" + levelThemes +
                    '}';
        }
    }

    /**
     * 一个级别: 名称、id、默认主题和它的主题
     */
    public static class pictureBooksBean {
        private int levelId;
        private String levelName;
        /**
         * topThemeId is a String while levelId is an int, so compare a theme's id with it using
         * equals, not ==.
         */
        private String topThemeId;
        /**
         * themes is null when a level has none in the response.
         */
        private List<bean> themes;

        public int getLevelId() {
            return levelId;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getTopThemeId() {
            return topThemeId;
        }

        public List<bean> getThemes() {
            return themes;
        }

        @Override
        public String toString() {
            return "pictureBooksBean{" +
                    "levelId=" + levelId +
                    ", levelName='" + levelName + '\'' +
                    ", topThemeId='" + topThemeId + '\'' +
                    ", themes=" + themes +
                    '}';
        }
    }

    /**
     * 一个主题: 封面在轮播中显示
     */
    public static class bean {
        private String id;
        private String title;
        private String frontCover;
        private String levelName;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getFrontCover() {
            return frontCover;
        }

        public String getLevelName() {
            return levelName;
        }

        @Override
        public String toString() {
            // Each theme prints its four String fields in single quotes, and null values print as
            // 'null'.
            return "bean{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", frontCover='" + frontCover + '\'' +
                    ", levelName='" + levelName + '\'' +
                    '}';
        }
    }
}
