/*
 * Declares one form POST: userId, content and contact go form-encoded in the body, while token and
 * tokenTime go in the query string.
 */
package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.entity.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Sends a suggestion or problem report with a contact (web base URL).
 */
public interface FeedbackApi {

    @FormUrlEncoded
    @POST("addFeedback")
    Observable<BaseResponse> addFeedback(@Field("userId") int userId, @Field("content") String content,
                                         @Field("contact") String contact, @Query("token") String token,
                                         @Query("tokenTime") String time);
}
