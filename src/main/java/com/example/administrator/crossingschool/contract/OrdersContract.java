/*
 * Ties together the orders list. The model fetches one page of a user's orders in a given state
 * and hands the reply to the supplied Observer. The view shows or hides loading, fills the list
 * from the reply's EntityBean, or shows a failure message.
 */
package com.example.administrator.crossingschool.contract;

import com.example.administrator.crossingschool.base.inter.BaseModelInter;
import com.example.administrator.crossingschool.base.inter.BaseViewInter;
import com.example.administrator.crossingschool.entity.OrdersEntity;

import rx.Observer;

public interface OrdersContract {

    /**
     * next is the page number asked for, pageSize the rows per page.
     */
    interface OrdersInter extends BaseModelInter {

        void getOrdersInter(int userId, String orderState, int next, int pageSize, Observer<OrdersEntity> observer);
    }

    interface OrdersViewInter extends BaseViewInter {

        void showLoading();

        void dismissLoading();

        void setRecycleData(OrdersEntity.EntityBean ordersEntity);

        void setRecycFalse(String message);
    }
}
