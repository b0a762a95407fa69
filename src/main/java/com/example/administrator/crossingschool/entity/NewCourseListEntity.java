/*
 * Holds the course-list reply: string errorCode and message around a DataBean with a
 * CourseWeekBean picture and a list of CourseListDtoBean rows. The three inner types implement
 * Serializable while the outer class does not, which works because they are static nested classes
 * and hold no reference to an outer object.
 */
package com.example.administrator.crossingschool.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET /app/course/courses: one week's picture and its courses. DataBean travels to
 * FragmentCourseCatalog in a Bundle, so it and its parts are Serializable.
 */
public class NewCourseListEntity {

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
        // Leaves data out, so logging this object shows only the status.
        return "NewCourseListEntity{" +
                "errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Java serialization of this bean also writes the courseListDtoList object, so the list
     * instance itself must be serializable, not only its elements. No serialVersionUID is
     * declared, so the default one follows the class shape and changes when fields change.
     */
    public static class DataBean implements Serializable {
        private CourseWeekBean courseWeek;
        private List<CourseListDtoBean> courseListDtoList;

        public CourseWeekBean getCourseWeek() {
            return courseWeek;
        }

        public List<CourseListDtoBean> getCourseListDtoList() {
            return courseListDtoList;
        }
    }

    public static class CourseWeekBean implements Serializable {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }

    /**
     * type: 1 preview, 2 sign-in, 3 live room, 4 tutoring, 5 review.
     */
    public static class CourseListDtoBean implements Serializable {
        private int type;
        private int kpointId;
        /**
         * A boxed Boolean, so it can be null when absent; unboxing a null into boolean throws a
         * NullPointerException.
         */
        private Boolean young;
        private int courseId;
        private String courseName;
        private String imgUrl;
        private String specialtyName;
        private double star;

        public int getType() {
            return type;
        }

        public int getKpointId() {
            return kpointId;
        }

        public Boolean getYoung() {
            return young;
        }

        public int getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getSpecialtyName() {
            return specialtyName;
        }

        public double getStar() {
            return star;
        }
    }
}
