/*
 * Splits the upload of a work into a model of three Observable requests and a view that reports
 * progress, success, failure and the wait and abort dialogs. getToken yields the
 * AliyunVoucherEntity whose videoId uploadFeeds then publishes. upDataWork only renames an
 * existing work.
 */
package com.example.administrator.crossingschool.contract;

import com.example.administrator.crossingschool.base.inter.BaseModelInter;
import com.example.administrator.crossingschool.base.inter.BaseViewInter;
import com.example.administrator.crossingschool.entity.AliyunVoucherEntity;
import com.example.administrator.crossingschool.entity.BaseResponse;

import rx.Observable;

/**
 * 上传作品：先取上传凭证，再传视频，最后发布；或只改已有作品的标题。
 */
public interface FeedsUploadConstract {

    interface FeedsUploadModel extends BaseModelInter {

        Observable<BaseResponse<AliyunVoucherEntity>> getToken(String fileName, String title, String description, String tags);

        Observable<BaseResponse> upDataWork(String userId, String workId, String title);

        /**
         * @param orientation vertical | transverse
         */
        Observable<BaseResponse> uploadFeeds(String userId, String videoId, String title, String orientation);
    }

    interface FeedsUploadView extends BaseViewInter {

        void notifyUploadSuccess();

        void notifyUploadFailed();

        /**
         * Both values are longs, so the view can work out the share done; for example, 512 of 2048
         * is 25%.
         */
        void notifyUploadProgress(long progress, long max);

        void showWait();

        void dismissWait();

        void showAbortDialog();

        void showMessage(String msg);
    }
}
