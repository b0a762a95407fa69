package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.entity.MyHonorRankingEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Honour ranking under baseUrl; the caller's token and the current token both go in the query.
 */
public interface MyHonor {

    @GET("honorRanking")
    Observable<MyHonorRankingEntity> getRankingNetData(@Query("userId") int userId, @Query("userToken") String userToken,
                                                       @Query("timeSign") String timeSign, @Query("schoolId") String schoolId,
                                                       @Query("sort") String sort, @Query("token") String token,
                                                       @Query("tokenTime") String tokenTime);
}
