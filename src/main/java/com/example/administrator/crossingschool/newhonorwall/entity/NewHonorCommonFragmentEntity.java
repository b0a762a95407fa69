package com.example.administrator.crossingschool.newhonorwall.entity;

/**
 * JSON body of the honour wall request: the chosen level (null on the first load) and whose wall
 * it is (0 = the signed-in user).
 */
public class NewHonorCommonFragmentEntity {
    private Integer levelId;
    private int userId;

    public Integer getLevelId() {
        return levelId;
    }

    public void setLevelId(Integer levelId) {
        this.levelId = levelId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
