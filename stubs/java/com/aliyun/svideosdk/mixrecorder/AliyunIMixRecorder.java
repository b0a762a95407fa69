/*
 * Stand-in for the Alibaba Cloud short-video SDK's mix ("合拍") recorder (com.aliyun.svideosdk,
 * not served; the engine is native): records the camera beside a playing video and writes one
 * mixed file. See impl.AliyunMixRecorderCreator for what the stand-in does.
 */
package com.aliyun.svideosdk.mixrecorder;

import android.view.SurfaceView;

import com.aliyun.svideosdk.common.callback.recorder.OnRecordCallback;

public interface AliyunIMixRecorder {
    void setMixMediaInfo(AliyunMixMediaInfoParam mediaInfo, AliyunMixRecorderDisplayParam recorderDisplay,
                         AliyunMixRecorderDisplayParam playerDisplay);

    void setDisplayView(SurfaceView recorderView, SurfaceView playerView);

    void setMixBorderParam(AliyunMixBorderParam borderParam);

    void setOutputPath(String outputPath);

    void setOnRecordCallback(OnRecordCallback callback);

    void setFocus(float xRatio, float yRatio);

    void startPreview();

    void stopPreview();

    int startRecording();

    void stopRecording();

    int finishRecording();

    void release();
}
