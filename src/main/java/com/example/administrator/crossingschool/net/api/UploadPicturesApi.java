package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.entity.RechargeCameraEntity;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Sends the photo of a recharge code (part "imgFile") to be read (app base URL).
 */
public interface UploadPicturesApi {

    @Multipart
    @POST("/app/uploadPictures")
    Observable<RechargeCameraEntity> uploadPictures(@Query("userId") int userId, @Query("token") String token,
                                                    @Part MultipartBody.Part file);
}
