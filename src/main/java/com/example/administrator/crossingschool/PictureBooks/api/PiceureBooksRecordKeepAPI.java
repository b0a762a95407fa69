/*
 * A Retrofit declaration for submitting a reading record, answered with RecordKeepEntity. The
 * caller serializes the body itself and passes the matching Content-Type, and the call is only
 * made on subscription.
 */
package com.example.administrator.crossingschool.PictureBooks.api;

import com.example.administrator.crossingschool.PictureBooks.entity.RecordKeepEntity;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface PiceureBooksRecordKeepAPI {
    /**
     * 提交跟读记录, 请求体 UploadEntity
     */
    @POST("/app/picturebooks/userpicturebook")
    Observable<RecordKeepEntity> userpicturebook(@Header("Content-Type") String contentType, @Body RequestBody body);
}
