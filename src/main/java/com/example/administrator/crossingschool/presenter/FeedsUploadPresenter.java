/*
 * Uploads a local video as a feed in two stages: it first asks the server for an upload voucher,
 * then hands the file to a VOD upload client, and when the client reports success it registers the
 * video with the server, with a title and an orientation worked out from the file's metadata. The
 * voucher sits in a field that the upload callback reads for auth, address and video id, so
 * uploadFeeds must store it before the client starts. A flag marks an upload in progress so
 * onBackPressed can ask the view to confirm abort. It can also retitle an existing work, and
 * release stops the client and drops its references.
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
import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.contract.FeedsUploadConstract;
import com.example.administrator.crossingschool.entity.AliyunVoucherEntity;
import com.example.administrator.crossingschool.entity.BaseResponse;
import com.example.administrator.crossingschool.model.FeedsUploadModel;
import com.example.administrator.crossingschool.sql.entity.EmojiFilter;
import com.example.administrator.crossingschool.util.SPUtil;

import java.io.File;

import rx.functions.Action1;

public class FeedsUploadPresenter extends BasePresenter<FeedsUploadConstract.FeedsUploadView, FeedsUploadConstract.FeedsUploadModel> {

    /**
     * One part is 1024 × 1024 = 1,048,576 bytes.
     */
    private static final int DEF_PART_SIZE = 1024 * 1024;

    /**
     * Created in the constructor and set to null by release, so no upload method may run after
     * release.
     */
    private VODUploadClientImpl mVodUploadClient;
    private AliyunVoucherEntity mAliyunVoucherEntity;
    /**
     * True from the client's upload start until it reports success or failure; onBackPressed reads
     * it.
     */
    private boolean mIsFeedUploading = false;

    /**
     * Progress and failure reach the view by posting to the application handler, while start and
     * success call the view or continue directly.
     */
    private VODUploadCallback mUploadCallback = new VODUploadCallback() {
        @Override
        public void onUploadStarted(UploadFileInfo uploadFileInfo) {
            // Without a voucher no auth is set, and the flag and wait indicator stay unchanged.
            if (mAliyunVoucherEntity != null) {
                String uploadAddress = mAliyunVoucherEntity.uploadAddress;
                String uploadAuth = mAliyunVoucherEntity.uploadAuth;
                // Gives the client the server-issued auth and address for this file before it
                // transfers data.
                mVodUploadClient.setUploadAuthAndAddress(uploadFileInfo, uploadAuth, uploadAddress);
                mIsFeedUploading = true;
                mView.showWait();
            }
        }

        @Override
        public void onUploadSucceed(UploadFileInfo uploadFileInfo, VodUploadResult vodUploadResult) {
            super.onUploadSucceed(uploadFileInfo, vodUploadResult);

            // Dimensions come back with rotation already applied, so a clip stored as landscape
            // with rotation 90 still reads as vertical.
            int[] widthAndHeight = getVideoWidthAndHeight(uploadFileInfo.getFilePath());
            // Height greater than width counts as vertical; square or wider is transverse.
            // Example: 1080 wide by 1920 high gives vertical.
            String orientation = widthAndHeight[1] > widthAndHeight[0] ?
                    "vertical"
                    : "transverse";
            mIsFeedUploading = false;
            // Registers the upload using the title carried in the file's VodInfo and the voucher's
            // video id.
            uploadLocalFeeds(uploadFileInfo.getVodInfo().getTitle(), mAliyunVoucherEntity.videoId, orientation);
        }

        @Override
        public void onUploadFailed(UploadFileInfo uploadFileInfo, String s, String s1) {
            BaseApplication.handler.post(() -> mView.notifyUploadFailed());
            mVodUploadClient.clearFiles();
            mIsFeedUploading = false;
        }

        @Override
        public void onUploadProgress(UploadFileInfo uploadFileInfo, long l, long l1) {
            // l and l1 are passed unchanged to the view through the handler.
            BaseApplication.handler.post(() -> mView.notifyUploadProgress(l, l1));
        }
    };

    public FeedsUploadPresenter(FeedsUploadConstract.FeedsUploadView view) {
        super(view);
        mVodUploadClient = new VODUploadClientImpl(BaseApplication.applicationContext);
        // 配置分片大小，默认1M
        mVodUploadClient.setPartSize(DEF_PART_SIZE);
        // The callback is registered once here, so the same object serves every upload made by
        // this presenter.
        mVodUploadClient.init(mUploadCallback);
    }


    public void uploadFeeds(String title, String filePath) {
        // An empty title stops before any network call and shows a message.
        if(TextUtils.isEmpty(title)){
            mView.showMessage("标题不能为空");
            return;
        }
        Log.e("TAG","标题不为空");
        // The title passes through EmojiFilter.filterEmoji, and that result is used both for the
        // voucher request and for the VodInfo.
        String finalTitle = EmojiFilter.filterEmoji(title);
        File file = new File(filePath);
        String fileName = file.getName();
        // Only the file name, not the full path, goes to the voucher request; the two empty
        // strings fill the remaining parameters.
        mModel.getToken(fileName, finalTitle, "","")
                .subscribe(new Action1<BaseResponse<AliyunVoucherEntity>>() {
                    @Override
                    public void call(BaseResponse<AliyunVoucherEntity> response) {
                        if (response.success) {
                            // Stored before the upload starts because the upload callbacks read it
                            // for auth and the video id.
                            mAliyunVoucherEntity = response.entity;
                            startVodUpload(finalTitle, filePath);
                        } else {
                            mView.notifyUploadFailed();
                        }
                    }
                }, throwable -> mView.notifyUploadFailed());
    }

    public void updateWork(String title, String work_id) {

        int userId = SPUtil.getIntExtra(BaseApplication.getApplication(),
                "user_id", 0);
        if(TextUtils.isEmpty(title)){
            mView.showMessage("标题不能为空且不能包含特殊字符");
            return;
        }
        String finalTitle = EmojiFilter.filterEmoji(title);

        // Sends the stored user id, 0 when absent, with the work id and filtered title, and
        // reports through the same success and failure callbacks as an upload.
        mModel.upDataWork(String.valueOf(userId), work_id, finalTitle)
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        if (response.success) {
                            mView.notifyUploadSuccess();
                        } else {
                            mView.notifyUploadFailed();
                        }
                    }
                }, throwable -> mView.notifyUploadFailed());
    }

    public void uploadLocalFeeds(String title, String videoId, String orientation) {
        // Concatenation with an empty string turns the stored id, default -1, into text.
        String userId = "" + SPUtil.getIntExtra(BaseApplication.applicationContext,
                "user_id", -1);

        mModel.uploadFeeds(userId, videoId, title, orientation)
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        if (response.success) {
                            mView.notifyUploadSuccess();
                        } else {
                            mView.notifyUploadFailed();
                        }
                    }
                }, throwable -> mView.notifyUploadFailed());
    }

    private void startVodUpload(String title, String filePath) {
        Log.e("TAG","开始上传文件"+title+"      "+filePath);
        VodInfo vodInfo = generatVodInfo(title,"描述");
        // The file is queued with its VodInfo before start, so the client has it when it begins.
        mVodUploadClient.addFile(filePath, vodInfo);
        mVodUploadClient.start();
    }

    private VodInfo generatVodInfo(String title,String desc) {
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(title);
        vodInfo.setDesc(desc);
        // Every upload gets category 1, no watermark and priority 7.
        vodInfo.setCateId(1);
        vodInfo.setIsShowWaterMark(false);
        vodInfo.setPriority(7);
        return vodInfo;
    }

    /**
     * Returns {width, height} as displayed, swapping the stored dimensions for 90 or 270 degree
     * rotations.
     */
    private int[] getVideoWidthAndHeight(String videoPath) {
        int []wh = new int[2];
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        int width, height, rotation;
        try {
            mmr.setDataSource(videoPath);

            // Missing metadata values parse as 0.
            width = parseIntOrZero(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parseIntOrZero(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = parseIntOrZero(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } finally {
            // Release runs in finally so the retriever is freed even if setDataSource throws; a
            // failing release is only logged.
            try {
                mmr.release();
            } catch (Exception e) {
                Log.e("TAG", "release failed", e);
            }
        }

        if (rotation != 0) {
            // Example: a 1920 by 1080 stream with rotation 90 returns {1080, 1920}; with 180 it
            // stays {1920, 1080}.
            switch (rotation) {
                case 90:
                case 270: {
                    wh[0] = height;
                    wh[1] = width;
                    break;
                }
                case 180: {
                    wh[0] = width;
                    wh[1] = height;
                    break;
                }
            }
        } else {
            wh[0] = width;
            wh[1] = height;
        }
        return wh;
    }

    private static int parseIntOrZero(String value) {
        // Empty or null text gives 0; non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    public boolean onBackPressed() {
        // Returning true tells the caller the back press was handled by showing the abort dialog.
        if (mIsFeedUploading) {
            mView.showAbortDialog();
            return true;
        }
        return false;
    }

    public void release() {
        // Stops the client only if it has started and clears the file list only if it is not
        // empty, before dropping the references.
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

    @Override
    protected void onResume() {

    }


    @Override
    protected FeedsUploadConstract.FeedsUploadModel initModel() {
        return new FeedsUploadModel();
    }

}
