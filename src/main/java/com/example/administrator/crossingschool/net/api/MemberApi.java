package com.example.administrator.crossingschool.net.api;

import okhttp3.ResponseBody;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Credit exchange codes. The reply is read raw by the caller: {oK, message}.
 */
public interface MemberApi {

    //兑换学分
    @POST("/app/credit/exchange")
    Observable<ResponseBody> newexchangeCredit(@Query("userId") int userId, @Query("code") String code,
                                               @Query("token") String token, @Query("tokenTime") String tokenTime);
}
