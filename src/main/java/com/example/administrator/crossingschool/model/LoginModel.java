/*
 * Three sign-in requests on the app URL: the SMS code, phone sign-in and third-party sign-in. Each
 * stamps the current time, runs on io, delivers on the main thread and subscribes the given
 * Observer, so the request starts as soon as the method is called.
 */
package com.example.administrator.crossingschool.model;

import com.example.administrator.crossingschool.contract.LoginContract;
import com.example.administrator.crossingschool.entity.BaseEntity;
import com.example.administrator.crossingschool.entity.LoginEntity;
import com.example.administrator.crossingschool.entity.ThirdEntity;
import com.example.administrator.crossingschool.net.api.LoginApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.Utils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sign-in model. The parameters are named by what LoginPresenter passes in each place, which is
 * not the order LoginContract names them in; each goes to the server in its own role.
 */
public class LoginModel implements LoginContract.LoginModelInter {

    /**
     * Sent as the fourth argument of getVerifyCode, where ThirdLoginModel sends 2 to the same
     * call. The number is the only difference between the two code requests.
     */
    private static final int CODE_LOGIN = 0;

    @Override
    public void getVerifyCode(String mobile, String token, Observer<BaseEntity> observer) {
        RetrofitClient.getInstance(LoginApi.class, RetrofitClient.appUrl)
                .getVerifyCode(mobile, token, Utils.getCurTimeLong(), CODE_LOGIN)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void login(String mobile, String verifyCode, String password, String deviceId, String token, Observer<LoginEntity> observer) {
        // verifyCode and password trade places here: the API takes password second and verifyCode
        // third.
        RetrofitClient.getInstance(LoginApi.class, RetrofitClient.appUrl)
                .login(mobile, password, verifyCode, deviceId, token, Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void thirdLogin(String openId, String nickName, String loginType, String headImg, String token, Observer<ThirdEntity> observer) {
        // All five values keep their order; only the time is added.
        RetrofitClient.getInstance(LoginApi.class, RetrofitClient.appUrl)
                .thirdLogin(openId, nickName, loginType, headImg, token, Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
