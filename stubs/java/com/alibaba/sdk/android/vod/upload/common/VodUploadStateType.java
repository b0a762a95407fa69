/*
 * Stand-in for the Alibaba Cloud VOD upload SDK (com.alibaba.sdk.android.vod.upload, not served): the state of the upload client.
 */
package com.alibaba.sdk.android.vod.upload.common;

public enum VodUploadStateType {
    INIT,
    STARTED,
    STOPED,
    FINISHED
}
