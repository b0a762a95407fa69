/*
 * One Retrofit GET to userLevel, relative to the base URL. It sends token and tokenTime as query
 * parameters and parses the reply into LevelEntity.
 */
package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.entity.LevelEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The learning levels (web base URL).
 */
public interface UserLevelApi {

    @GET("userLevel")
    Observable<LevelEntity> getUserLevel(@Query("token") String token, @Query("tokenTime") String time);
}
