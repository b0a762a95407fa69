package com.example.administrator.crossingschool.my.API.APIEntity;

/**
 * JSON body of the course card request: {kpointId, userId} (userId 0 = the signed-in user).
 */
public class CourseDetaiApiEntity {
    private int kpointId;
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getKpointId() {
        return kpointId;
    }

    public void setKpointId(int kpointId) {
        this.kpointId = kpointId;
    }
}
