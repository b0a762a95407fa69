/*
 * Implements the home model over Retrofit. Each call gets a HomeApi proxy for appUrl from
 * RetrofitClient and sends a JSON content-type header. The request runs on the io scheduler, and
 * results reach the given Observer on the Android main thread. Subscribing happens inside each
 * method, so the request starts when the method is called and no Subscription is returned to
 * cancel it.
 */
package com.example.administrator.crossingschool.model;

import com.example.administrator.crossingschool.contract.HomeContract;
import com.example.administrator.crossingschool.entity.NewBannerEntity;
import com.example.administrator.crossingschool.entity.NewHomeEntity;
import com.example.administrator.crossingschool.net.api.HomeApi;
import com.example.administrator.crossingschool.net.api.apiEntity.NewHomeData;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeModel implements HomeContract.HomeModelInter {

    @Override
    public void getNewHomeData(int  id, Observer<NewHomeEntity> observer, int next) {

        // The user id and next are wrapped in NewHomeData so Gson can serialise them into the JSON
        // request body, and a call with id 7 and next 2 sends both values in that body.
        NewHomeData userInfo = new NewHomeData();
        userInfo.setUserId(id);
        userInfo.setNext(next);
        String json = new Gson().toJson(userInfo);
        // The body's media type and the header string passed below both declare JSON in UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitClient.getInstance(HomeApi . class , RetrofitClient.appUrl)
                . getNewHomeData("application/json; charset=UTF-8",body)
                . subscribeOn (Schedulers. io ())
                . observeOn (AndroidSchedulers. mainThread ())
                . subscribe (observer);
    }

    @Override
    public void getNewBannerData(int id, int schoolId, String token, Observer<NewBannerEntity> observer) {
        // Only id and the header reach the API here, and no request body is built.
        RetrofitClient.getInstance(HomeApi.class, RetrofitClient.appUrl)
                .getNewBannerData("application/json; charset=UTF-8",id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
