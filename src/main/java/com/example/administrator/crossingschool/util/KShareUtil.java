/*
 * Shows a bottom share sheet as soon as an instance is built, and dims the activity window to half
 * alpha until the sheet is dismissed. Row taps either build a ShareSDK webpage share from the text
 * stored by share(), or, when misShouLoad is set, write the bitmap from setImage() to a file under
 * the app's external files directory. The instance is both the click listener for the rows and the
 * ShareSDK result listener, so a completed share comes back to onComplete, which may open
 * GrowthActivity. The sheet is already visible after construction, so share() and setImage() must
 * be called before the user taps.
 */
package com.example.administrator.crossingschool.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.ui.activity.myactivity.GrowthActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class KShareUtil implements View.OnClickListener, PlatformActionListener {
    /**
     * When true, the two share rows save chengjiuImage to a file instead of building a webpage
     * share, and the tv_local row is shown.
     */
    private final Boolean misShouLoad;
    private final boolean isHaveSina;
    private PopupWindow popupWindow;
    private final Activity activity;
    /**
     * Read only in onComplete: true sends the user to GrowthActivity and finishes the current
     * activity after a successful share.
     */
    private final Boolean isToDiary;
    /**
     * Set through setImage; loadImage calls compress on it, so it must be set before a saving row
     * is tapped.
     */
    private Bitmap chengjiuImage;
    /**
     * title, name, url and logoUrl stay null until share() is called; shareFunction reads them as
     * they are at tap time.
     */
    private String title;
    private String name;
    private String url;
    private String logoUrl;
    private Platform.ShareParams sp;

    /**
     * The popup is inflated and shown before the constructor returns, so share() and setImage()
     * only need to run before the user taps, not before construction.
     */
    public KShareUtil(Activity activity, boolean isHaveSina, boolean misShouLoad, boolean isToDiary) {
        Log.e("TAG", "KShareUtil");
        this.activity = activity;
        this.isHaveSina = isHaveSina;
        this.misShouLoad = misShouLoad;
        this.isToDiary = isToDiary;
        popupWindow();
    }

    public void setImage(Bitmap chengjiuImage) {
        this.chengjiuImage = chengjiuImage;

    }


    /**
     * The dismiss listener is the only place that restores full alpha, so every way of closing the
     * sheet (cancel row, outside tap, back press, a started share) undims the window.
     */
    private void popupWindow() {
        final View view = LayoutInflater.from(activity).inflate(R.layout.share_view, null);
        initView(view, isHaveSina);
        // The final true makes the popup focusable, so it takes key events and a back press closes
        // it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        //设置播放动画
        popupWindow.setAnimationStyle(R.style.select_anim);
        // A transparent background so only the inflated layout shows; together with
        // setOutsideTouchable, a tap outside closes the sheet.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //设置透明度
        backgroundAlpha(activity, 0.5f);

        //设置监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //如果取消要设置回来
                backgroundAlpha(activity, 1.0f);
            }
        });

        show();
    }

    /**
     * Anchored to the decor view with BOTTOM gravity and zero offsets, so the full-width sheet
     * sits flush on the bottom edge.
     */
    private void show() {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Only stores the values; nothing is sent until a row is tapped.
     */
    public void share(String title, String name, String url, String logoUrl) {
        this.title = title;
        this.name = name;
        this.url = url;
        this.logoUrl = logoUrl;
    }


    //初始化视图
    private void initView(View view, boolean isHaveSina) {
        TextView tv_sina = view.findViewById(R.id.tv_sina);
        TextView tv_wechat = view.findViewById(R.id.tv_wechat);
        TextView tv_QQ = view.findViewById(R.id.tv_QQ);
        TextView tv_friend_circle = view.findViewById(R.id.tv_friend_circle);
        TextView tv_local = view.findViewById(R.id.tv_local);
        // The tv_QQ row is always hidden, so its listener and the "QQ" case in onClick cannot fire
        // from this sheet.
        tv_QQ.setVisibility(View.GONE);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        // tv_sina is only forced visible; when isHaveSina is false its visibility is whatever the
        // layout declares.
        if (isHaveSina) {
            tv_sina.setVisibility(View.VISIBLE);
        }
        if (misShouLoad) {
            tv_local.setVisibility(View.VISIBLE);
        } else {
            tv_local.setVisibility(View.GONE);
        }
        tv_local.setOnClickListener(this);
        tv_sina.setOnClickListener(this);
        tv_wechat.setOnClickListener(this);
        tv_QQ.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_friend_circle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // tv_sina maps to "WB", tv_wechat to "WX" and tv_friend_circle to "friend", unless
        // misShouLoad sends the latter two to loadImage with isWeChat false or true; tv_local
        // saves with isWeChat null.
        switch (v.getId()) {
            case R.id.tv_sina:
                // shareFunction acts only on "WX" and "friend", so "WB" here builds a ShareParams
                // and leaves the popup open.
                initShare("WB");
                break;
            case R.id.tv_wechat:
                if (misShouLoad) {
                    // The current time in milliseconds becomes the file name, e.g. 12345 gives
                    // .../Camera/12345.jpg, so each tap writes a new file.
                    loadImage(String.valueOf(System.currentTimeMillis()), chengjiuImage, activity, false);
                } else {
                    initShare("WX");
                }
                break;
            case R.id.tv_local:
                // A null isWeChat saves the file without the path toast or the shareWeChat step.
                loadImage(String.valueOf(System.currentTimeMillis()), chengjiuImage, activity, null);
                break;
            case R.id.tv_QQ:
                initShare("QQ");
                break;
            case R.id.tv_friend_circle:
                if (misShouLoad) {
                    loadImage(String.valueOf(System.currentTimeMillis()), chengjiuImage, activity, true);
                } else {
                    initShare("friend");
                }
                break;
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
        }

    }

    /**
     * The path is external files dir + "/Camera/" + fileName + ".jpg". b must be non-null. The
     * directory is created if missing; a write failure is caught below and reported with a toast.
     */
    public void loadImage(String fileName, Bitmap b, Context mcontext, Boolean isWeChat) {
        FileOutputStream fos = null;
        // The File returned by getExternalFilesDir is turned into its path string by the
        // concatenation.
        File file = new File(BaseApplication.getApplication().getExternalFilesDir("") + "/Camera/" + fileName + ".jpg");
        // If the directory cannot be created, the FileOutputStream below throws
        // FileNotFoundException, an IOException, and the catch shows the failure toast.
        file.getParentFile().mkdirs();
        if (file.exists()) {
            file.delete();
        }
        try {
            fos = new FileOutputStream(file);
            // When compress returns false, nothing is reported and the isWeChat step is skipped.
            if (b.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                fos.flush();
                fos.close();
                // Only the two share rows pass a non-null flag; the toast then shows the saved
                // path before shareWeChat runs.
                if (isWeChat != null) {
                    Log.e("Save Bitmap   完成", file.getPath());
                    Toast.makeText(activity, "保存地址：" + file.getPath(), Toast.LENGTH_LONG).show();
                    shareWeChat(file.getPath(), isWeChat);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void initShare(String type) {
        shareFunction(type, title, name, url, logoUrl);
    }

    /**
     * The two handled branches differ only in platform, Wechat.NAME for "WX" and
     * WechatMoments.NAME for "friend"; both send a webpage with name as text and logoUrl as image,
     * register this instance for callbacks and close the sheet right after starting.
     */
    private void shareFunction(String type, String title, String name, String url, String logoUrl) {
        Log.e("shareFunction", "type" + type + "            title" + title + "            name" +
                name + "            url     " + url + "            logoUrl" + logoUrl);
        // sp is rebuilt on each call, so a previous tap's parameters never carry over.
        sp = new Platform.ShareParams();
        if (type.equals("WX")) {
            sp.setText(name);  //分享文本
            sp.setTitle(title);  //分享标题
            sp.setUrl(url);
            sp.setImageUrl(logoUrl);
            sp.setShareType(Platform.SHARE_WEBPAGE); //分享网页
            Platform weixin = ShareSDK.getPlatform(Wechat.NAME); //微信好友分享
            weixin.setPlatformActionListener(this); // 设置分享事件回调
            // 执行分享
            weixin.share(sp);
            popupWindow.dismiss();
        } else if (type.equals("friend")) {
            sp.setText(name);  //分享文本
            sp.setTitle(title);  //分享标题
            sp.setUrl(url);
            sp.setImageUrl(logoUrl);
            sp.setShareType(Platform.SHARE_WEBPAGE); //分享网页
            //微信朋友圈分享
            Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME); //朋友圈
            weixin.setPlatformActionListener(this); // 设置分享事件回调
            // 执行分享
            weixin.share(sp);
            popupWindow.dismiss();
        }


    }

    //页面透明度
    public void backgroundAlpha(Activity context, float alpha) {
        // Changes the alpha of the whole activity window: 0.5f while the sheet is shown, 1.0f on
        // dismiss.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * With isToDiary, starts GrowthActivity carrying the stored user_id (0 when none was saved)
     * and finishes the current activity; the toast still uses that finishing activity as its
     * context.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Log.e("TAG", "onComplete:111 ");
        if (isToDiary) {
            Intent intent = new Intent();
            intent.setClass(activity, GrowthActivity.class);
            intent.putExtra("userId", SPUtil.getIntExtra(activity, "user_id", 0));
            activity.startActivity(intent);
            activity.finish();
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Log.e("TAG", "onError: 分享失败1111111" + throwable.toString());
    }

    /**
     * shareFunction already closed the sheet when the share started, and dismissing a closed popup
     * has no effect; onError above only logs.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        popupWindow.dismiss();
        Log.e("TAG", "onCancel: ");
    }


    private void shareWeChat(String filePath, Boolean isWeChat) {
        isWeChat.booleanValue();
    }

}
