/*
 * Declares the Retrofit endpoints for short-video templates: category lists, paged template lists,
 * search tips, upload setup, download and play info, likes and an authorization record. Each
 * method takes the Content-Type header value from the caller and returns an RxJava 1 Observable,
 * so the HTTP call runs only once something subscribes, on whatever scheduler that subscriber
 * picks. Every path begins with a slash, so Retrofit resolves it from the host root of the base
 * URL.
 */
package com.example.administrator.crossingschool.ALVideos.Api;

import com.example.administrator.crossingschool.ALVideos.Entity.DownLoadEntity;
import com.example.administrator.crossingschool.ALVideos.Entity.FiledEntity;
import com.example.administrator.crossingschool.ALVideos.Entity.InitUploadEntity;
import com.example.administrator.crossingschool.ALVideos.Entity.NewPageListEntity;
import com.example.administrator.crossingschool.ALVideos.Entity.PageListEntity;
import com.example.administrator.crossingschool.ALVideos.Entity.TemplateEntity;
import com.example.administrator.crossingschool.ALVideos.Entity.TipsEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PageListApi {
    /**
     * The caller builds the body; ThirdActivity sends JSON holding page, condition, cId and
     * hasChildren.
     */
    @POST("/app/shortvideo/template/new/pagelist")
    Observable<PageListEntity> getSend(@Header("Content-Type") String accept, @Body RequestBody mRequestBody);

    @GET("/app/shortvideo/template/category/list")
    Observable<NewPageListEntity> getCategoryList(@Header("Content-Type") String accept);

    @GET("/app/shortvideo/search/title")
    Observable<TipsEntity> getTips(@Header("Content-Type") String accept, @Query("condition") String condition);

    @POST("/app/shortvideo")
    Observable<Object> getShortvideo(@Header("Content-Type") String accept, @Body RequestBody mRequestBody);

    @POST("/app/shortvideo/initUpload")
    Observable<InitUploadEntity> getInitUpload(@Header("Content-Type") String accept, @Body RequestBody mRequestBody);

    @GET("/app/shortvideo/template/download/info")
    Observable<DownLoadEntity> downLoad(@Header("Content-Type") String accept, @Query("id") int id);

    @GET("/app/shortvideo/play/template")
    Observable<TemplateEntity> playTemplate(@Header("Content-Type") String accept, @Query("id") int id);

    @GET("/app/shortvideo/islike/template")
    Observable<TemplateEntity> giveTemplate(@Header("Content-Type") String accept, @Query("id") int id);

    /**
     * Shares its path with getAuthorization2; this one uses GET and the other uses POST with no
     * body.
     */
    @GET("/app/shortvideo/filed")
    Observable<FiledEntity> getAuthorization(@Header("Content-Type") String accept);

    @POST("/app/shortvideo/filed")
    Observable<FiledEntity> getAuthorization2(@Header("Content-Type") String accept);
}
