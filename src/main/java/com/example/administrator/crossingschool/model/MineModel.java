/*
 * Each method subscribes the given Observer at once, with work on io and results on the main
 * thread. Two calls pass null as the base URL and send id with the stored token and the current
 * time. The profile call uses the app URL and sends only a Content-Type header.
 */
package com.example.administrator.crossingschool.model;

import com.example.administrator.crossingschool.contract.MineContract;
import com.example.administrator.crossingschool.entity.NewmPerfectInfoEntity;
import com.example.administrator.crossingschool.entity.ShowXuFeiVipEntity;
import com.example.administrator.crossingschool.entity.XuFeiVipEntity;
import com.example.administrator.crossingschool.net.api.PerfectInfoApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.Utils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Model of the mine tab: the user's profile, the member state and the renewal account info.
 */
public class MineModel implements MineContract.MineModelInter {

    @Override
    public void getMemberState(int id, Observer<ShowXuFeiVipEntity> observer) {
        // Token and time are read when the method runs.
        RetrofitClient.getInstance(PerfectInfoApi.class, null)
                .getMemberState(id, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The server finds the user from the token header; id is not sent.
     */
    @Override
    public void getUserInfo(int id, Observer<NewmPerfectInfoEntity> observer) {
        // The only call in this class that goes to RetrofitClient.appUrl.
        RetrofitClient.getInstance(PerfectInfoApi.class, RetrofitClient.appUrl)
                .queryNewUserInfo("application/json; charset=UTF-8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void confirmUserInfo(int id, Observer<XuFeiVipEntity> observer) {
        // Same shape as getMemberState: id, stored token and current time, on the null base URL.
        RetrofitClient.getInstance(PerfectInfoApi.class, null)
                .confirmUserInfo(id, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
