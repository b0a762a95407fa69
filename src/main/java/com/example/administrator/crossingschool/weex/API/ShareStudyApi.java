/*
 * Retrofit call for the share content of a course card, keyed by kpointId.
 */
package com.example.administrator.crossingschool.weex.API;

import com.example.administrator.crossingschool.weex.Entity.ShareStudyEntity;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 课卡分享内容
 */
public interface ShareStudyApi {

    /**
     * The Content-Type header is passed by the caller on each call.
     */
    @GET("/app/course/shareStudy")
    Observable<ShareStudyEntity> getShareStudy(@Header("Content-Type") String contentType,
                                               @Query("kpointId") int kpointId);
}
