/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open, not served). The Douyin app is not installed here, so the API behaves as the SDK does without it:
 * share() sends nothing and returns false, isAppInstalled() is false, and handleIntent() finds no
 * Douyin response in an intent (returns false, calls no handler method).
 */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler eventHandler) {
                return false;
            }

            @Override
            public boolean isAppInstalled() {
                return false;
            }

            @Override
            public boolean share(Share.Request request) {
                Log.w("DouYinOpenApi", "share not sent: the Douyin app is not installed");
                return false;
            }
        };
    }
}
