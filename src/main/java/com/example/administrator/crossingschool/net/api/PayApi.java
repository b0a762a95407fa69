package com.example.administrator.crossingschool.net.api;

import okhttp3.ResponseBody;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Placing an order (web base URL). The reply is read as raw JSON {success, message, entity}: for
 * ALIPAY entity.param, for WEIXIN the pay request fields. addOrder_new also carries the chosen
 * colour, size and quantity.
 */
public interface PayApi {

    @POST("addOrder")
    Observable<ResponseBody> addOrder(@Query("userId") int userId, @Query("payType") String payType,
                                      @Query("orderType") String purchaseType, @Query("courseId") int courseId,
                                      @Query("reqChannel") int reqChannel, @Query("userAddressId") String addressId,
                                      @Query("couponCode") String couponCode, @Query("shopCartIds") String goodsIds,
                                      @Query("leaveWord") String note, @Query("token") String token,
                                      @Query("tokenTime") String time);

    @POST("addOrder_new")
    Observable<ResponseBody> addOrder_new(@Query("userId") int userId, @Query("payType") String payType,
                                          @Query("orderType") String purchaseType, @Query("courseId") int courseId,
                                          @Query("reqChannel") int reqChannel, @Query("userAddressId") String addressId,
                                          @Query("couponCode") String couponCode, @Query("shopCartIds") String goodsIds,
                                          @Query("leaveWord") String note, @Query("token") String token,
                                          @Query("colorId") int color, @Query("sizeId") int size,
                                          @Query("goodsNumber") int number, @Query("tokenTime") String time);
}
