/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open, not served): the calls an app makes to the Douyin app.
 */
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;

public interface DouYinOpenApi {
    boolean handleIntent(Intent intent, IApiEventHandler eventHandler);

    boolean isAppInstalled();

    boolean share(Share.Request request);
}
