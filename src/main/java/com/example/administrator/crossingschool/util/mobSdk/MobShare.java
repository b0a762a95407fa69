/*
 * Checks whether a share target app is installed before sharing, and shows a toast naming the
 * missing client when it is not. For Douyin, it downloads the feed's video to a local file, then
 * passes that file path to DouYinOpenApi as a single-video share request. The call order is Tiktok
 * → loadFile → the download's success callback → shareDouYin, so sharing happens asynchronously
 * and only after a successful download. getPlatform builds the list of share options the UI can
 * offer. The activity is held only weakly, and the static mShareBuilder is only read here, for
 * logging.
 */
package com.example.administrator.crossingschool.util.mobSdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.entity.FeedsEntity;
import com.example.administrator.crossingschool.util.ToastUtils;
import com.example.administrator.crossingschool.weex.util.DownloadUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MobShare {
    /**
     * Weak reference, so this helper does not keep the activity alive after it is destroyed.
     */
    private WeakReference<FragmentActivity> mActivity;
    /**
     * Shared by every instance because it is static; in this class it is only read inside
     * shareToWechat's not-installed branch.
     */
    private static ShareBuilder mShareBuilder;

    public MobShare(FragmentActivity activity) {
        this.mActivity = new WeakReference<>(activity);
    }

    /**
     * 分享到微信
     */
    public void shareToWechat() {
        // When WeChat is missing, the toast is shown and the current builder fields are logged
        // before returning.
        if (!isWechatAvilible()) {
            ToastUtils.showShort("微信客户端未安装");
            if (mShareBuilder != null) {
                Log.e("TAGshareToWechat", "" + mShareBuilder.title);
                Log.e("TAGshareToWechat", "" + mShareBuilder.content);
                Log.e("TAGshareToWechat", "" + mShareBuilder.clickLink);
                Log.e("TAGshareToWechat", "" + mShareBuilder.imgUrl);
            }
            return;
        }
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareToWechatMoments() {
        if (!isWechatAvilible()) {
            ToastUtils.showShort("微信客户端未安装");
            return;
        }
    }

    /**
     * 分享到微信收藏
     */
    public void shareToWechatFavorite() {
        if (!isWechatAvilible()) {
            ToastUtils.showShort("微信客户端未安装");
            return;
        }
    }

    /**
     * 分享到QQ
     */
    public void shareToQQ() {
        if (!isQQAvilible()) {
            ToastUtils.showShort("QQ客户端未安装");
            return;
        }
    }

    /**
     * 分享到QQ空间
     */
    public void shareToQZone() {
        if (!isQQAvilible()) {
            ToastUtils.showShort("QQ客户端未安装");
            return;
        }
    }

    /**
     * 分享到新浪微博
     */
    public void shareSina() {
        if (!isSinaAvilible()) {
            ToastUtils.showShort("微博客户端未安装");
            return;
        }
    }

    /**
     * Requires the main Douyin app or its lite edition (see isTiktok); otherwise it toasts and
     * returns without downloading anything.
     */
    public void Tiktok(FeedsEntity model, DouYinOpenApi douYinOpenApi, Context context) {
        if (!isTiktok()) {
            ToastUtils.showShort("抖音客户端未安装");
            return;
        }
        String videoUrl = model.videoUrl;
        // The target is the app's external files directory plus "/temp/.nomedia", built by string
        // concatenation, so every video uses this same fixed path.
        String filePath = BaseApplication.getApplication().getExternalFilesDir("") + "/temp/" + ".nomedia";
        // Returns before the download finishes; the share itself is triggered later from the
        // download callback.
        loadFile(videoUrl, filePath, context, douYinOpenApi);

        Log.e("TAGTiktok", "x" + videoUrl);
    }


    /**
     * Wraps DownloadUtil with a listener; only onDownloadSuccess continues to shareDouYin, while
     * progress and failure are just logged.
     */
    private void loadFile(String url, String filePath, Context context, DouYinOpenApi douYinOpenApi) {
        Log.e("TAG", "开始下载" + "  url is:" + url + "             " + filePath + "  ");
        DownloadUtil.get().download(url, filePath, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                Log.e("TAG", "File is:" + file.toString());
                // Shares the downloaded file's path rather than the remote URL, because the Douyin
                // request takes local video paths.
                shareDouYin(file.toString(), douYinOpenApi);
                Log.e("TAG", "分享");
            }

            @Override
            public void onDownloading(long progress, long total) {
                Log.e("TAG", "  下载进度  " + progress);
            }

            @Override
            public void onDownloadFailed(Exception exception) {
                // On failure nothing is shown to the user and no share is attempted.
                Log.e("TAG", "下载失败   " + exception.toString());
            }
        });
    }

    /**
     * 打开抖音分享视频
     *
     * @param path 视频的本地地址路径（一个路径）
     */
    public void shareDouYin(String path, DouYinOpenApi douYinOpenApi) {
        Log.e("分享", "          " + path + "     " + douYinOpenApi.toString());


        // The request is nested as Request → MediaContent → VideoObject, and the VideoObject
        // carries the list of local paths.
        Share.Request request = new Share.Request();
        // 构造视频路径列表
        ArrayList<String> localImages = new ArrayList<>();
        // The list holds exactly one entry here; adding more paths would share several videos in
        // one request.
        localImages.add(path);
        Log.e("分享", "          1");
        // 如果想分享多个视频可以通过添加多个videoPath
        VideoObject videoObject = new VideoObject();
        Log.e("分享", "          2");
        videoObject.mVideoPaths = localImages;
        Log.e("分享", "          3");
        // 设置分享内容
        MediaContent mediaContent = new MediaContent();
        mediaContent.mMediaObject = videoObject;
        request.mMediaContent = mediaContent;
        Log.e("分享", "          4");

        // Hands the assembled request to the Douyin SDK, which is expected to open the Douyin app.
        douYinOpenApi.share(request);
        Log.e("分享", "          5");
    }

    /**
     * 获取 所有支持分享的平台
     */
    public static List<SharePlatform> getPlatform() {
        // The WeChat entries appear only if their SDK classes are on the classpath; the Douyin
        // entry is added unconditionally, so the list is never empty.
        List<SharePlatform> list = new ArrayList<>();
        if (platformIsAvilible("cn.sharesdk.wechat.friends.Wechat")){
            list.add(new SharePlatform("微信好友", R.drawable.share_wechat, "Wechat"));
        }
        if (platformIsAvilible("cn.sharesdk.wechat.moments.WechatMoments")){
            list.add(new SharePlatform("微信朋友圈", R.drawable.share_moment, "WechatMoments"));
        }

        // The third argument "Tiktok" matches the name of the method that handles this entry.
        list.add(new SharePlatform("分享抖音", R.drawable.douyin, "Tiktok"));
        return list;
    }


    /**
     * 判断是否集成了该分享平台的类
     *
     * @param className 所要判断的平台
     */
    private static boolean platformIsAvilible(String className) {
        boolean flag = false;
        try {
            Class.forName(className);
            flag = true;
        } catch (ClassNotFoundException e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 判断是否安装微信
     */
    private boolean isWechatAvilible() {
        boolean isInstallWX = false;
        PackageManager packageManager = BaseApplication.getApplication().getPackageManager();// 获取packagemanager
        // Every call scans the whole installed-package list and stops at the first match; it
        // returns false if the list is null or contains no match.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // The comparison is exact and case-sensitive, unlike the QQ and Douyin checks.
                if (pn.equals("com.tencent.mm")) {
                    isInstallWX = true;
                    break;
                }
            }
        }
        return isInstallWX;
    }

    private boolean isTiktok() {
        boolean isInstallWX = false;
        PackageManager packageManager = BaseApplication.getApplication().getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;

                // Logs every package name it scans until a match is found, so the log grows with
                // the number of installed apps.
                Log.e("包名", "" + pn);

                // Case-insensitive match on either Douyin package, so the lite edition also counts
                // as installed.
                if (pn.equalsIgnoreCase("com.ss.android.ugc.aweme") || pn.equalsIgnoreCase("com.ss.android.ugc.aweme.lite")) {
                    isInstallWX = true;
                    break;
                }
            }
        }
        return isInstallWX;
    }

    /**
     * 判断是否安装QQ
     */
    private boolean isQQAvilible() {
        boolean isInstallQQ = false;
        PackageManager packageManager = BaseApplication.getApplication().getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // Either the lite or the full QQ package satisfies the check.
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    isInstallQQ = true;
                    break;
                }
            }
        }
        return isInstallQQ;
    }

    /**
     * 判断是否安装微博
     */
    private boolean isSinaAvilible() {
        boolean isInstallSina = false;
        PackageManager packageManager = BaseApplication.getApplication().getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // Only the single Weibo package name is accepted, compared exactly.
                if (pn.equals("com.sina.weibo")) {
                    isInstallSina = true;
                    break;
                }
            }
        }
        return isInstallSina;
    }




}
