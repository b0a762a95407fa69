/*
 * Stand-in for the Alibaba Cloud short-video SDK (com.aliyun.svideosdk, not served): the video the
 * mix recorder plays beside the camera, and the output size.
 */
package com.aliyun.svideosdk.mixrecorder;

public class AliyunMixMediaInfoParam {
    private String mixVideoFilePath;
    private int outputWidth;
    private int outputHeight;

    public String getMixVideoFilePath() {
        return mixVideoFilePath;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public static class Builder {
        private final AliyunMixMediaInfoParam param = new AliyunMixMediaInfoParam();

        public Builder mixVideoFilePath(String path) {
            param.mixVideoFilePath = path;
            return this;
        }

        public Builder outputWidth(int width) {
            param.outputWidth = width;
            return this;
        }

        public Builder outputHeight(int height) {
            param.outputHeight = height;
            return this;
        }

        public AliyunMixMediaInfoParam build() {
            return param;
        }
    }
}
