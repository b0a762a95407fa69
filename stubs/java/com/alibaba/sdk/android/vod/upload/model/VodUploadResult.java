/*
 * Stand-in for the Alibaba Cloud VOD upload SDK (com.alibaba.sdk.android.vod.upload, not served): what the upload address answered to a finished upload.
 */
package com.alibaba.sdk.android.vod.upload.model;

public class VodUploadResult {
    private final int httpCode;
    private final String responseBody;

    public VodUploadResult(int httpCode, String responseBody) {
        this.httpCode = httpCode;
        this.responseBody = responseBody;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
