/*
 * Retrofit call that fetches the tutoring class type for a kpointId; the result is read as
 * described in the interface comment.
 */
package com.example.administrator.crossingschool.weex.API;

import com.example.administrator.crossingschool.weex.Entity.ZeGoTutoringEntity;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 补习课状态："0" 时 message 为提示语，其它情况直接进入课程
 */
public interface ZegoTutoringAPI {

    /**
     * The Content-Type header is passed by the caller on each call.
     */
    @GET("/app/course/remediation/classType")
    Observable<ZeGoTutoringEntity> getClassType(@Header("Content-Type") String contentType,
                                                @Query("kpointId") int kpointId);
}
