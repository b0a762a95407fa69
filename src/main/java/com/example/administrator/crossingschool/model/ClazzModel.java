/*
 * Class-space model with three methods. Each builds a Retrofit ClazzApi service on the app URL and
 * sends a JSON Content-Type header value. It then subscribes the given Observer with work on io
 * and delivery on the main thread, so the request starts at once.
 */
package com.example.administrator.crossingschool.model;

import com.example.administrator.crossingschool.contract.ClazzContract;
import com.example.administrator.crossingschool.entity.ClazzMasersEntity;
import com.example.administrator.crossingschool.entity.NewClazzGradesInfoEntity;
import com.example.administrator.crossingschool.entity.NewIntoClassByCodeEntity;
import com.example.administrator.crossingschool.net.api.ClazzApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClazzModel implements ClazzContract.ClazzModelInter {

    /**
     * The server knows the user from the token header, so no user id is sent.
     */
    @Override
    public void getClassGradesInfo(Observer<NewClazzGradesInfoEntity> observer) {
        // The observer's callbacks run on the main thread, so it may touch views directly.
        RetrofitClient.getInstance(ClazzApi.class, RetrofitClient.appUrl)
                .classGradesInfo("application/json; charset=UTF-8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The class code goes in a JSON body {"code": ...}.
     */
    @Override
    public void intoClassByCode(String intoNumber, Observer<NewIntoClassByCodeEntity> observer) {
        // For intoNumber "A1B2" the body becomes {"code":"A1B2"}.
        Map<String, String> map = new HashMap<>();
        map.put("code", intoNumber);
        String json = new Gson().toJson(map);
        // The body carries its own media type; the header value passed below is a separate
        // argument, written with upper-case UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitClient.getInstance(ClazzApi.class, RetrofitClient.appUrl)
                .newintoClassByCode("application/json; charset=UTF-8", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The presenter hands over its page number here; it is sent as "page".
     */
    @Override
    public void getUserListInfo(int classId, Observer<ClazzMasersEntity> observer) {
        // The int is forwarded unchanged as userListInfo's second argument, with no range check
        // here.
        RetrofitClient.getInstance(ClazzApi.class, RetrofitClient.appUrl)
                .userListInfo("application/json; charset=UTF-8", classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
