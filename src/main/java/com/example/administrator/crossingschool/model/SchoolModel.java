/*
 * Requests the theme course list from SchoolApi at appUrl and subscribes the given Observer, so
 * results arrive on the main thread after the work runs on the io thread.
 */
package com.example.administrator.crossingschool.model;

import com.example.administrator.crossingschool.contract.SchoolContract;
import com.example.administrator.crossingschool.entity.ThemesEntity;
import com.example.administrator.crossingschool.net.api.SchoolApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SchoolModel implements SchoolContract.SchoolModelInter {

    @Override
    public void getThemeCourse(Observer<ThemesEntity> observer) {

        // The request carries no user or paging input, only the JSON content-type header.
        RetrofitClient.getInstance(SchoolApi.class, RetrofitClient.appUrl)
                .getNewThemeCourse("application/json; charset=UTF-8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

}
