package com.example.administrator.crossingschool.newhonorwall.entity;

/**
 * JSON body of the achievement activation: {id}.
 */
public class ActivationEntity {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
