/*
 * Holds the kpointId and courseId of a finished on-demand lesson, set only through setters; the
 * class has no getters.
 */
package com.example.administrator.crossingschool.weex.Entity.ApiEntity;

/**
 * 点播课完成上报
 */
public class DibblingCompleteApiEntity {
    private int kpointId;
    private int courseId;

    public void setKpointId(int kpointId) {
        this.kpointId = kpointId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
