/*
 * Declares Retrofit calls for credit history and for how credits and class hours are earned, both
 * authenticated with token and tokenTime query parameters and returned as RxJava Observables.
 */
package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.entity.MyCreditsEntity;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * getMyCreditsData pages with showCount, pageSize and currpage, while getCredits returns the raw
 * ResponseBody for the caller to parse.
 */
public interface MyCreditsAndClassHours {

    //获取学分信息
    @POST("getCreditHistory?")
    Observable<MyCreditsEntity> getMyCreditsData(@Query("userId") int userId, @Query("showCount") int showCount,
                                                 @Query("pageSize") int pageSize, @Query("currpage")int currpage,
                                                 @Query("token") String token, @Query("tokenTime") String time);

    //获取如何获得学分和课时
    @GET("howToGet")
    Observable<ResponseBody> getCredits(@Query("token") String token, @Query("tokenTime") String time);
}
