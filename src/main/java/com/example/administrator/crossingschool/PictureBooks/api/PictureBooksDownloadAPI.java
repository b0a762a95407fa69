/*
 * A Retrofit declaration returning a book package's download URL and version in
 * PictureBooksGetDownloadPathEntity. The Observable is cold, so the POST is sent only once it is
 * subscribed.
 */
package com.example.administrator.crossingschool.PictureBooks.api;

import com.example.administrator.crossingschool.PictureBooks.entity.PictureBooksGetDownloadPathEntity;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface PictureBooksDownloadAPI {
    /**
     * 绘本压缩包的下载地址与版本, 请求体 {"bookId"}
     */
    @POST("/app/picturebooks/getbook")
    Observable<PictureBooksGetDownloadPathEntity> getDownloadPath(@Header("Content-Type") String contentType, @Body RequestBody body);
}
