/*
 * Declares Retrofit GET calls for invitation, message and quiz data, each sending userId from a
 * studentId argument plus token and tokenTime, and each returning an RxJava Observable.
 */
package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.entity.GrowthEntity;
import com.example.administrator.crossingschool.entity.InvitationEntity;
import com.example.administrator.crossingschool.entity.NewsEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MineApi {

    /**
     * Paged: currentPage selects the page and pageSize its length.
     */
    @GET("invite")
    Observable<InvitationEntity> getInvitationData(@Query("userId") int studentId, @Query("currentPage") int page,
                                                   @Query("pageSize") int size, @Query("token") String token, @Query("tokenTime") String time);

    /**
     * Takes the same paging parameters as getInvitationData, but its argument order puts pageSize
     * before the page number.
     */
    @GET("letter")
    Observable<NewsEntity> getNews(@Query("userId") int studentId, @Query("pageSize") int pageSize,
                                   @Query("currentPage") int page, @Query("token") String token, @Query("tokenTime") String time);

    @GET("getRoomQuiz")
    Observable<GrowthEntity> getRoomQuiz(@Query("userId") int studentId, @Query("token") String token, @Query("tokenTime") String time);
}
