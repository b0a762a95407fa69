/*
 * Holds a reply's errorCode, message and a nested data object with five string fields. Every
 * member is a getter, so reflective mapping fills the values and callers only read them.
 */
package com.example.administrator.crossingschool.net.api.apiEntity;

/**
 * Reply of POST /app/course/toIntroduce (NomalDetialApi.newGetLiveInfo): a lesson's introduction,
 * its live room and its replay address.
 */
public class NewGetLiveInfoEntity {

    private String errorCode;
    private String message;
    /**
     * Null when the reply has no data, so check getData before reading roomId or videoUrl.
     */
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

    /**
     * Static nested class, so reflection can create it without an outer instance. Every field,
     * roomId included, is a String.
     */
    public static class DataBean {
        private String courseName;
        private String teacherName;
        private String introduce;
        private String roomId;
        private String videoUrl;

        public String getCourseName() {
            return courseName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
