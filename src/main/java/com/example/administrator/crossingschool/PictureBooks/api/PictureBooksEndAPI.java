/*
 * Declares the POST for a book's share information. Its method is named getUserList but the
 * response type is ShareEntity, and the header and body come from the caller.
 */
package com.example.administrator.crossingschool.PictureBooks.api;

import com.example.administrator.crossingschool.PictureBooks.entity.ShareEntity;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface PictureBooksEndAPI {
    /**
     * 绘本分享信息, 请求体 {"bookId"}
     */
    @POST("/app/picturebooks/share")
    Observable<ShareEntity> getUserList(@Header("Content-Type") String contentType, @Body RequestBody body);
}
