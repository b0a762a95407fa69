/*
 * One Retrofit GET for the advertisement list. The caller supplies the Content-Type header value,
 * and the leading slash makes the path replace any path in the base URL.
 */
package com.example.administrator.crossingschool.my.API;

import com.example.administrator.crossingschool.my.AdvertisementEntity;

import retrofit2.http.GET;
import retrofit2.http.Header;

import rx.Observable;

public interface AdvertisementApi {

    //广告页
    @GET("/app/advertisement/list")
    Observable<AdvertisementEntity> getAdvertisement(@Header("Content-Type") String contentType);
}
