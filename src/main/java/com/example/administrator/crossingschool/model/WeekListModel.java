/*
 * Fetches a course list page from SchoolApi at appUrl and subscribes the Observer, so the request
 * runs on the io thread and callbacks come on the main thread.
 */
package com.example.administrator.crossingschool.model;

import com.example.administrator.crossingschool.contract.WeekListContract;
import com.example.administrator.crossingschool.entity.NewCourseListEntity;
import com.example.administrator.crossingschool.net.api.SchoolApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WeekListModel implements WeekListContract.WeekModelInter {

    @Override
    public void getCourseListInfo(String specific, int start, Observer<NewCourseListEntity> observer) {
        // getNewCourseList takes start before specific, the reverse of this method's parameter
        // order.
        RetrofitClient.getInstance(SchoolApi.class, RetrofitClient.appUrl)
                .getNewCourseList("application/json; charset=UTF-8", start,specific)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }
}
