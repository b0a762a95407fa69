/*
 * Builds the share-ranking request as an Observable with io-thread work and main-thread delivery,
 * then returns it unsubscribed. Subscription and cancellation are left to the caller.
 */
package com.example.administrator.crossingschool.model;

import com.example.administrator.crossingschool.contract.ShareRankingConstract;
import com.example.administrator.crossingschool.entity.BaseResponse;
import com.example.administrator.crossingschool.entity.FeedsRankingEntity;
import com.example.administrator.crossingschool.net.api.FeedsApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.Utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareRankingModel implements ShareRankingConstract.ShareRankingModel{
    @Override
    public Observable<BaseResponse<FeedsRankingEntity>> requestRanking(String list, String districtId, String schoolId, int timeFilter, int order) {
        // FeedsApi.requestRanking takes list third, after districtId and schoolId, which is not
        // the order of this method's parameters. The base URL here is an empty string, and the
        // Utils token and current time are appended.
        return RetrofitClient.getInstance(FeedsApi.class,"")
                .requestRanking(districtId, schoolId, list, timeFilter, order,Utils.getToken(),Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
