/*
 * One row of local video progress for a user, course and kpoint. userid reads 0 when unset;
 * kpointId, courseId and progress are Integer and stay null until set.
 */
package com.example.administrator.crossingschool.weex.Entity;

/**
 * 本地视频进度表的一行
 */
public class VideoProgressEntity {
    private int userid;
    private Integer kpointId;
    private Integer courseId;
    private Integer progress;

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

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }
}
