/*
 * Three GETs under the base URL. getOrderEntity parses one page into OrdersEntity, while repay and
 * cancleoder hand the raw ResponseBody to the caller to read.
 */
package com.example.administrator.crossingschool.net.api;

import com.example.administrator.crossingschool.entity.OrdersEntity;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * My orders (web base URL): one page of orders in a state, paying an unpaid order again, and
 * cancelling it.
 */
public interface OrdersApi {

    /**
     * currentPage is filled from the parameter named next, and orderState is passed through as a
     * plain string.
     */
    @GET("queryOrderList")
    Observable<OrdersEntity> getOrderEntity(@Query("userId") int userId, @Query("orderState") String orderState,
                                            @Query("currentPage") int next, @Query("pageSize") int pageSize,
                                            @Query("token") String token, @Query("tokenTime") String time);

    /**
     * The subscriber must read or close the ResponseBody, because OkHttp holds the connection
     * until it does.
     */
    @GET("repayOrder")
    Observable<ResponseBody> repay(@Query("orderId") int orderId, @Query("payType") String payType,
                                   @Query("token") String token, @Query("tokenTime") String time);

    /**
     * As with repay, the raw body must be consumed or closed.
     */
    @GET("cancelOrder")
    Observable<ResponseBody> cancleoder(@Query("orderId") int orderId, @Query("token") String token, @Query("tokenTime") String time);
}
