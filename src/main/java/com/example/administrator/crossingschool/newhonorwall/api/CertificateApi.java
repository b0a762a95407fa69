/*
 * Retrofit call that POSTs a request body built by the caller for a theme's certificates and emits
 * the parsed CertifcateAnalysisEntity; the content type is passed as a header on each call.
 */
package com.example.administrator.crossingschool.newhonorwall.api;

import com.example.administrator.crossingschool.newhonorwall.entity.CertifcateAnalysisEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface CertificateApi {
    //主题证书
    @POST("/app/themeachievement/certificate")
    Observable<CertifcateAnalysisEntity> getCertificate(@Header("Content-Type") String contentType, @Body RequestBody body);
}
