/*
 * Retrofit service that asks whether a user has opened U World. It sends the user id, token and
 * token time as query parameters and returns an Rx Observable of ToUWorldEntity.
 */
package com.example.administrator.crossingschool.UWorld.API;

import com.example.administrator.crossingschool.UWorld.UEntity.ToUWorldEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 用户是否开通了U世界(RetrofitClient.baseUrl), entity 为 true 时进入U世界, 否则显示商城
 */
public interface ToUWord {
    /**
     * Resolves "toUWorld" against the client's base URL. The request runs only when the Observable
     * is subscribed to.
     */
    @GET("toUWorld")
    Observable<ToUWorldEntity> getboolean(@Query("userId") int userId,
                                          @Query("token") String token,
                                          @Query("tokenTime") String tokenTime);
}
