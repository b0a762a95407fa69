/*
 * Declares the Retrofit endpoints for the dibbling question flow. Each call returns an RxJava
 * Observable that emits the parsed response entity once a caller subscribes.
 */
package com.example.administrator.crossingschool.weex.API;

import com.example.administrator.crossingschool.my.AllPKEntity;
import com.example.administrator.crossingschool.my.PKOnceEntity;
import com.example.administrator.crossingschool.weex.Entity.ApiEntity.DibblingCompleteApiEntity;
import com.example.administrator.crossingschool.weex.Entity.DibblingCompleteEntity;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface GoldAPI {

    /**
     * The caller supplies the Content-Type header on each call, and type and second go into the
     * query string next to kpointId.
     */
    @GET("/app/userQuestion/dibbling/all")
    Observable<AllPKEntity> getALLPK(@Header("Content-Type") String Content_Type,
                                     @Query("kpointId") int kpointId,
                                     @Query("type") String type,
                                     @Query("second") int second);


    /**
     * Uses the same path as getALLPK but sends only kpointId, so type and second are left off the
     * query.
     */
    @GET("/app/userQuestion/dibbling/all")
    Observable<AllPKEntity> getMainALLPK(@Header("Content-Type") String Content_Type,
                                     @Query("kpointId") int kpointId);

    /**
     * topicIds is sent as a single String query value, not as a list.
     */
    @GET("/app/userQuestion/dibbling/one")
    Observable<PKOnceEntity> getPKOnce(@Header("Content-Type") String Content_Type,
                                     @Query("kpointId") int kpointId,
                                     @Query("topicIds") String topicIds);




    /**
     * The entity becomes the request body through whatever converter the Retrofit instance is
     * built with.
     */
    @POST("/app/course/dibbling/complete")
    Observable<DibblingCompleteEntity> dibblingComplete(@Body DibblingCompleteApiEntity entity);



}
