/*
 * Holds one record of a user id, topic id, progress string and an isAllOpen flag, with getters,
 * setters and a toString.
 */
package com.example.administrator.crossingschool.UWorld.UEntity;

public class UWorldSQLEntity {
    /**
     * userid and isAllOpen are primitive ints, so they default to 0 rather than null when never
     * set.
     */
    private int userid;
    private String topicId;
    private String progress;
    /*表示是否 可回看*/
    private int isAllOpen;

    public int getUserid() {
        return this.userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getTopicId() {
        return this.topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getProgress() {
        return this.progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getIsAllOpen() {
        return this.isAllOpen;
    }

    public void setIsAllOpen(int isAllOpen) {
        this.isAllOpen = isAllOpen;
    }

    @Override
    public String toString() {

        // progress is a String but is printed without quotes, unlike topicId.
        return "UWorldSQLEntity{" +
                "userid=" + userid +
                ", topicId='" + topicId + '\'' +
                ", progress=" + progress +
                ", isAllOpen=" + isAllOpen +
                '}';
    }
}
