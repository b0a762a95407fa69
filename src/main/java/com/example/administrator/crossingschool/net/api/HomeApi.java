/*
 * Declares Retrofit calls for the home screen, all returning RxJava Observables: banners, home
 * data, the remediation course list and sign-in. The /app calls take a Content-Type header plus a
 * query or a caller-built body. The websiteImages banner call is relative to the base URL and
 * carries userId, token and tokenTime as query parameters.
 */
package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.entity.BannerEntity;
import com.example.administrator.crossingschool.entity.NewBannerEntity;
import com.example.administrator.crossingschool.entity.NewHomeEntity;
import com.example.administrator.crossingschool.entity.ReturnSignInEntity;
import com.example.administrator.crossingschool.net.api.apiEntity.NewRemediationEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface HomeApi {

    //获取新版Banner数据
    @GET("/app/home/banner")
    Observable<NewBannerEntity> getNewBannerData(@Header("Content-Type") String contentType, @Query("typeId") int typeId);

    //获取Banner数据
    @GET("websiteImages")
    Observable<BannerEntity> getBannerData(@Query("typeId") int typeId,
                                           @Query("userId") int userId,
                                           @Query("token") String token,
                                           @Query("tokenTime") String time);

    //首页数据获取
    @POST("/app/home")
    Observable<NewHomeEntity> getNewHomeData(@Header("Content-Type") String contentType, @Body RequestBody body);

    /**
     * Takes only the Content-Type header, so this GET sends no query string and no body.
     */
    @GET("/app/course/remediation")
    Observable<NewRemediationEntity> getRemediationList(@Header("Content-Type") String contentType);

    /**
     * Sign-in is a POST of a caller-built RequestBody to /app/sign/addSign, answered with a
     * ReturnSignInEntity.
     */
    @POST("/app/sign/addSign")
    Observable<ReturnSignInEntity> getSignIn(@Header("Content-Type") String contentType,
                                             @Body RequestBody body);


}
