/*
 * Adds a user's own feed list and feed deletion to the inherited community calls, built the same
 * way. Each uses a FeedsApi service with an empty base-URL string, forwards its arguments
 * unchanged, runs on io and delivers on the main thread.
 */
package com.example.administrator.crossingschool.model;

import com.example.administrator.crossingschool.contract.FeedsListContract;
import com.example.administrator.crossingschool.entity.BaseResponse;
import com.example.administrator.crossingschool.entity.FeedsSelfEntity;
import com.example.administrator.crossingschool.net.api.FeedsApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The hot and latest lists are CommunityModel's own requests.
 */
public class FeedsListModel extends CommunityModel implements FeedsListContract.FeedsListModel {

    @Override
    public Observable<BaseResponse<FeedsSelfEntity>> requestUserFeeds(String curUserId, String userId, String type, int page, int size) {
        // All five values go through in the order received; type is a free String, not checked
        // here.
        return RetrofitClient.getInstance(FeedsApi.class, "")
                .requestUserFeeds(curUserId, userId, type, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse> requestDeleteFeeds(String curUserId, String workId) {
        // The reply is a raw BaseResponse with no data type.
        return RetrofitClient.getInstance(FeedsApi.class, "")
                .requestDeleteFeeds(curUserId, workId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
