/*
 * A plain data holder for one page's reading result, with a getter and setter for every field
 * except userId, which can only be set. All three int fields default to 0, and the String fields
 * default to null. toString lists all seven fields, which is how userId appears in log output.
 */
package com.example.administrator.crossingschool.PictureBooks.entity;

/**
 * 一页的跟读成绩, 对应本地 AchievementSurface 表的一行:
 * userid, resourcesid(绘本id), pagerid, audio, grade(星数), gradesize(版本), score
 */
public class EvaluationDataEntity {
    /**
     * userId has no getter, so outside code can only see it through toString or reflection.
     */
    private int userId;
    private String resourcesid;
    private String pagerid;
    private String audio;
    /**
     * grade, gradesize and score are primitives, so a missing value reads as 0 and cannot be told
     * apart from a real zero.
     */
    private int grade;
    private int gradesize;
    private int score;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getResourcesid() {
        return resourcesid;
    }

    public void setResourcesid(String resourcesid) {
        this.resourcesid = resourcesid;
    }

    public String getPagerid() {
        return pagerid;
    }

    public void setPagerid(String pagerid) {
        this.pagerid = pagerid;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getGradesize() {
        return gradesize;
    }

    public void setGradesize(int gradesize) {
        this.gradesize = gradesize;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * String fields are printed inside single quotes and ints are printed bare. A null audio
     * prints as audio='null'.
     */
    @Override
    public String toString() {
        return "EvaluationDataEntity{" +
                "userId=" + userId +
                ", resourcesid='" + resourcesid + '\'' +
                ", pagerid='" + pagerid + '\'' +
                ", audio='" + audio + '\'' +
                ", grade=" + grade +
                ", gradesize=" + gradesize +
                ", score=" + score +
                '}';
    }
}
