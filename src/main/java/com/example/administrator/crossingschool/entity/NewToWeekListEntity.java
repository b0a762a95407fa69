/*
 * Holds the weeks reply in three levels: the outer status, a DataBean with one theme and a list of
 * weeks, and per-week entries with id, name, summary and course count. Every nested class is
 * Serializable too, because serializing the outer object walks into each field, and one member
 * that is not Serializable would make putting the reply in a Bundle fail.
 */
package com.example.administrator.crossingschool.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET /app/course/weeks: a theme (logo, detail text or URL) and its weeks. Serializable,
 * because WeekListActivity hands the whole reply to FragmentCatalog in a Bundle.
 */
public class NewToWeekListEntity implements Serializable {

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
        // Leaves data out, so logs show only the status strings and not the theme or weeks.
        return "NewToWeekListEntity{" +
                "errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    public static class DataBean implements Serializable {
        private CourseThemeBean courseTheme;
        /**
         * Can be null or empty when the reply lists no weeks; check it before iterating.
         */
        private List<CourseWeekDtoBean> courseWeekDtoList;

        public CourseThemeBean getCourseTheme() {
            return courseTheme;
        }

        public List<CourseWeekDtoBean> getCourseWeekDtoList() {
            return courseWeekDtoList;
        }
    }

    public static class CourseThemeBean implements Serializable {
        private String logoUrl;
        private String context;

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getContext() {
            return context;
        }
    }

    public static class CourseWeekDtoBean implements Serializable {
        private int weekId;
        private String weekName;
        private String summary;
        /**
         * Count of courses in the week, as sent; it reads 0 if the reply omits it, since that is
         * the int default.
         */
        private int courseNum;

        public int getWeekId() {
            return weekId;
        }

        public String getWeekName() {
            return weekName;
        }

        public String getSummary() {
            return summary;
        }

        public int getCourseNum() {
            return courseNum;
        }
    }
}
