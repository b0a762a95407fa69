/*
 * Retrofit endpoint: POSTs a prebuilt request body to the theme achievement list path and emits
 * the parsed entity through an RxJava Observable.
 */
package com.example.administrator.crossingschool.newhonorwall.api;

import com.example.administrator.crossingschool.newhonorwall.entity.NewHonorCommonContractEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface NewHonorCommonContractApi {
    //精美绘本
    @POST("/app/themeachievement/list")
    Observable<NewHonorCommonContractEntity> getPictureBooksMainData(@Body RequestBody body);

}
