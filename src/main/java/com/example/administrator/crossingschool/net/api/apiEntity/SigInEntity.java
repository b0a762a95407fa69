/*
 * Write-only request body that pairs a kpointId with a type. Both are ints, so a value never set
 * serializes as 0.
 */
package com.example.administrator.crossingschool.net.api.apiEntity;

/**
 * 签到请求
 */
public class SigInEntity {
    private int kpointId;
    private int type;

    public void setKpointId(int kpointId) {
        this.kpointId = kpointId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
