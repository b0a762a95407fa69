/*
 * One row of local resource data keyed by user, course and kpoint. userid is a primitive int and
 * reads 0 when unset, while the Integer and String fields stay null until they are set.
 */
package com.example.administrator.crossingschool.weex.Entity;

/**
 * 本地资源表的一行
 */
public class ClassVideoEntity {
    private int userid;
    private Integer kpointId;
    private Integer courseId;
    private String classVideoId;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public Integer getKpointId() {
        return kpointId;
    }

    public void setKpointId(Integer kpointId) {
        this.kpointId = kpointId;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public String getClassVideoId() {
        return classVideoId;
    }

    public void setClassVideoId(String classVideoId) {
        this.classVideoId = classVideoId;
    }
}
