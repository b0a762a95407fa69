/*
 * Declares Retrofit calls for the store and shopping cart, each returning an RxJava Observable.
 * All of them send token and tokenTime as query parameters, and every argument travels in the
 * query string, the POST calls included.
 */
package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.entity.AddCardEntity;
import com.example.administrator.crossingschool.entity.ChooseGoodTypeEntity;
import com.example.administrator.crossingschool.entity.GoodsInfoEntity;
import com.example.administrator.crossingschool.entity.MallEntity;
import com.example.administrator.crossingschool.entity.MarqueeEntity;
import com.example.administrator.crossingschool.entity.ShopCartEntity;
import com.example.administrator.crossingschool.entity.addUserAddressEntity;
import com.example.administrator.crossingschool.entity.extract.UserAddressBean;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MallApi {
    /**
     * The argument named grade is sent as the sellType query parameter.
     */
    @GET("storeList")
    Observable<MallEntity> getMallList(@Query("sellType") String grade, @Query("token") String token, @Query("tokenTime") String time);


    /**
     * pgoodsId is sent as courseId and pStudentId as userId.
     */
    @GET("storeDetail_new")
    Observable<GoodsInfoEntity> getGoodsInfo(@Query("courseId") int pgoodsId, @Query("userId") int pStudentId,
                                             @Query("token") String token, @Query("tokenTime") String time);

    /**
     * Adding to the cart is a GET; goodsNumber carries the quantity with the goods and user ids.
     */
    @GET("addShopcart")
    Observable<AddCardEntity> addShopcart(@Query("goodsId") int goodsId, @Query("userId") int userId, @Query("goodsNumber") int goodsNumber, @Query("token") String token, @Query("tokenTime") String time);


    @GET("queryShopCart")
    Observable<ShopCartEntity> getShopCartInfo(@Query("userId") int studentId, @Query("token") String token, @Query("tokenTime") String time);


    /**
     * The leading slash makes this path resolve from the host root, unlike the relative paths
     * around it.
     */
    @GET("/webapp/theConsumerReporting")
    Observable<MarqueeEntity> getMarqueeData(@Query("token") String token, @Query("tokenTime") String time);



    /**
     * Several cart records are removed in one call, with all their ids packed into the single ids
     * string. The raw ResponseBody is returned.
     */
    @GET("delShopCarProductRecord")
    Observable<ResponseBody> removeShopCart(@Query("ids") String numbers, @Query("userId") int studentId, @Query("token") String token, @Query("tokenTime") String time);


    /**
     * The address is passed as an already-serialized JSON string in the userAddress query
     * parameter, not as a request body.
     */
    @POST("addUserAddress")
    Observable<addUserAddressEntity> addUserAddress(@Query("userAddress") String jsonAddress, @Query("token") String token, @Query("tokenTime") String time);


    /**
     * Same shape as addUserAddress, but the reply is parsed straight into a UserAddressBean.
     */
    @POST("updateUserAddress")
    Observable<UserAddressBean> updateUserAddress(@Query("userAddress") String jsonAddress, @Query("token") String token, @Query("tokenTime") String time);



    /**
     * A POST that sends pgoodsId as the courseId query parameter and returns the store labels to
     * choose from.
     */
    @POST("store/storeLabels")
    Observable<ChooseGoodTypeEntity> getStoreLabels(@Query("courseId") int pgoodsId, @Query("token") String token, @Query("tokenTime") String time);

}
