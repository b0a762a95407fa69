/*
 * Stand-in for the Alibaba Cloud VOD common library's device helper (com.aliyun.vod.common.utils,
 * not served): dp to px with the screen density.
 */
package com.aliyun.vod.common.utils;

import android.content.Context;

public class DeviceUtils {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
