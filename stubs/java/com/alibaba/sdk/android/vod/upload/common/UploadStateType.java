/*
 * Stand-in for the Alibaba Cloud VOD upload SDK (com.alibaba.sdk.android.vod.upload, not served): the state of one queued file.
 */
package com.alibaba.sdk.android.vod.upload.common;

public enum UploadStateType {
    INIT,
    UPLOADING,
    SUCCESS,
    FAIlURE,
    CANCELED
}
