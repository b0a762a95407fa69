/*
 * Retrofit interface for the theme ranking: a GET that carries themeId as a query parameter and
 * emits the parsed RankingBean through an Rx Observable.
 */
package com.example.administrator.crossingschool.newhonorwall.ApiAndEntity;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface RankingApi {
    //主题积分排行
    @GET("/app/themeachievement/ranking")
    Observable<RankingBean> getRanking(@Header("Content-Type") String contentType, @Query("themeId") int themeId);
}
