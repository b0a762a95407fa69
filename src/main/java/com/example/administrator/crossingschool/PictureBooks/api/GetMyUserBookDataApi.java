/*
 * Declares one Retrofit POST asking whether the user has reading records for a book, returned as
 * an RxJava Observable of IsPlayEntity. The caller supplies the header and body, and the request
 * is only sent once someone subscribes.
 */
package com.example.administrator.crossingschool.PictureBooks.api;

import com.example.administrator.crossingschool.entity.IsPlayEntity;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface GetMyUserBookDataApi {
    /**
     * 用户是否有这本绘本的跟读记录, 请求体 {"bookId"}; 有记录时 data 是测评报告页
     */
    @POST("/app/picturebooks/getMyUserBook")
    Observable<IsPlayEntity> GetMyUserBookData(@Header("Content-Type") String contentType, @Body RequestBody body);
}
