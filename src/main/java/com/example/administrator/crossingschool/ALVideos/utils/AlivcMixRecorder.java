/*
 * Wraps the Aliyun mix recorder. The constructor turns the split mode into two placements, one for
 * the camera and one for the template, and registers them with the template path and a 720x1280
 * output. Every other method converts this project's types where needed and forwards to the SDK
 * recorder, so call order follows what the SDK requires. The camera placement stays readable
 * through getRecordDisplayParam.
 */
package com.example.administrator.crossingschool.ALVideos.utils;

import android.content.Context;
import android.view.SurfaceView;

import com.aliyun.svideosdk.common.callback.recorder.OnRecordCallback;
import com.aliyun.svideosdk.mixrecorder.AliyunIMixRecorder;
import com.aliyun.svideosdk.mixrecorder.AliyunMixBorderParam;
import com.aliyun.svideosdk.mixrecorder.AliyunMixMediaInfoParam;
import com.aliyun.svideosdk.mixrecorder.AliyunMixRecorderDisplayParam;
import com.aliyun.svideosdk.mixrecorder.impl.AliyunMixRecorderCreator;
import com.example.administrator.crossingschool.ALVideos.bean.AlivcMixBorderParam;
import com.example.administrator.crossingschool.ALVideos.bean.VideoDisplayParam;
import com.example.administrator.crossingschool.ALVideos.mInterface.AlivcIMixRecorderInterface;

/**
 * 合拍录制器：用阿里云合拍录制，摄像头画面和模板视频按分屏方式合成
 */
public class AlivcMixRecorder implements AlivcIMixRecorderInterface {

    /**
     * 输出视频的宽高
     */
    private static final int OUTPUT_WIDTH = 720;
    /**
     * A portrait 9:16 frame; the ratios in VideoDisplayParam are fractions of this frame.
     */
    private static final int OUTPUT_HEIGHT = 1280;

    private final AliyunIMixRecorder mRecorder;
    private final VideoDisplayParam recordDisplayParam;
    private final VideoDisplayParam playerDisplayParam;

    /**
     * @param mixVideoPath 模板视频
     * @param videoType    0 上下（模板在上）、1 左右（模板在右）、2 模板全屏，摄像头在右上角的小圆里
     */
    public AlivcMixRecorder(Context context, String mixVideoPath, int videoType) {
        // Mode 1: both pictures are full height, with the camera centred at x 0.25 and the
        // template at x 0.75. Mode 2: the template fills the frame and the camera is quarter
        // height, centred at (0.75, 0.2). Any other value, including 0: each picture is half
        // height, with the camera centred at y 0.75 and the template at y 0.25.
        switch (videoType) {
            case 1:
                recordDisplayParam = new VideoDisplayParam(1f, 0.25f, 0.5f);
                playerDisplayParam = new VideoDisplayParam(1f, 0.75f, 0.5f);
                break;
            case 2:
                recordDisplayParam = new VideoDisplayParam(0.25f, 0.75f, 0.2f);
                playerDisplayParam = new VideoDisplayParam(1f, 0.5f, 0.5f);
                break;
            default:
                recordDisplayParam = new VideoDisplayParam(0.5f, 0.5f, 0.75f);
                playerDisplayParam = new VideoDisplayParam(0.5f, 0.5f, 0.25f);
                break;
        }
        // The SDK instance is created once and held in a final field for this wrapper's whole
        // life.
        mRecorder = AliyunMixRecorderCreator.createAlivcMixRecorderInstance(context);
        AliyunMixMediaInfoParam mediaInfo = new AliyunMixMediaInfoParam.Builder()
                .mixVideoFilePath(mixVideoPath)
                .outputWidth(OUTPUT_WIDTH)
                .outputHeight(OUTPUT_HEIGHT)
                .build();
        // The camera gets layout level 2 and the template level 1. In mode 2 the two areas
        // overlap, so these levels decide which picture is stacked over the other.
        mRecorder.setMixMediaInfo(mediaInfo, toDisplayParam(recordDisplayParam, 2), toDisplayParam(playerDisplayParam, 1));
    }

    /**
     * Copies one VideoDisplayParam into the SDK's display builder together with the given layout
     * level.
     */
    private static AliyunMixRecorderDisplayParam toDisplayParam(VideoDisplayParam param, int layoutLevel) {
        return new AliyunMixRecorderDisplayParam.Builder()
                .heightRatio(param.getHeightRatio())
                .xInCenterRatio(param.getCenterX())
                .yInCenterRatio(param.getCenterY())
                .layoutLevel(layoutLevel)
                .build();
    }

    @Override
    public void setMixBorderParam(AlivcMixBorderParam param) {
        // A null param is ignored, leaving whatever border the SDK already has.
        if (param == null) {
            return;
        }
        mRecorder.setMixBorderParam(new AliyunMixBorderParam.Builder()
                .borderWidth(param.getBorderWidth())
                .borderColor(param.getBorderColor())
                .cornerRadius(param.getCornerRadius())
                .build());
    }

    @Override
    public void setDisplayView(SurfaceView cameraView, SurfaceView playerView) {
        // Argument order matters: the camera view comes first and the template player second.
        mRecorder.setDisplayView(cameraView, playerView);
    }

    @Override
    public VideoDisplayParam getRecordDisplayParam() {
        // Returns the instance chosen in the constructor; VideoDisplayParam has only final fields,
        // so callers cannot change it.
        return recordDisplayParam;
    }

    @Override
    public void setOnRecordCallback(OnRecordCallback callback) {
        mRecorder.setOnRecordCallback(callback);
    }

    @Override
    public void setFocus(float xRatio, float yRatio) {
        mRecorder.setFocus(xRatio, yRatio);
    }

    @Override
    public void setOutputPath(String outputPath) {
        mRecorder.setOutputPath(outputPath);
    }

    @Override
    public void startPreview() {
        mRecorder.startPreview();
    }

    @Override
    public void stopPreview() {
        mRecorder.stopPreview();
    }

    @Override
    public void startRecording() {
        mRecorder.startRecording();
    }

    @Override
    public void stopRecording() {
        mRecorder.stopRecording();
    }

    @Override
    public void finishRecording() {
        mRecorder.finishRecording();
    }

    @Override
    public void release() {
        // mRecorder is final and never recreated, so this wrapper cannot be started again after
        // release.
        mRecorder.release();
    }
}
