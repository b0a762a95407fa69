/*
 * Holds the themes reply: ThemesBean carries the member type string and the theme list, and each
 * ThemeListBean gives a theme's id, name, logo, summary and week count. Both inner classes sit
 * directly in the outer class, and only getters exist.
 */
package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * Reply of GET /app/course/themes: the theme courses and the user's member type.
 */
public class ThemesEntity {

    private String errorCode;
    private String message;
    private ThemesBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public ThemesBean getData() {
        return data;
    }

    public static class ThemesBean {
        private String memberType;
        private List<ThemeListBean> themeList;

        public String getMemberType() {
            return memberType;
        }

        public List<ThemeListBean> getThemeList() {
            return themeList;
        }
    }

    public static class ThemeListBean {
        /**
         * Spelled themeid in lower case, unlike weekId elsewhere; the getter is getThemeid.
         */
        private int themeid;
        private String themeName;
        private String logoUrl;
        private String summary;
        /**
         * Reads 0 when the reply omits it, the int default.
         */
        private int weekNum;

        public int getThemeid() {
            return themeid;
        }

        public String getThemeName() {
            return themeName;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getSummary() {
            return summary;
        }

        public int getWeekNum() {
            return weekNum;
        }
    }
}
