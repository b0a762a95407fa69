/*
 * Immutable placement of one picture in the output frame: a height ratio and a centre point, each
 * a fraction of the frame. AlivcMixRecorder creates one for the camera and one for the template
 * for each split mode.
 */
package com.example.administrator.crossingschool.ALVideos.bean;

/**
 * 合拍时摄像头画面在录制区域中的位置：中心点（0~1 的比例）和高度比例
 */
public class VideoDisplayParam {
    private final float heightRatio;
    private final float centerX;
    private final float centerY;

    /**
     * For example, height 0.5 centred at (0.5, 0.75) covers the lower half, spanning 0.5 to 1.0 of
     * the frame height.
     */
    public VideoDisplayParam(float heightRatio, float centerX, float centerY) {
        this.heightRatio = heightRatio;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }
}
