/*
 * Request body holding one kpointId, set before serialization. It has no getter, so it is read
 * only reflectively.
 */
package com.example.administrator.crossingschool.net.api.apiEntity;

/**
 * 获取签到日历的请求
 */
public class NewSignInApi {
    private int kpointId;

    public void setKpointId(int kpointId) {
        this.kpointId = kpointId;
    }
}
