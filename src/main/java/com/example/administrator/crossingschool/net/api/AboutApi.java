/*
 * Retrofit interface with one GET to queryAbout, resolved against the base URL. It sends userId,
 * token and tokenTime as query parameters and emits the parsed AboutEntity through an RxJava
 * Observable.
 */
package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.entity.AboutEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The about-us text and contacts (web base URL).
 */
public interface AboutApi {

    @GET("queryAbout")
    Observable<AboutEntity> queryAbout(@Query("userId") int userId, @Query("token") String token, @Query("tokenTime") String time);
}
