package com.example.administrator.crossingschool.UWorld.UEntity;

/**
 * 节点视频看完的返回
 */
public class finishVideoEntity {
    private String errorCode;
    private String message;

    @Override
    public String toString() {
        return "finishVideoEntity{" +
                "errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
