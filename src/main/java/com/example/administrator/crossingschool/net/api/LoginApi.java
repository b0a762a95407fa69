package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.entity.BaseEntity;
import com.example.administrator.crossingschool.entity.LoginEntity;
import com.example.administrator.crossingschool.entity.ThirdEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Sign-in calls. type of the SMS code: 0 sign-in, 1 registration, 2 binding a third-party account.
 */
public interface LoginApi {

    //获取短信验证码
    @GET("/app/user/verifyCode")
    Observable<BaseEntity> getVerifyCode(@Query("mobile") String mobile, @Query("token") String token,
                                         @Query("tokenTime") String time, @Query("type") int type);

    //手机号+密码 或 手机号+验证码 登录
    @FormUrlEncoded
    @POST("/app/user/login")
    Observable<LoginEntity> login(@Field("mobile") String mobile, @Field("password") String password,
                                  @Field("mobileCode") String verifyCode, @Field("deviceId") String deviceId,
                                  @Query("token") String token, @Query("tokenTime") String time);

    //第三方登录
    @FormUrlEncoded
    @POST("/webapp/user/thirdLogin")
    Observable<ThirdEntity> thirdLogin(@Field("openId") String openId, @Field("nickName") String nickName,
                                       @Field("loginType") String loginType, @Field("headImg") String headImg,
                                       @Query("token") String token, @Query("tokenTime") String time);

    //绑定手机号并登录
    @FormUrlEncoded
    @POST("/app/user/bindingLogin")
    Observable<LoginEntity> bindingLogin(@Field("mobile") String mobile, @Field("mobileCode") String verifyCode,
                                         @Field("thirdLoginId") String thirdLoginId,
                                         @Query("token") String token, @Query("tokenTime") String time);
}
