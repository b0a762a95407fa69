package com.example.administrator.crossingschool.entity.extract;

/**
 * One resource (a course of the resource library) in the recommended list and in a week's or a
 * keyword's resource list.
 */
public class ResourseBean {

    private int courseId;
    private String courseName;
    private String logo;
    private String subjectName;

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getLogo() {
        return logo;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
