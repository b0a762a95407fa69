package com.example.administrator.crossingschool.UWorld.UEntity;

/**
 * {success, message, entity}: entity 表示用户是否开通了U世界
 */
public class ToUWorldEntity {
    private boolean success;
    private String message;
    private boolean entity;

    public boolean getEntity() {
        return entity;
    }

    @Override
    public String toString() {
        return "ToUWorldEntity{" +
                "success=" + success +
                ", message='" + message + '\'' +
                ", entity=" + entity +
                '}';
    }
}
