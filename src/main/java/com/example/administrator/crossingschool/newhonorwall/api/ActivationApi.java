/*
 * Retrofit call that POSTs a request body built by the caller to activate an achievement; the
 * reply is typed as Object, so callers get no parsed fields.
 */
package com.example.administrator.crossingschool.newhonorwall.api;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface ActivationApi {
    //激活成就
    @POST("/app/themeachievement/activation")
    Observable<Object> getActivaition(@Header("Content-Type") String contentType, @Body RequestBody body);
}
