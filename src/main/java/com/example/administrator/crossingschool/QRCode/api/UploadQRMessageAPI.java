/*
 * Declares a Retrofit POST to the membercard endpoint that sends a caller-built body with a
 * per-call Content-Type header and emits the parsed UploadMessageEntity as an RxJava Observable.
 */
package com.example.administrator.crossingschool.QRCode.api;

import com.example.administrator.crossingschool.QRCode.Entity.UploadMessageEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface UploadQRMessageAPI {

    @POST("/app/membercard")
    Observable<UploadMessageEntity> uploadQRMessage(@Header("Content-Type") String header, @Body RequestBody body);
}
