/*
 * Declares the POST for a theme's book list. The response type is PictureBooksThemeEntity, built
 * from a body and header that the caller provides, and the request runs when subscribed.
 */
package com.example.administrator.crossingschool.PictureBooks.api;

import com.example.administrator.crossingschool.PictureBooks.entity.PictureBooksThemeEntity;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface PiceureBooksThemeAPI {
    /**
     * 主题下的绘本列表, 请求体 {"themeId"}
     */
    @POST("/app/picturebooks/books")
    Observable<PictureBooksThemeEntity> getPictureBooksMainData(@Header("Content-Type") String contentType, @Body RequestBody body);
}
