/*
 * Declares Retrofit calls for user profile, membership, avatar upload, download URL, socket
 * address, password and phone changes, each returning an RxJava Observable. They use several
 * request styles: form fields with query credentials, caller-built bodies with a Content-Type
 * header, a multipart upload, and plain query parameters. The caller must pick the arguments to
 * match each call's style.
 */
package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.entity.BaseEntity;
import com.example.administrator.crossingschool.entity.DownloadUrlEntity;
import com.example.administrator.crossingschool.entity.NewPerfectInfoEntity;
import com.example.administrator.crossingschool.entity.NewmPerfectInfoEntity;
import com.example.administrator.crossingschool.entity.ShowXuFeiVipEntity;
import com.example.administrator.crossingschool.entity.SocketEntity;
import com.example.administrator.crossingschool.entity.UpdateHeaderEntity;
import com.example.administrator.crossingschool.entity.XuFeiVipEntity;
import com.example.administrator.crossingschool.net.api.apiEntity.InformationApiEntity;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * confirmUserInfo and queryDownloadUrl send userId and token as form fields but tokenTime as a
 * query parameter, so one request splits its credentials between body and URL.
 */
public interface PerfectInfoApi {

    //新版完善用户信息
    @FormUrlEncoded
    @POST("/app/user/register")
    Observable<NewPerfectInfoEntity> newperfectInfo(@FieldMap Map<String, String> map, @Query("token") String token, @Query("tokenTime") String time);

    /**
     * Its name differs from newperfectInfo above only in letter case. This one posts a
     * caller-built body to /app/user/information, while that one form-encodes a map to
     * /app/user/register.
     */
    @POST("/app/user/information")
    Observable<InformationApiEntity> newPerfectInfo(@Header("Content-Type") String s, @Body RequestBody body);

    //获取会员到期时间
    @GET("/webapp/member/memberOverTime")
    Observable<ResponseBody> getMemberEndTime(@Query("userId") int studentId,
                                              @Query("token") String token, @Query("tokenTime") String time);


    //上传新的用户头像  修改版
    @Multipart
    @POST("/image/appUserPicUpload")
    Observable<UpdateHeaderEntity> uploadUserHeader(@Query("userId") int studentId, @Query("token") String token,
                                                    @Part MultipartBody.Part file, @Query("tokenTime") String time);

    //展示续费会员信息
    @GET("/webapp/user/membershipDue")
    Observable<ShowXuFeiVipEntity> getMemberState(@Query("userId") int studentId,
                                                  @Query("token") String token, @Query("tokenTime") String time);

    //确定续费会员信息
    @FormUrlEncoded
    @POST("toRennew")
    Observable<XuFeiVipEntity> confirmUserInfo(@Field("userId") int userId, @Field("token") String token, @Query("tokenTime") String time);

//   获取新版用户信息
    @GET("/app/user/info")
    Observable<NewmPerfectInfoEntity> queryNewUserInfo(@Header("Content-Type") String s);

    //获取新的下载地址
    @FormUrlEncoded
    @POST("queryDownNewVersionUrl")
    Observable<DownloadUrlEntity> queryDownloadUrl(@Field("userId") int userId, @Field("token") String token,
                                                   @Query("tokenTime") String time);
//获取socket地址
    @GET("/app/websiteProfile/getSocketAddrsAndMemfix")
    Observable<SocketEntity> getSocketAddrs(@Header("Content-Type") String s);




    /**
     * Takes no Content-Type header argument, so the request is sent with the media type of the
     * caller's RequestBody.
     */
    @POST("/app/user/resetpassword")
    Observable<BaseEntity> changePassword(@Body RequestBody body);

    /**
     * Built like changePassword: a bare body posted to /app/user/resetmobile and answered with a
     * BaseEntity.
     */
    @POST("/app/user/resetmobile")
    Observable<BaseEntity> changePhone(@Body RequestBody body);
}
