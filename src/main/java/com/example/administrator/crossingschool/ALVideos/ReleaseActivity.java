/*
 * Shows a recorded video for preview, lets the user edit its title, and publishes it in stages. A
 * publish tap posts the file path and title to an init-upload endpoint. Its reply carries the
 * upload address, credential and video id, and the file is then sent by the VOD upload client
 * using those values. On success a second request creates the short-video record from the video id
 * and the ids copied from ScreenUtils, and a share dialog opens. Two flags coordinate this: issend
 * keeps later taps from uploading again, and isSend makes the record request go out once per tap.
 */
package com.example.administrator.crossingschool.ALVideos;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.jzvd.JzvdStd;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.example.administrator.crossingschool.ALVideos.Api.PageListApi;
import com.example.administrator.crossingschool.ALVideos.ApiEntity.InitUploadApiEntity;
import com.example.administrator.crossingschool.ALVideos.ApiEntity.ShareApiEntity;
import com.example.administrator.crossingschool.ALVideos.Entity.InitUploadEntity;
import com.example.administrator.crossingschool.ALVideos.dialog.ShareDialog;
import com.example.administrator.crossingschool.ALVideos.utils.ScreenUtils;
import com.example.administrator.crossingschool.ALVideos.utils.WxShareUtils;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.sql.entity.EmojiFilter;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public  class ReleaseActivity extends AppCompatActivity implements View.OnClickListener, IApiEventHandler {

    private Context mContext;
    /**
     * Static, so one upload client is shared by every instance of this activity; upload() replaces
     * it and onDestroy stops and clears it.
     */
    private static VODUploadClientImpl mVodUploadClient;
    private String TAG = "ReleaseActivity";
    private Dialog dialog;
    private JzvdStd video_view;
    private String uploadPath;
    private EditText edit_title;
    private String title = null;
    /**
     * Reply of the init-upload request. onUploadStarted reads the upload address and credential
     * from it, and createShare reads the video id, so it is stored before upload() runs.
     */
    private InitUploadEntity initUploadEntity;
    private DouYinOpenApi douYinOpenApi;
    private String type;
    private Integer Tid;
    private Integer bgmId;
    /**
     * Set on the first publish tap and reset on any init or upload failure; while it is true,
     * further taps skip uploading and only open the share dialog.
     */
    private Boolean issend = false;
    private Boolean isSend;
    /**
     * Part size of 1024 × 1024 = 1,048,576 bytes, passed to setPartSize in upload().
     */
    private static final int DEF_PART_SIZE = 1024 * 1024;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        mContext = this;
        // Topic type, topic id and music id are copied once here from ScreenUtils static fields
        // and are only sent later, in createShare.
        type = ScreenUtils.type;
        Tid = ScreenUtils.Tid;
        bgmId = ScreenUtils.bgmId;
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        // Lets the DouYin SDK deliver a result carried by the launching intent to onResp or
        // onErrorIntent.
        douYinOpenApi.handleIntent(getIntent(), this);
        init();

    }

    public void init() {

        findViewById(R.id.img_return).setOnClickListener(this);
        findViewById(R.id.fabu).setOnClickListener(this);
        video_view = findViewById(R.id.video_view);
        // Path of the local video; playback, the media scan, both upload requests and both share
        // targets all use this one extra.
        uploadPath = getIntent().getStringExtra("fileName");
        edit_title = findViewById(R.id.edit_title);

        String user_name = SPUtil.getStringExtra(mContext, "user_name", "");
        String user_english_name = SPUtil.getStringExtra(mContext, "user_english_name", "");
        String titlename;

        if (ScreenUtils.titlename != null) {
            titlename = ScreenUtils.titlename;
        }else {
            titlename = "";
        }
        // The default title joins topic title, English name and name with hyphens, e.g. "A",
        // "Tom", "Li" gives "A-Tom-Li". A null topic title gives "-Tom-Li", so the field is never
        // empty unless the user clears it.
        edit_title.setText(titlename + "-" + user_english_name+"-"+user_name);


        // These are static player settings, so they apply to every JzvdStd player in the app, not
        // only this one.
        JzvdStd.SAVE_PROGRESS=false;
        JzvdStd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        video_view.setUp(uploadPath, "", JzvdStd.SCREEN_WINDOW_NORMAL);

        video_view.batteryLevel.setVisibility(View.GONE);
        video_view.startVideo();

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return:
                stopVideo();
                finish();
                break;
            case R.id.fabu:
                // This flag is consumed by onUploadSucceed, which then calls createShare.
                isSend = true;

                // The media-scan broadcast goes out on every publish tap, before the upload branch
                // is chosen.
                scanFile(mContext, uploadPath);
                // The first tap, or the first after a failure has reset issend, starts the upload
                // chain, and the share dialog then opens from onUploadSucceed. Later taps skip the
                // upload and only reopen the share dialog.
                if (!issend) {
                    issend = true;
                    shareWorks();
                } else {
                    share();
                }
                break;
            default:
                break;

        }
    }

    /**
     * The first handler shares the local file to DouYin; the second passes the file path to
     * WxShareUtils.
     */
    public void share() {
        ShareDialog dialog = new ShareDialog();
        dialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDouYin();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WxShareUtils.shareWebvideo(mContext, uploadPath);

            }
        });

        dialog.show(getSupportFragmentManager());

    }

    /**
     * Creates the progress dialog only when none is held, so repeated calls don't stack dialogs;
     * dismissLoadingDialog clears the field so the next upload builds a new one.
     */
    protected void showLoadingDialog() {
        if (dialog == null) {
            dialog = DialogUtil.ShowDefaultProDialog2(mContext, "  正在上传\n请勿离开...");
        }
    }

    protected void dismissLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

    }

    public void shareWorks() {

        // The title is trimmed, so one of only spaces counts as empty; that branch resets issend
        // so the user can tap again.
        title = edit_title.getText().toString().trim();
        Log.e(TAG, " 参数 " + TextUtils.isEmpty(title));


        if (TextUtils.isEmpty(title)){
            Toast.makeText(this,"请输入标题",Toast.LENGTH_SHORT).show();
            issend = false;
        }else {

            showLoadingDialog();

            Log.e(TAG, " 参数 " + title+"      "+uploadPath);

            // The body is the JSON of the file path and title. Only an errorCode of "0" in the
            // reply counts as success.
            InitUploadApiEntity initUploadApiEntity = new InitUploadApiEntity();

            initUploadApiEntity.setFileName(uploadPath);
            initUploadApiEntity.setTitle(title);

            String str = new Gson().toJson(initUploadApiEntity);
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, str);

            // The request runs on the IO scheduler and its callbacks on the main thread, so the
            // dialog and toasts below can be touched directly.
            RetrofitClient.getInstance(PageListApi.class, RetrofitClient.appUrl).getInitUpload("application/json; charset=UTF-8", body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<InitUploadEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                            Log.e(TAG, e.toString());
                            dismissLoadingDialog();
                            // Each failure path resets issend, so the next publish tap retries the
                            // whole chain instead of only opening the share dialog.
                            issend = false;
                            Toast.makeText(mContext, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(InitUploadEntity aLVideosResult) {
                            MainUtils.setLog(aLVideosResult.toString());
                            Log.e(TAG, aLVideosResult.toString());
                            MainUtils.setLog(aLVideosResult.toString());
                            if ("0".equals(aLVideosResult.getErrorCode())) {
                                // Stored before upload() because both the upload callback and
                                // createShare read it.
                                initUploadEntity = aLVideosResult;
                                upload();
                            } else {
                                dismissLoadingDialog();
                                issend = false;
                                Toast.makeText(mContext, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

        }

    }


    public void shareDouYin() {

        // When neither listed package is installed, a dialog says so and the SDK is not called.
        if (isTiktok()) {
            Log.e(TAG, "分享抖音1");
            // The request carries a one-element list holding the local file path; the result
            // returns through onResp.
            Share.Request request = new Share.Request();
            ArrayList<String> stringList = new ArrayList<>();
            stringList.add(uploadPath);

            VideoObject videoObject = new VideoObject();
            videoObject.mVideoPaths = stringList;


            MediaContent mediaContent = new MediaContent();
            mediaContent.mMediaObject = videoObject;


            request.mMediaContent = mediaContent;
            douYinOpenApi.share(request);
            Log.e(TAG, "分享抖音2");


        } else {

            dialog = DialogUtil.showDoubleButtonDialog(mContext, "分享抖音", "抖音客户端未安装", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });


        }


    }

    /**
     * Walks all installed packages and matches either listed name ignoring case; returns false
     * when the list is null or nothing matches. Every package name is logged along the way.
     */
    private boolean isTiktok() {
        PackageManager packageManager = BaseApplication.getApplication().getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (PackageInfo packageInfo : packageInfos) {
                String packageNames = packageInfo.packageName;

                Log.e("包名", "" + packageNames);
                if (packageNames.equalsIgnoreCase("com.ss.android.ugc.aweme") || packageNames.equalsIgnoreCase("com.ss.android.ugc.aweme.lite")) {
                    return true;
                }
            }
        }
        return false;
    }


    public void createShare() {


        // The body holds the music id and topic id at top level, plus a video object with title,
        // type and the video id from the init-upload reply.
        ShareApiEntity shareApiEntity = new ShareApiEntity();

        shareApiEntity.setBgmId(bgmId);
        shareApiEntity.setTid(Tid);

        ShareApiEntity.VideoBean videoBean = new ShareApiEntity.VideoBean();

        videoBean.setTitle(title);
        videoBean.setType(type);
        videoBean.setVideoId(initUploadEntity.getData().getVideoId());
        shareApiEntity.setVideo(videoBean);
        Log.e("TAGShareApiEntity", shareApiEntity.toString()+"");


        String str = new Gson().toJson(shareApiEntity);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, str);

        // The reply is only logged; a failure shows a toast but resets neither flag.
        RetrofitClient.getInstance(PageListApi.class, RetrofitClient.appUrl).getShortvideo("application/json; charset=UTF-8", body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e(TAG, e.toString());
                        Toast.makeText(mContext, "发布失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Object object) {
                        MainUtils.setLog(object.toString());
                        Log.e(TAG + "学员创建短视频", object.toString());

                    }
                });

    }

    public void upload() {

        // 初始化上传客戶端
        mVodUploadClient = new VODUploadClientImpl(BaseApplication.applicationContext);
        // 设置分片大小
        mVodUploadClient.setPartSize(DEF_PART_SIZE);
        // A new client is built for every upload, replacing any earlier one, and init receives the
        // callback before any file is added.
        mVodUploadClient.init(mUploadCallback);

        uploadFeeds(title, uploadPath);

    }

    /**
     * 文件上传
     *
     * @param title     标题
     * @param videoPath 文件路径
     */
    public void uploadFeeds(String title, String videoPath) {

        if (TextUtils.isEmpty(title)) {
            Toast.makeText(mContext, "标题不能为空", Toast.LENGTH_SHORT).show();

            return;
        } else {

            Log.e("TAG", "标题不为空");
            // The title goes through EmojiFilter.filterEmoji only for the VOD metadata; the init
            // and record requests use the unfiltered field.
            startVodUpload(EmojiFilter.filterEmoji(title), uploadPath);
        }

    }


    /**
     * 文件上传发送
     *
     * @param title     标题
     * @param videoPath 文件路径
     */

    private void startVodUpload(String title, String videoPath) {
        Log.e("TAG", "开始上传文件" + title+"      "+videoPath);
        //描述
        String desc = "描述";
        VodInfo vodInfo = generatVodInfo(title, desc);
        // The file is queued with its metadata and start() begins sending it; the address and
        // credential are bound later, in onUploadStarted.
        mVodUploadClient.addFile(videoPath, vodInfo);
        mVodUploadClient.start();
    }

    private VodInfo generatVodInfo(String title, String desc) {

        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(title);
        vodInfo.setDesc(desc);
        // Category, watermark flag and priority are fixed values for every upload.
        vodInfo.setCateId(1);
        vodInfo.setIsShowWaterMark(false);
        vodInfo.setPriority(7);

        return vodInfo;

    }


    /**
     * Registered in upload(). It binds credentials when a file starts and drives the rest of the
     * publish chain on success or failure.
     */
    private VODUploadCallback mUploadCallback = new VODUploadCallback() {
        @Override
        public void onUploadStarted(UploadFileInfo uploadFileInfo) {

            // 上传开始时设置上传凭证和地址
            if (initUploadEntity != null) {
                // Address and credential come from the stored init-upload reply and are bound to
                // this file before its data is sent; without that reply none are set.
                String endPoint = initUploadEntity.getData().getUploadAddress();
                String stsToken = initUploadEntity.getData().getUploadAuth();
                mVodUploadClient.setUploadAuthAndAddress(uploadFileInfo, stsToken, endPoint);
            }

        }


        @Override
        public void onUploadSucceed(UploadFileInfo info, VodUploadResult result) {
            super.onUploadSucceed(info, result);


            // On success the record is created once for the publish tap, the loading dialog is
            // closed and the share dialog opens.
            if (isSend) {
                isSend = false;
                createShare();
            }
            // The loading dialog closes and the share dialog opens after every success, whether or
            // not the record request was sent.
            dismissLoadingDialog();
            share();
            Log.e("TAG上传完成", "上传完成");


        }

        @Override
        public void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {

            // Clearing isSend here and issend below lets the next tap upload again. The dialog and
            // toast are handled through runOnUiThread so they are touched from the main thread.
            isSend = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    issend = false;
                    Toast.makeText(mContext, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });

        }

        /**
         * @param uploadedSize  已上传大小，单位为字节
         * @param totalSize     总大小，单位为字节
         */
        @Override
        public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize) {
            // The record is created only once the upload has succeeded.
        }


    };

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("抖音", "onReq");
        Log.e(TAG, "分享抖音3");


    }

    @Override
    public void onResp(final BaseResp baseResp) {
        Log.e("抖音", "onResp1");
        Log.e(TAG, "分享抖音4");


        // Only an unsuccessful response of type 4 is handled: it is cast to Share.Response to read
        // the error codes, which are shown in a single-button dialog. Every other response is only
        // logged.
        if (baseResp.getType() == 4 && !baseResp.isSuccess()) {
            final Share.Response result = (Share.Response) baseResp;
            Log.e("抖音", "onResp1" + "分享失败,errorCode: " + result.errorCode + "subcode" + result.subErrorCode + " Error Msg : " + result.errorMsg);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("抖音", "onResp2");

                    dialog = DialogUtil.showSingleButtonDialog(mContext, "分享失败", "分享失败,errorCode: " + result.errorCode + "subcode" + result.subErrorCode + " Error Msg : " + result.errorMsg, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });


                }
            });

        }


    }

    @Override
    public void onErrorIntent(Intent intent) {
        // Called when the SDK cannot handle the intent; the user only sees a toast.
        Toast.makeText(this, "分享抖音出错，请重试", Toast.LENGTH_LONG).show();
        Log.e(TAG, "分享抖音5");
        Log.e("抖音", "onErrorIntent");

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops playback and finishes the activity, and the key still goes on to the default
        // handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Log.e("img_return", "关闭Activity2");
            stopVideo();
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops any running upload and clears the static client so it is not kept past this
        // screen.
        if (mVodUploadClient != null) {
            mVodUploadClient.stop();
            mVodUploadClient = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Playback is released each time the activity leaves the foreground.
        stopVideo();
    }

    public void stopVideo() {
        Log.e("饺子播放器暂停", "暂停触发");
        // Releases every Jzvd player, not only video_view.
        JzvdStd.releaseAllVideos();

    }

    private static void scanFile(Context context, String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Builds a file URI from the path and broadcasts a scan request for the media store.
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(scanIntent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches no child view consumed arrive here. While a view has focus, the keyboard is
        // hidden and that result is returned instead of the default handling.
        if (getCurrentFocus() != null) {
            // 点击空白位置 隐藏软键盘
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    public void shareWeiXin() {

    }

}
