/*
 * Stand-in for the Alibaba Cloud short-video recorder SDK callback (com.aliyun.svideosdk, not
 * served; the recorder engine itself is native): events of a recording session.
 */
package com.aliyun.svideosdk.common.callback.recorder;

public interface OnRecordCallback {
    void onClipComplete(boolean validClip, long clipDuration);

    void onFinish(String outputPath);

    void onProgress(long duration);

    void onMaxDuration();

    void onError(int errorCode);

    void onInitReady();
}
