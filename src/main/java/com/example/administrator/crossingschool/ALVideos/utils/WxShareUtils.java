/*
 * Sends a video link to a WeChat chat through the WeChat Open SDK. It creates the API object,
 * stops if the client is missing, registers the app ID, wraps the path in a video message with a
 * fixed title and description, and sends the request.
 */
package com.example.administrator.crossingschool.ALVideos.utils;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享视频到微信好友
 */
public class WxShareUtils {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * @param videoPath 视频地址
     */
    public static void shareWebvideo(Context context, String videoPath) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        // When WeChat is not installed, a short toast is shown and the method returns before
        // registering or sending anything.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(APP_ID);

        WXVideoObject video = new WXVideoObject();
        // The given path goes into videoUrl unchanged, with no check or conversion.
        video.videoUrl = videoPath;

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = "我的合拍视频";
        msg.description = "快来看看我拍的视频吧";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is made unique per call from the current time in milliseconds, so two
        // shares in the same millisecond would get the same id.
        req.transaction = "video" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession sends to a single chat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
