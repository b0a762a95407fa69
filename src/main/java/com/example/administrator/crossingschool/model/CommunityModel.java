/*
 * Feed home, hot and latest requests. Each builds a FeedsApi service with an empty base-URL
 * string, forwards its arguments unchanged and returns the Observable unsubscribed, with work on
 * io and results on the main thread.
 */
package com.example.administrator.crossingschool.model;

import com.example.administrator.crossingschool.contract.CommunityContract;
import com.example.administrator.crossingschool.entity.BaseResponse;
import com.example.administrator.crossingschool.entity.FeedsHomeEntiry;
import com.example.administrator.crossingschool.net.api.FeedsApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommunityModel implements CommunityContract.CommunityModelInter {

    @Override
    public Observable<BaseResponse<FeedsHomeEntiry>> requestHomeData(String userId) {
        // Only the user id is sent; the home reply has the same BaseResponse<FeedsHomeEntiry> type
        // as both list calls.
        return RetrofitClient.getInstance(FeedsApi.class, "")
                .requestHomeData(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<FeedsHomeEntiry>> requestHotFeeds(String userId, int page, int size) {
        // page and size are passed as given; this class keeps no paging state, so the caller
        // counts pages.
        return RetrofitClient.getInstance(FeedsApi.class, "")
                .requestHotFeeds(userId, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BaseResponse<FeedsHomeEntiry>> requestNewsFeeds(String userId, int page, int size) {
        return RetrofitClient.getInstance(FeedsApi.class, "")
                .requestNewsFeeds(userId, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
