/*
 * Declares Retrofit calls for class features, each returning an RxJava Observable. The
 * /app/classgrades calls pass the content type as a header, plus a JSON body or a page number. The
 * report call instead sends token and tokenTime as query parameters.
 */
package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.entity.ClazzMasersEntity;
import com.example.administrator.crossingschool.entity.ClazzReportEntity;
import com.example.administrator.crossingschool.entity.NewClazzGradesInfoEntity;
import com.example.administrator.crossingschool.entity.NewIntoClassByCodeEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ClazzApi {
    //获取班级信息
    @GET("/app/classgrades/info")
    Observable<NewClazzGradesInfoEntity> classGradesInfo(@Header("Content-Type") String contentType);

    //通过班级码进入班级
    @POST("/app/classgrades/intoclassbycode")
    Observable<NewIntoClassByCodeEntity> newintoClassByCode(@Header("Content-Type") String s, @Body RequestBody body);

    //获取班级成员信息
    @GET("/app/classgrades/userlistinfo")
    Observable<ClazzMasersEntity> userListInfo(@Header("Content-Type") String s, @Query("page") int page);


    /**
     * 班级报告相关
     */
    @GET("learningReport")
    Observable<ClazzReportEntity> getReportData(@Query("classId") int classId, @Query("beginTime") String begin,
                                                @Query("endTime") String end, @Query("token") String token, @Query("tokenTime") String time);
}
