package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.entity.CancellationEntity;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Account cancellation (app base URL): ask whether one is pending, apply for one, withdraw it.
 */
public interface CancellationApi {

    @GET("/app/user/queryCancellation")
    Observable<CancellationEntity> queryCancellation(@Query("userId") int userId);

    @POST("/app/user/cancellation")
    Observable<CancellationEntity> cancellation(@Query("userId") int userId);

    @POST("/app/user/cancellationfalse")
    Observable<CancellationEntity> cancellationfalse(@Query("userId") int userId);
}
