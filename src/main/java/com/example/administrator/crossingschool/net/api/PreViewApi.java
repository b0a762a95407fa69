/*
 * One GET to the absolute path /app/course/preview. The leading slash makes Retrofit drop any path
 * segment of the base URL.
 */
package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.entity.queryPreClassPreviewEntity;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 课程预览: the link of a course's preview page.
 */
public interface PreViewApi {

    /**
     * The caller supplies the Content-Type header value on every request.
     */
    @GET("/app/course/preview")
    Observable<queryPreClassPreviewEntity> getNewPreViewUrl(@Header("Content-Type") String contentType,
                                                            @Query("courseId") int courseId);
}
