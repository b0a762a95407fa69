/*
 * A Retrofit declaration for one page of a book's ranking list as UserListEntity. The caller
 * builds the body and header, and must subscribe for the request to run.
 */
package com.example.administrator.crossingschool.PictureBooks.api;

import com.example.administrator.crossingschool.PictureBooks.entity.UserListEntity;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface PictureBooksListAPI {
    /**
     * 绘本排行榜分页, 请求体 {"bookId","pageNo"}
     */
    @POST("/app/picturebooks/userList")
    Observable<UserListEntity> getUserList(@Header("Content-Type") String contentType, @Body RequestBody body);
}
