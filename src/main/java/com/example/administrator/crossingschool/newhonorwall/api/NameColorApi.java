/*
 * Retrofit GET whose only parameter is the content type header; it emits the user's name colour
 * and achievement and grade names as a ColorEntity.
 */
package com.example.administrator.crossingschool.newhonorwall.api;

import com.example.administrator.crossingschool.newhonorwall.entity.ColorEntity;

import retrofit2.http.GET;
import retrofit2.http.Header;

import rx.Observable;

public interface NameColorApi {
    //用户名渐变色、成就与年级名称
    @GET("/app/themeachievement/namecolor")
    Observable<ColorEntity> getColor(@Header("Content-Type") String contentType);
}
