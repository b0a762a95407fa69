/*
 * Presenter for uploading media from the live screen and for fetching share settings. A video
 * upload runs in two steps. uploadFiles asks the model for an upload voucher and stores it, then
 * startVodUpload queues the file on the VOD upload client. That client's callback attaches the
 * voucher's auth and address when the upload starts, and reports progress, success or failure to
 * the view through BaseApplication.handler. Pictures instead go up as one multipart request
 * through the model, and two other requests fetch share parameters and whether sharing is enabled.
 * mIsFeedUploading tracks a running video upload for onBackPressed, and release tears the client
 * down.
 */
package com.example.administrator.crossingschool.presenter;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.common.VodUploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.baijiayun.plugins.database.utils.LogUtils;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.contract.BJLiveUploadConstract;
import com.example.administrator.crossingschool.entity.AliyunVoucherEntity;
import com.example.administrator.crossingschool.entity.BJLiveShareIsOpenEntity;
import com.example.administrator.crossingschool.entity.BaseResponse;
import com.example.administrator.crossingschool.entity.ShareDataEntity;
import com.example.administrator.crossingschool.model.BJLiveUploadModel;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.functions.Action1;

public class BJLiveUploadPresenter extends BasePresenter<BJLiveUploadConstract.BJLiveUploadView, BJLiveUploadConstract.BJLiveUploadModel> {

    /**
     * Upload part size: 1 * 1024 * 1024 = 1,048,576 bytes per part.
     */
    private static final int DEF_PART_SIZE = 1 * 1024 * 1024;

    private VODUploadClientImpl mVodUploadClient;
    /**
     * True from onUploadStarted until success or failure. onBackPressed reads it to decide whether
     * to ask before leaving.
     */
    private boolean mIsFeedUploading = false;
    /**
     * Voucher from the latest successful getToken call. It supplies the auth and address when an
     * upload starts, and the video id on success.
     */
    private AliyunVoucherEntity mAliyunVoucherEntity;
    private VODUploadCallback mUploadCallback = new VODUploadCallback() {
        @Override
        public void onUploadSucceed(UploadFileInfo info, VodUploadResult result) {
            super.onUploadSucceed(info, result);
            // Orientation comes from the rotation-corrected size. 1080 x 1920 is vertical, while
            // equal sides or an unreadable 0 x 0 count as transverse. videoType is only logged
            // here.
            int[] whArr = getVideoWidthAndHeight(info.getFilePath());
            String videoType = "";
            if (whArr[1] > whArr[0]) {
                videoType = "vertical";
            } else {
                videoType = "transverse";
            }
            LogUtils.e("onUploadSucceed：vodHeight=" + whArr[1] + "; vodWidth=" + whArr[0] + "; videoType=" + videoType);
            mIsFeedUploading = false;
            // View calls are posted through BaseApplication.handler so that they run on that
            // handler's thread.
            BaseApplication.handler.post(() -> {
                mView.notifyUploadVideoSuccess(mAliyunVoucherEntity.videoId);
            });

        }

        @Override
        public void onUploadFailed(UploadFileInfo info, String code, String message) {
            LogUtils.e("onUploadFailed：code=" + code + "; message=" + message);
            BaseApplication.handler.post(() -> {
                mView.notifyUploadFailed();
            });
            // Clearing the queued files means a later startVodUpload adds to an empty list instead
            // of also sending the failed file.
            mVodUploadClient.clearFiles();
            mIsFeedUploading = false;
            mView.dismissWait();
        }

        @Override
        public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
            BaseApplication.handler.post(() -> {
                mView.notifyUploadProgress(uploadedSize, totalSize);
            });
        }

