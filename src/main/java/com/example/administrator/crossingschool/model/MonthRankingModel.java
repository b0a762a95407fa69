/*
 * Fetches ranking data for the honor-ranking contract by calling MyHonor through RetrofitClient.
 * The network work runs on the io scheduler, and results reach the Observer on the main thread.
 */
package com.example.administrator.crossingschool.model;

import com.example.administrator.crossingschool.contract.MyHonorRankingContract;
import com.example.administrator.crossingschool.entity.MyHonorRankingEntity;
import com.example.administrator.crossingschool.net.api.MyHonor;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.Utils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MonthRankingModel implements MyHonorRankingContract.RankingInter {


    @Override
    public void getRankingNetData(int userId, String token, String timeSign, String schoolId, String sort, Observer<MyHonorRankingEntity> observer) {

        // Besides the caller's token, Utils.getToken() and Utils.getCurTimeLong() are appended and
        // read fresh on each call. The base URL argument here is null rather than appUrl.
        RetrofitClient.getInstance(MyHonor.class,null)
                .getRankingNetData(userId,token,timeSign,schoolId,sort,Utils.getToken(),Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }
}
