/*
 * Reports restudy playback progress through one Retrofit POST. All of its parameters go in the
 * query string, and the response comes back as an untyped Object.
 */
package com.example.administrator.crossingschool.weex.API;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

//汇报进度
public interface SendProgressApi {

    @POST("/app/restudy/update/progress")
    Observable<Object> SendProgress(@Query("progress") int progress,
                                    @Query("playType") int playType,
                                    @Query("token") String token,
                                    @Query("tokenTime") String tokenTime,
                                    @Query("restudyId") String restudyId);


}
