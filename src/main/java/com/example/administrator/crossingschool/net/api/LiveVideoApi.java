/*
 * Declares one Retrofit POST that sends a course point's play data as query parameters and returns
 * the raw, unparsed ResponseBody.
 */
package com.example.administrator.crossingschool.net.api;

import okhttp3.ResponseBody;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface LiveVideoApi {
    /**
     * The duration argument is sent under the name totalPlayTime, next to playTime and playType.
     */
    @POST("addCreditHistory")
    Observable<ResponseBody> addCreditHistory(@Query("kpointId") String kpointId, @Query("userId") int userId, @Query("courseId") int courseId,
                                              @Query("playTime") int playTime, @Query("totalPlayTime") int duration, @Query("playType") int playType,
                                              @Query("token") String token, @Query("tokenTime") String time);

}
