/*
 * Mutable holder for one watch-time record. getInstance hands out one lazily built shared object,
 * setters fill it field by field, and copy overwrites all seven fields from another record. Every
 * field is a primitive, so copying never leaves the two objects sharing state.
 */
package com.example.administrator.crossingschool.entity.extract;

/**
 * A watch-time record of one video: kept as JSON in SP "timer_record" until the server has it
 * (submit true). playType 4 is a resource video (addResourcePlayHistory); others go to
 * addCreditHistory.
 */
public class TimerBean {

    /**
     * Shared by every caller of getInstance, so a setter call on it is seen by all of them.
     */
    private static TimerBean instance;

    private boolean submit;
    private int userId;
    private int courseId;
    private int kpointId;
    private int playTime;
    private int totalPlayTime;
    private int playType;

    /**
     * Synchronized so that two threads calling it first at the same moment still get the same
     * object; only the creation is locked, not the setters.
     */
    public static synchronized TimerBean getInstance() {
        if (instance == null) {
            instance = new TimerBean();
        }
        return instance;
    }

    /**
     * Takes every value of the other record.
     */
    public void copy(TimerBean other) {
        // submit is copied too, so taking a record that was already sent marks the shared one as
        // sent.
        submit = other.submit;
        userId = other.userId;
        courseId = other.courseId;
        kpointId = other.kpointId;
        playTime = other.playTime;
        totalPlayTime = other.totalPlayTime;
        playType = other.playType;
    }

    public boolean isSubmit() {
        return submit;
    }

    public void setSubmit(boolean submit) {
        this.submit = submit;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getKpointId() {
        return kpointId;
    }

    public void setKpointId(int kpointId) {
        this.kpointId = kpointId;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getTotalPlayTime() {
        return totalPlayTime;
    }

    public void setTotalPlayTime(int totalPlayTime) {
        this.totalPlayTime = totalPlayTime;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }
}
