/*
 * Value holder for the border drawn around the camera picture: a width, a colour and a corner
 * radius. It is built with a Builder and read through getters, and
 * AlivcMixRecorder.setMixBorderParam copies these values into the SDK's own border parameter.
 */
package com.example.administrator.crossingschool.ALVideos.bean;

/**
 * 合拍时摄像头画面的边框
 */
public class AlivcMixBorderParam {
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
        /**
         * The Builder fills one instance and build returns that same object. Setting a value after
         * build changes the param already handed out, and any value left unset stays 0.
         */
        private final AlivcMixBorderParam param = new AlivcMixBorderParam();

        public Builder borderWidth(int borderWidth) {
            param.borderWidth = borderWidth;
            return this;
        }

        public Builder cornerRadius(float cornerRadius) {
            param.cornerRadius = cornerRadius;
            return this;
        }

        public Builder borderColor(int borderColor) {
            param.borderColor = borderColor;
            return this;
        }

        public AlivcMixBorderParam build() {
            return param;
        }
    }
}
