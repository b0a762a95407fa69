/*
 * Submits a listening score through a single Retrofit POST and returns the server's reply as a
 * VoiceEntity Observable.
 */
package com.example.administrator.crossingschool.weex.API;

import com.example.administrator.crossingschool.weex.Entity.VoiceEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface VoiceAPI {
    @FormUrlEncoded
    @POST("/app/userQuestion/listeningScore")
    Observable<VoiceEntity> voicesend(@Field("kpointId") int kpointId,
                               @Field("userId") int userId,
                               @Field("topicId") int topicId,
                               @Field("score") int score,
                               @Field("ubCredit") int ubCredit,
                               @Query("token") String token,
                               @Query("tokenTime") String tokenTime,
                               @Query("type") int type);
}
