package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.entity.AgreementEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The addresses of the user, privacy and children's privacy agreements (web base URL).
 */
public interface AgreementApi {

    @GET("agreement")
    Observable<AgreementEntity> getAgreement(@Query("token") String token, @Query("tokenTime") String time);
}
