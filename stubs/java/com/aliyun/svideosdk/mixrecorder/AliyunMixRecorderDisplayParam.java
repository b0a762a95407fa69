/*
 * Stand-in for the Alibaba Cloud short-video SDK (com.aliyun.svideosdk, not served): where one
 * picture (camera or played video) sits in the mixed output, as ratios of the output size.
 */
package com.aliyun.svideosdk.mixrecorder;

public class AliyunMixRecorderDisplayParam {
    private float heightRatio;
    private float xInCenterRatio;
    private float yInCenterRatio;
    private int layoutLevel;

    public float getHeightRatio() {
        return heightRatio;
    }

    public float getXInCenterRatio() {
        return xInCenterRatio;
    }

    public float getYInCenterRatio() {
        return yInCenterRatio;
    }

    public int getLayoutLevel() {
        return layoutLevel;
    }

    public static class Builder {
        private final AliyunMixRecorderDisplayParam param = new AliyunMixRecorderDisplayParam();

        public Builder heightRatio(float ratio) {
            param.heightRatio = ratio;
            return this;
        }

        public Builder xInCenterRatio(float ratio) {
            param.xInCenterRatio = ratio;
            return this;
        }

        public Builder yInCenterRatio(float ratio) {
            param.yInCenterRatio = ratio;
            return this;
        }

        public Builder layoutLevel(int level) {
            param.layoutLevel = level;
            return this;
        }

        public AliyunMixRecorderDisplayParam build() {
            return param;
        }
    }
}
