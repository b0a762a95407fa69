/*
 * Declares the Retrofit endpoints for the U World feature: the home screen, fetching a node's
 * fragments, reporting that a video finished, buying fragments and buying a ticket. Each method is
 * a POST whose arguments all travel as URL query parameters, not in a request body. Each returns
 * an RxJava 1 Observable, so no request is made until a caller subscribes. JiaoZiActivity gets an
 * implementation through RetrofitClient.getInstance and subscribes to finishVideo on the IO
 * scheduler.
 */
package com.example.administrator.crossingschool.UWorld.API;

import com.example.administrator.crossingschool.UWorld.UEntity.BuyDebrisEntity;
import com.example.administrator.crossingschool.UWorld.UEntity.DebrisEntity;
import com.example.administrator.crossingschool.UWorld.UEntity.finishVideoEntity;
import com.example.administrator.crossingschool.UWorld.UEntity.uWorldBuyTicker;
import com.example.administrator.crossingschool.UWorld.UEntity.uWorldMainEntity;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every endpoint takes userId and tripId and ends with token and tokenTime, which JiaoZiActivity
 * fills from Utils.getToken and Utils.getCurTimeLong. All endpoints except getUWorld also take
 * nodeId. buyDebris sends layers, debrisIds and prices as single strings, so the caller must pack
 * any list of several values into each string itself.
 */
public interface UWorldMainAPI {
    //首页
    @POST("app/uworld/home")
    Observable<uWorldMainEntity> getUWorld(@Query("userId") int userId,
                                           @Query("tripId") String tripId,
                                           @Query("token") String Token,
                                           @Query("tokenTime") String tokenTime);

    //获得一组碎片
    @POST("app/uworld/debris")
    Observable<DebrisEntity>debris(@Query("userId") int userId,
                                   @Query("tripId") String tripId,
                                   @Query("nodeId") String nodeId,
                                   @Query("token") String Token,
                                   @Query("tokenTime") String tokenTime);
    //播放结束
    @POST("app/uworld/finishVideo")
    Observable<finishVideoEntity>finishVideo(@Query("userId") int userId,
                                   @Query("tripId") String tripId,
                                   @Query("nodeId") String nodeId,
                                   @Query("token") String Token,
                                   @Query("tokenTime") String tokenTime);
    //购买小齿轮
    @POST("app/uworld/buyDebris")
    Observable<BuyDebrisEntity>buyDebris(@Query("userId") int userId,
                                           @Query("tripId") String tripId,
                                           @Query("nodeId") String nodeId,
                                           @Query("layers") String layers,
                                           @Query("debrisIds") String debrisIds,
                                           @Query("prices") String prices,
                                           @Query("token") String Token,
                                           @Query("tokenTime") String tokenTime);
//购买地铁票
    @POST("app/uworld/buyTicket")
    Observable<uWorldBuyTicker>buyTicket(@Query("userId") int userId,
                                         @Query("tripId") String tripId,
                                         @Query("nodeId") String nodeId,
                                         @Query("token") String Token,
                                         @Query("tokenTime") String tokenTime);
}
