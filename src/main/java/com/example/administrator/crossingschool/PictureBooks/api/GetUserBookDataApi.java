/*
 * A Retrofit declaration that fetches the server's reading record for one book as
 * GrtUserBookDataEntity. The caller builds the Content-Type header and body, and nothing is sent
 * until the Observable is subscribed.
 */
package com.example.administrator.crossingschool.PictureBooks.api;

import com.example.administrator.crossingschool.PictureBooks.entity.GrtUserBookDataEntity;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface GetUserBookDataApi {
    /**
     * 服务器上用户这本绘本的跟读记录, 请求体 {"bookId"}
     */
    @POST("/app/picturebooks/getUserBook")
    Observable<GrtUserBookDataEntity> GetUserBookData(@Header("Content-Type") String contentType, @Body RequestBody body);
}
