/*
 * Loads a page of orders for a user and an order state through OrdersApi, adding the Utils token
 * and current time. The request runs on the io thread and results reach the Observer on the main
 * thread.
 */
package com.example.administrator.crossingschool.model;

import com.example.administrator.crossingschool.contract.OrdersContract;
import com.example.administrator.crossingschool.entity.OrdersEntity;
import com.example.administrator.crossingschool.net.api.OrdersApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.Utils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrdersModel implements OrdersContract.OrdersInter {



    @Override
    public void getOrdersInter(int  userId, String orderState, int next, int pageSize, Observer<OrdersEntity> observer) {

        // next and pageSize pass straight through, so any paging arithmetic stays with the caller,
        // and because the subscription happens here the request starts at once.
        RetrofitClient.getInstance(OrdersApi.class,null)
                .getOrderEntity(userId,orderState,next,pageSize,Utils.getToken(),Utils.getCurTimeLong()) // 获取订单信息
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
