/*
 * Feed upload calls: an upload voucher, a title change for an existing work and the posting of a
 * video by id. Each builds a FeedsApi service with an empty base-URL string and returns an
 * unsubscribed Observable, running on io and delivering on the main thread.
 */
package com.example.administrator.crossingschool.model;

import com.example.administrator.crossingschool.contract.FeedsUploadConstract;
import com.example.administrator.crossingschool.entity.AliyunVoucherEntity;
import com.example.administrator.crossingschool.entity.BaseResponse;
import com.example.administrator.crossingschool.net.api.FeedsApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedsUploadModel implements FeedsUploadConstract.FeedsUploadModel {

    @Override
    public Observable<BaseResponse<AliyunVoucherEntity>> getToken(String fileName, String title, String description, String tags) {
        // Returns the voucher inside BaseResponse; the four text values go through unchanged.
        return RetrofitClient.getInstance(FeedsApi.class, "")
                .getToken(fileName, title, description, tags)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse> upDataWork(String userId, String workId, String title) {
        return RetrofitClient.getInstance(FeedsApi.class, "")
                .upDataWork(userId, workId, title)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse> uploadFeeds(String userId, String videoId, String title, String orientation) {
        // orientation is a String forwarded as is; both write calls answer with a raw
        // BaseResponse.
        return RetrofitClient.getInstance(FeedsApi.class, "")
                .uploadFeeds(userId, videoId, title, orientation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
