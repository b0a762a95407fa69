/*
 * Retrofit declaration of a POST to the picture-book themes endpoint, emitting the parsed main
 * entity through an RxJava Observable; callers supply Content-Type.
 */
package com.example.administrator.crossingschool.PictureBooks.api;

import com.example.administrator.crossingschool.PictureBooks.entity.PictureBooksMainEntity;

import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface PiceureBooksMainAPI {
    @POST("/app/picturebooks/themes")
    Observable<PictureBooksMainEntity> getPictureBooksMainData(@Header("Content-Type")String contentType);
}
