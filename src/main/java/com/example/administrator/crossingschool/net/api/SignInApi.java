package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.net.api.apiEntity.NewSignInApiEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 签到日历。签到本身在 HomeApi.getSignIn。
 */
public interface SignInApi {

    /**
     * The body is the JSON form of NewSignInApi, carrying kpointId.
     */
    @POST("/app/sign/signInfo")
    Observable<NewSignInApiEntity> getSignInInfo(@Header("Content-Type") String contentType,
                                                 @Body RequestBody body);
}
