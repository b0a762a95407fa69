/*
 * Retrofit GET for the level choices of the honour wall dropdown; it takes only a content type
 * header and emits a NewHonorGetLevelEntity.
 */
package com.example.administrator.crossingschool.newhonorwall.api;

import com.example.administrator.crossingschool.newhonorwall.entity.NewHonorGetLevelEntity;

import retrofit2.http.GET;
import retrofit2.http.Header;

import rx.Observable;

public interface NewHonorGetLevelApi {
    //荣誉墙等级下拉框
    @GET("/app/themeachievement/levels")
    Observable<NewHonorGetLevelEntity> getUserLevel(@Header("Content-Type") String contentType);
}
