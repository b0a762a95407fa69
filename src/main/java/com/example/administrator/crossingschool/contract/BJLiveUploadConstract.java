package com.example.administrator.crossingschool.contract;

import com.example.administrator.crossingschool.base.inter.BaseModelInter;
import com.example.administrator.crossingschool.base.inter.BaseViewInter;
import com.example.administrator.crossingschool.entity.AliyunVoucherEntity;
import com.example.administrator.crossingschool.entity.BJLiveShareIsOpenEntity;
import com.example.administrator.crossingschool.entity.BaseResponse;
import com.example.administrator.crossingschool.entity.ShareDataEntity;

import okhttp3.MultipartBody;

import rx.Observable;

/**
 * Course card uploads and share data. The model's Observables already run on io and deliver on the
 * main thread, since the presenter subscribes to them directly.
 */
public interface BJLiveUploadConstract {

    interface BJLiveUploadView extends BaseViewInter {
        void notifyUploadSuccess(String url, String fileName);

        void notifyUploadVideoSuccess(String videoUrl);

        void notifyUploadFailed();

        void notifyUploadProgress(long progress, long max);

        void showWait();

        void dismissWait();

        void showAbortDialog();

        void showMessage(String msg);

        void shareData(ShareDataEntity.EntityBean entity);

        void shareIsOpen(boolean isOpen);
    }

    interface BJLiveUploadModel extends BaseModelInter {
        /**
         * The reply is a JSON object with "url" and "fileName".
         */
        Observable<Object> uploadPicListData(String typePic, String token, MultipartBody.Part file);

        Observable<ShareDataEntity> getShareParamsData(String userId, String courseId, String token);

        Observable<BaseResponse<AliyunVoucherEntity>> getToken(String fileName, String title, String description, String tags);

        Observable<BJLiveShareIsOpenEntity> postLiveShareIsOpen();
    }
}
