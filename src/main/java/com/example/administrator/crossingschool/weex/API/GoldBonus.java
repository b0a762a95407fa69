package com.example.administrator.crossingschool.weex.API;

import com.example.administrator.crossingschool.weex.Entity.GoldEntity;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 课堂中限时领取U币
 */
public interface GoldBonus {

    /**
     * All values go in the URL query, and this POST sends no body.
     */
    @POST("/app/userQuestion/goldBonus")
    Observable<GoldEntity> sendGoldBonus(@Query("userId") int userId,
                                         @Query("kpointId") int kpointId,
                                         @Query("ubCredit") int ubCredit,
                                         @Query("index") int index,
                                         @Query("token") String token,
                                         @Query("tokenTime") String tokenTime,
                                         @Query("type") int type);
}
