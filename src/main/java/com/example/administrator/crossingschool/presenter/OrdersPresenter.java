/*
 * Loads one page of a user's orders in a given state and drives the order list view around the
 * model call. The view's loading indicator is shown first and dismissed on completion or on error.
 * A good reply fills the list through setRecycleData. A failed reply goes to setRecycFalse with
 * the server message, and a network error goes there with a fixed hint.
 */
package com.example.administrator.crossingschool.presenter;

import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.contract.OrdersContract;
import com.example.administrator.crossingschool.entity.OrdersEntity;
import com.example.administrator.crossingschool.model.OrdersModel;
import com.orhanobut.logger.Logger;

import rx.Observer;

/**
 * Presenter of the order lists (WaitPaidFragment, CompleteFragment).
 */
public class OrdersPresenter extends BasePresenter<OrdersContract.OrdersViewInter, OrdersModel> {

    public OrdersPresenter(OrdersContract.OrdersViewInter view) {
        super(view);
    }

    @Override
    protected OrdersModel initModel() {
        return new OrdersModel();
    }

    /**
     * The fragments pass the page size before the page; the model takes the page (next) first, so
     * the two are handed on in the model's order.
     */
    public void getOrdersInter(int userId, String state, int pageSize, int currPage) {
        mView.showLoading();
        mModel.getOrdersInter(userId, state, currPage, pageSize, new Observer<OrdersEntity>() {
            @Override
            public void onCompleted() {
                mView.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                Logger.e(e.toString());
                mView.setRecycFalse("网络不佳，请检查网络设置");
            }

            @Override
            public void onNext(OrdersEntity ordersEntity) {
                // Both checks are needed because a reply can report success yet carry no entity.
                // That case is treated as a failure and shows the server's message.
                if (ordersEntity.isSuccess() && ordersEntity.getEntity() != null) {
                    mView.setRecycleData(ordersEntity.getEntity());
                } else {
                    mView.setRecycFalse(ordersEntity.getMessage());
                }
            }
        });
    }

    @Override
    protected void onResume() {}
}
