/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open, not served): the media part of a share request.
 */
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {
    public IMediaObject mMediaObject;

    public boolean checkArgs() {
        return mMediaObject != null && mMediaObject.checkArgs();
    }
}
