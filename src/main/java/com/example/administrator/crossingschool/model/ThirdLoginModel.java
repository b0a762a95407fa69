/*
 * Both calls go to the app URL with the current time added, run on io, deliver on the main thread
 * and subscribe the given Observer at once.
 */
package com.example.administrator.crossingschool.model;

import com.example.administrator.crossingschool.contract.ThirdLoginContract;
import com.example.administrator.crossingschool.entity.BaseEntity;
import com.example.administrator.crossingschool.entity.LoginEntity;
import com.example.administrator.crossingschool.net.api.LoginApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.Utils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Binds a phone (checked by SMS code) to a third-party account and signs in.
 */
public class ThirdLoginModel implements ThirdLoginContract.ThirdLoginModelInter {

    /**
     * Sent as the fourth argument of getVerifyCode, where LoginModel sends 0; it is the only value
     * that differs between the two code requests.
     */
    private static final int CODE_BINDING = 2;

    @Override
    public void getVerifyCode(String mobile, String token, Observer<BaseEntity> observer) {
        RetrofitClient.getInstance(LoginApi.class, RetrofitClient.appUrl)
                .getVerifyCode(mobile, token, Utils.getCurTimeLong(), CODE_BINDING)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void bindinglogin(String mobile, String verifyCode, String thirdLoginId, String token, Observer<LoginEntity> observer) {
        // All four caller values go through in the order received, followed by the time.
        RetrofitClient.getInstance(LoginApi.class, RetrofitClient.appUrl)
                .bindingLogin(mobile, verifyCode, thirdLoginId, token, Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
