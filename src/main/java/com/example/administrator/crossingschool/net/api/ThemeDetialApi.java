/*
 * Declares a single Retrofit GET that asks for the on-demand video address of a course and
 * knowledge point, delivered through an RxJava Observable.
 */
package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.entity.DibblingVideoUrlMainEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The leading "/" in the path makes it resolve from the host root of whatever base URL the client
 * was built with.
 */
public interface ThemeDetialApi {

    /**
     * 获取点播视频地址
     */
    @GET("/app/course/dibblingVideoUrl")
    Observable<DibblingVideoUrlMainEntity> getRecordVideoUrl(@Query("courseId") int courseId,
                                                             @Query("kpointId") int kpointId);

}
