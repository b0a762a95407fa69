/*
 * Fetches the resource page data for one user and subscribes the given Observer at once, with the
 * network work on io and results on the main thread.
 */
package com.example.administrator.crossingschool.model;

import com.example.administrator.crossingschool.contract.ResourseContract;
import com.example.administrator.crossingschool.entity.ResourseEntity;
import com.example.administrator.crossingschool.net.api.SchoolApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.Utils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResourseModel implements ResourseContract.ResourseModelInter {

    /**
     * resource/main has no leading "/", so it goes to the web base URL.
     */
    @Override
    public void getResourseData(int userId, Observer<ResourseEntity> observer) {
        // userId goes through unchanged, along with the stored token and the current time, both
        // read when this method runs.
        RetrofitClient.getInstance(SchoolApi.class, null)
                .getResourseData(userId, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
