/*
 * Contract for a recorder that captures the camera and a template video together; AlivcMixRecorder
 * implements it by forwarding to the Aliyun SDK. Its methods cover setup, meaning border, views,
 * callback, focus and output path, then a preview and recording lifecycle that ends in release.
 */
package com.example.administrator.crossingschool.ALVideos.mInterface;

import android.view.SurfaceView;

import com.aliyun.svideosdk.common.callback.recorder.OnRecordCallback;
import com.example.administrator.crossingschool.ALVideos.bean.AlivcMixBorderParam;
import com.example.administrator.crossingschool.ALVideos.bean.VideoDisplayParam;

/**
 * 合拍录制器：摄像头画面和模板视频画面一起录制，合成为一个文件
 */
public interface AlivcIMixRecorderInterface {

    void setMixBorderParam(AlivcMixBorderParam param);

    /**
     * @param cameraView 摄像头预览
     * @param playerView 模板视频
     */
    void setDisplayView(SurfaceView cameraView, SurfaceView playerView);

    VideoDisplayParam getRecordDisplayParam();

    void setOnRecordCallback(OnRecordCallback callback);

    void setFocus(float xRatio, float yRatio);

    void setOutputPath(String outputPath);

    void startPreview();

    void stopPreview();

    void startRecording();

    void stopRecording();

    void finishRecording();

    void release();
}
