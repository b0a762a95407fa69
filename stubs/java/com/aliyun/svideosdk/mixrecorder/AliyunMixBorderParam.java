/*
 * Stand-in for the Alibaba Cloud short-video SDK (com.aliyun.svideosdk, not served): the border
 * drawn round the camera picture in the mixed output.
 */
package com.aliyun.svideosdk.mixrecorder;

public class AliyunMixBorderParam {
    private int borderWidth;
    private int borderColor;
    private float cornerRadius;

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public static class Builder {
        private final AliyunMixBorderParam param = new AliyunMixBorderParam();

        public Builder borderWidth(int width) {
            param.borderWidth = width;
            return this;
        }

        public Builder borderColor(int color) {
            param.borderColor = color;
            return this;
        }

        public Builder cornerRadius(float radius) {
            param.cornerRadius = radius;
            return this;
        }

        public AliyunMixBorderParam build() {
            return param;
        }
    }
}
