/*
 * Maps a reply into errorCode, message and a list of course rows. Each row carries course and
 * kpoint ids, display text, a young flag and a star score, and only getters exist.
 */
package com.example.administrator.crossingschool.net.api.apiEntity;

import java.util.List;

/**
 * Reply of GET /app/course/remediation: the courses the user has to make up (补习).
 */
public class NewRemediationEntity {

    private String errorCode;
    private String message;
    /**
     * Null rather than empty when data is absent, so check it before iterating.
     */
    private List<RemediationBean> data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public List<RemediationBean> getData() {
        return data;
    }

    public static class RemediationBean {
        private int courseId;
        private int kpointId;
        private String courseName;
        /**
         * Boxed Boolean, so it is null when the key is missing, and unboxing it then throws.
         */
        private Boolean young;
        private String logo;
        private String specialtyName;
        /**
         * Held as a double so a fractional score such as 3.5 keeps its half; a missing key leaves
         * it at 0.0.
         */
        private double star;

        public int getCourseId() {
            return courseId;
        }

        public int getKpointId() {
            return kpointId;
        }

        public String getCourseName() {
            return courseName;
        }

        public Boolean getYoung() {
            return young;
        }

        public String getLogo() {
            return logo;
        }

        public String getSpecialtyName() {
            return specialtyName;
        }

        public double getStar() {
            return star;
        }
    }
}
