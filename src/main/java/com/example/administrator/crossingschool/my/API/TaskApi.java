/*
 * Two weekly-task calls that both answer with TaskEntity. The list is a plain GET, and claiming a
 * reward is a POST whose id and code travel in the query string, not the body.
 */
package com.example.administrator.crossingschool.my.API;

import com.example.administrator.crossingschool.my.TaskEntity;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface TaskApi {

    //每周任务
    @GET("/app/weeklytask/list")
    Observable<TaskEntity> getTask(@Header("Content-Type") String contentType);

    //领取任务奖励
    @POST("/app/weeklytask/receive")
    Observable<TaskEntity> receiveUTask(@Header("Content-Type") String contentType, @Query("id") int id, @Query("code") String code);
}
