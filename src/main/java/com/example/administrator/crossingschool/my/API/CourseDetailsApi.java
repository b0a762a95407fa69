/*
 * One Retrofit POST for the course card. The caller builds the RequestBody and passes the
 * Content-Type header value, and the reply maps to CourseCardBean.
 */
package com.example.administrator.crossingschool.my.API;

import com.example.administrator.crossingschool.my.CourseCardBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface CourseDetailsApi {

    //课程学情卡
    @POST("/app/course/card")
    Observable<CourseCardBean> CourseDetails(@Header("Content-Type") String contentType, @Body RequestBody body);
}
