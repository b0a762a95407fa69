/*
 * Declares the two Retrofit calls that fetch course introduction data, a newer POST and an older
 * GET, each returning its own entity type through an RxJava Observable.
 */
package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.entity.LiveInfoEntity;
import com.example.administrator.crossingschool.net.api.apiEntity.NewGetLiveInfoEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface NomalDetialApi {
    /**
     * The newer form posts a caller-built body with an explicit Content-Type header to the
     * absolute /app path.
     */
    @POST("/app/course/toIntroduce")
    Observable<NewGetLiveInfoEntity> newGetLiveInfo(@Header("Content-Type") String s, @Body RequestBody body);

    /**
     * The older form resolves relative to the base URL and sends the course and user ids with
     * token and tokenTime as query parameters.
     */
    @GET("toIntroduce")
    Observable<LiveInfoEntity> getLiveInfo(@Query("courseId") int courseIds, @Query("userId") int userId, @Query("token") String token,
                                           @Query("tokenTime") String time);

}
