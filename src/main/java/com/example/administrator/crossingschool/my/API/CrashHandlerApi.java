/*
 * Declares a Retrofit call that uploads one file as a multipart part to /image/uploadfile, sending
 * param, token, fileName and tokenTime as query parameters and returning an RxJava Observable.
 */
package com.example.administrator.crossingschool.my.API;

import com.example.administrator.crossingschool.my.SendLogEntity;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface CrashHandlerApi {
    @Multipart
    @POST("/image/uploadfile")
    Observable<SendLogEntity> uploadcrashhandler(@Query("param") String param, @Query("token") String token, @Part MultipartBody.Part file, @Query("fileName") String fileName, @Query("tokenTime") String timeStr);

}
