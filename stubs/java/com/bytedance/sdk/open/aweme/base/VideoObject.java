/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open, not served): local video files to share.
 */
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class VideoObject implements IMediaObject {
    public ArrayList<String> mVideoPaths;

    @Override
    public boolean checkArgs() {
        return mVideoPaths != null && !mVideoPaths.isEmpty();
    }
}