        @Override
        public void onUploadStarted(UploadFileInfo uploadFileInfo) {
            // Without a voucher, no auth or address is set and the uploading flag stays false.
            if (mAliyunVoucherEntity != null) {
                String address = mAliyunVoucherEntity.uploadAddress;
                String auth = mAliyunVoucherEntity.uploadAuth;

                mVodUploadClient.setUploadAuthAndAddress(uploadFileInfo, auth, address);   //设置上传凭证和地址
                mIsFeedUploading = true;
                mView.showWait();
            }
        }
    };

    public BJLiveUploadPresenter(BJLiveUploadConstract.BJLiveUploadView mView) {
        super(mView);
        // The client is built with the application context and given its part size before init
        // registers the callback. The callback field is already set at this point, because field
        // initializers run after super and before the rest of the constructor body.
        mVodUploadClient = new VODUploadClientImpl(BaseApplication.applicationContext);
        mVodUploadClient.setPartSize(DEF_PART_SIZE);
        mVodUploadClient.init(mUploadCallback);
    }

    @Override
    protected BJLiveUploadConstract.BJLiveUploadModel initModel() {
        return new BJLiveUploadModel();
    }

    @Override
    protected void onResume() {

    }

    /**
     * Sends the file as a multipart part named "fileupload", using the file's own name. On a
     * response, the local file is deleted first. The response is then serialized back to JSON with
     * Gson, and its "url" and "fileName" are read. A missing key throws JSONException and reports
     * failure, even though the file is already gone. On a request error the file is kept.
     */
    public void upLoadPicListData(String filePathName, String typePic) {
        File file = new File(filePathName);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("fileupload", file.getName(), requestBody);

        mModel.uploadPicListData(typePic, Utils.getToken(), part)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.notifyUploadFailed();
                        Log.e("TAG", "zhe" + e.toString());
                    }

                    @Override
                    public void onNext(Object response) {
                        if (file.exists()) {
                            file.delete();
                        }
                        //获取上传后数据
                        String json = new Gson().toJson(response);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(json);
                            String url = jsonObject.getString("url");
                            String fileName = jsonObject.getString("fileName");
                            mView.notifyUploadSuccess(url, fileName);
                            Log.e("TAG", "fileName" + fileName + ",url" + url);
                        } catch (JSONException e) {
                            mView.notifyUploadFailed();
                            e.printStackTrace();
                        }
                    }
                });

    }

    //获取分享链接地址
    public void getShareParams(String courseId) {
        // A missing user id falls back to 0 and is sent as "0".
        int userId = SPUtil.getIntExtra(BaseApplication.getApplication(), "user_id", 0);
        Log.e("TAG getShareParams", "userId:" + userId + "    courseId：" + courseId);
        // The wait indicator is dismissed on both a response and an error. shareData is called
        // only when the entity reports success.
        mModel.getShareParamsData(String.valueOf(userId), courseId, Utils.getToken())
                .subscribe(new Observer<ShareDataEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissWait();
                    }

                    @Override
                    public void onNext(ShareDataEntity entity) {
                        MainUtils.setLog(entity.toString());
                        mView.dismissWait();
                        if (entity.isSuccess()) {
                            mView.shareData(entity.getEntity());
                        }

                    }
                });

    }

    /**
     * An empty or null title stops here with a message and no request. Otherwise the file name is
     * sent to get a voucher. Only a successful response stores the voucher and starts the upload;
     * an unsuccessful response or an error reports failure.
     */
    public void uploadFiles(String titleName, String localPath) {
        Log.e("TAG", "uploadLocalCutListData: " + titleName + ", type: "
                + localPath);
        if (TextUtils.isEmpty(titleName)) {
            mView.showMessage("标题不能为空");
            return;
        }

        File file = new File(localPath);
        String suffix = file.getName();

        mModel.getToken(suffix, titleName, "", "").subscribe(new Action1<BaseResponse<AliyunVoucherEntity>>() {
            @Override
            public void call(BaseResponse<AliyunVoucherEntity> response) {

                if (response.success) {  //上传凭证鉴权
                    mAliyunVoucherEntity = response.entity;
                    startVodUpload(titleName, localPath);
                } else {
                    mView.notifyUploadFailed();
                }
            }
        }, throwable -> mView.notifyUploadFailed());
    }

    //请求直播第三方分享是否开启
    public void postShareIsOpen(){
        // Sharing counts as open only when videoSharing is exactly "ON", and a null value compares
        // as not equal. An unsuccessful response reports an upload failure, while a request error
        // is only logged.
        mModel.postLiveShareIsOpen
                ().subscribe(new Action1<BJLiveShareIsOpenEntity>() {
            @Override
            public void call(BJLiveShareIsOpenEntity bjLiveShareIsOpenEntity) {
                if (bjLiveShareIsOpenEntity.isSuccess()) {
                    mView.shareIsOpen
                            (TextUtils.equals(bjLiveShareIsOpenEntity.getEntity().getVideoSharing(),"ON"));
                }else {
                    mView.notifyUploadFailed();
                }
            }
        }, throwable -> LogUtils.e(throwable.getMessage()));
    }

    /**
     * addFile queues the file, and start then triggers onUploadStarted, where the stored voucher
     * is attached. mAliyunVoucherEntity must therefore be set before this runs.
     */
    private void startVodUpload(String titleName, String localPath) {
        VodInfo vodInfo = generatVodInfo(titleName, "描述");
        mVodUploadClient.addFile(localPath, vodInfo); // 由此入口可支持使用多文件上传
        mVodUploadClient.start();
    }

    /**
     * The same metadata is used for every upload; only the title varies, and startVodUpload always
     * passes the same description text.
     */
    private VodInfo generatVodInfo(String titleName, String description) {
        VodInfo info = new VodInfo();
        info.setTitle(titleName);
        info.setDesc(description);
        info.setCateId(1);
        info.setIsShowWaterMark(false);
        info.setPriority(7);
        return info;
    }

    /**
     * 获取视频分辨率，按旋转角度调整宽高；未知角度返回 0
     */
    private int[] getVideoWidthAndHeight(String path) {
        // Example: a clip stored as 1920 x 1080 with rotation 90 returns {1080, 1920}, while
        // rotation 45 or any other unlisted value returns {0, 0}. If setDataSource throws, the
        // exception leaves the method after the retriever is released. A non-numeric metadata
        // value throws NumberFormatException.
        int vodWidth = 0;
        int vodHeight = 0;
        int degrees = 0;
        MediaMetadataRetriever mMetadataRetriever = new MediaMetadataRetriever();
        try {
            mMetadataRetriever.setDataSource(path);
            // A missing metadata value is read as 0.
            vodWidth = parseIntOrZero
                    (mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            vodHeight = parseIntOrZero
                    (mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            degrees = parseIntOrZero
                    (mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } finally {
            // Errors from release are swallowed so they cannot replace an exception from the try
            // block or the result.
            try {
                mMetadataRetriever.release();
            } catch (Exception ignored) {
            }
        }
        int videoWidth, videoHeight;
        switch (degrees) {
            case 0:
            case 180:
                videoWidth = vodWidth;
                videoHeight = vodHeight;
                break;
            case 90:
            case 270:
                videoWidth = vodHeight;
                videoHeight = vodWidth;
                break;
            default:
                videoWidth = 0;
                videoHeight = 0;
                break;
        }
        return new int[]{videoWidth, videoHeight};
    }

    private static int parseIntOrZero(String value) {
        // Empty or null becomes 0; any other text goes to Integer.parseInt unchanged.
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    /**
     * 处理监听返回时，上传状态监听
     */
    public boolean onBackPressed() {
        // Returning true tells the caller the back press was handled, so the abort dialog is shown
        // instead of leaving.
        if (mIsFeedUploading) {
            mView.showAbortDialog();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stops a started upload, drops any queued files, then nulls the client, voucher and callback
     * references. After this the client reference is null, so this belongs at teardown.
     */
    public void release() {
        if (mVodUploadClient.getStatus() == VodUploadStateType.STARTED) {
            mVodUploadClient.stop();
        }
        if (!mVodUploadClient.listFiles().isEmpty()) {
            mVodUploadClient.clearFiles();
        }

        mVodUploadClient = null;
        mAliyunVoucherEntity = null;
        mUploadCallback = null;
    }
}
