/*
 * Shows the user's completed orders as a paged list with pull-to-refresh and pull-up load-more.
 * initView reads the user id and sets up the RecyclerView. initData asks OrdersPresenter for page
 * 1 with status SUCCESS and registers the refresh and load-more listeners. Each response comes
 * back through setRecycleData or setRecycFalse, and the shared state field tells them whether it
 * belongs to a first load, a refresh or an appended page. currPage and page carry the paging
 * position from the listener callbacks to those responses.
 */
package com.example.administrator.crossingschool.ui.fragment.myOrderFragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.contract.OrdersContract;
import com.example.administrator.crossingschool.entity.OrdersEntity;
import com.example.administrator.crossingschool.presenter.OrdersPresenter;
import com.example.administrator.crossingschool.ui.adapter.AllOrdersAdapter;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;

import butterknife.BindView;

public class CompleteFragment extends BaseFragment<OrdersPresenter> implements OrdersContract.OrdersViewInter {


    /**
     * 已完成订单
     */

        @BindView(R.id.rv_orders_all)
        RecyclerView rvOrdersAll;
        @BindView(R.id.er_orders)
        EasyRefreshLayout erOrders;
        private AllOrdersAdapter allOrdersAdapter;
        private OrdersEntity.EntityBean.PageBean page; //分页信息
        private int pageSize = 10;                     //每页显示条数
        /**
         * Page numbers start at 1; load-more raises this before its request, and setRecycFalse
         * lowers it again when that request fails.
         */
        private int currPage = 1;                     //当前页
        private int userId;                            //用户ID
        private String SUCCESS = "SUCCESS";                       //已完成订单的状态SUCCESS
        /**
         * Selects how setRecycleData applies a response: it stays 0 until the first refresh or
         * load-more, then holds stateRefre or stateMore, set by the listener just before its
         * request.
         */
        private int state =0;
        private final int stateRefre= 11;//下拉刷新
        private final int stateMore= 22;//上啦加载


        @Override
        protected OrdersPresenter initPresenter() {
            return new OrdersPresenter(this);
        }

        @Override
        protected void initView() {

            // Falls back to 0 when no user id is stored; every order request below sends this
            // value.
            userId = SPUtil.getIntExtra(mContext, "user_id", 0);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            rvOrdersAll.setLayoutManager(linearLayoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                    mContext, DividerItemDecoration.VERTICAL);
            Drawable divider = ContextCompat.getDrawable(mContext, R.drawable.credits_recycleview_item_decoration);
            dividerItemDecoration.setDrawable(divider);
            rvOrdersAll.addItemDecoration(dividerItemDecoration);
        }

        @Override
        protected void initData(Bundle savedInstanceState) {

            //判断网络是否可用
            if (Utils.isNetworkAvailable(mContext)) {
                // Returning here also skips attaching the refresh and load-more listeners below.
                if (presenter == null) {
                    return;
                }
                // This request leaves state at 0, so setRecycleData builds a new adapter for it.
                presenter.getOrdersInter(userId, SUCCESS, pageSize, currPage);
            } else {
                Utils.setToast(mContext, "网络不佳，请检查网络设置");
            }

            erOrders.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
                @Override
                public void onLoadMore() {
                    //上拉加载
                    int pages = page.getTotalPageSize();
                    Log.i("TAG", "onLoadMore: " + pages + "=currPage=" + currPage);
                    // page holds the last response's paging info; with 3 total pages and currPage
                    // 3 the else branch reports no more data and turns load-more off.
                    if (currPage < pages) {
                        currPage++;
                        state = stateMore;
                        presenter.getOrdersInter(userId, SUCCESS, pageSize, currPage);
                    } else {
                        Utils.setToast(mContext, "没有更多数据");
                        erOrders.loadMoreComplete();
                        erOrders.setLoadMoreModel(LoadModel.NONE);
                    }
                }

                @Override
                public void onRefreshing() {
                    Log.i("TAG", "onRefreshing: ");
                    // Going back to page 1 with stateRefre makes setRecycleData replace the shown
                    // list instead of appending to it.
                    state =stateRefre;
                    currPage = 1;
                    presenter.getOrdersInter(userId, SUCCESS, pageSize, currPage);
                }
            });
        }

        @Override
        public void showLoading() {
            showLoadingDialog();

        }
        @Override
        public void dismissLoading() {
            dismissLoadingDialog();
        }

        @Override
        public void setRecycleData(OrdersEntity.EntityBean ordersEntity) {
            Log.i("TAG", "setRecycleData:" + ordersEntity);

            page = ordersEntity.getPage();
            // The load-more mode follows the server's last-page flag, so pulling up is enabled
            // only while more pages remain.
            if (page.isLast()) {
                erOrders.setLoadMoreModel(LoadModel.NONE);
            } else {
                erOrders.setLoadMoreModel(LoadModel.COMMON_MODEL);
            }
            // Case 0 creates the adapter, and a refresh creates it if no first load succeeded.
            // Load-more uses the adapter already built.
            switch (state){
                case 0://首次加载
                    allOrdersAdapter = new AllOrdersAdapter(mContext, R.layout.all_orders_adapter, ordersEntity.getOrderList());
                    rvOrdersAll.setAdapter(allOrdersAdapter);
                    break;
                case stateRefre:
                    if (allOrdersAdapter == null) {
                        allOrdersAdapter = new AllOrdersAdapter(mContext, R.layout.all_orders_adapter, ordersEntity.getOrderList());
                        rvOrdersAll.setAdapter(allOrdersAdapter);
                    } else {
                        allOrdersAdapter.setNewData(ordersEntity.getOrderList());
                    }
                    break;
                case stateMore:
                    // addData appends the new page's orders after the rows already shown.
                    allOrdersAdapter.addData(ordersEntity.getOrderList());
                    allOrdersAdapter.notifyDataSetChanged();
                    break;
            }

            // Both completion calls run whichever gesture started the request, so neither
            // indicator is left spinning.
            erOrders.refreshComplete();
            erOrders.loadMoreComplete();
        }

        @Override
        public void setRecycFalse(String message) {
            Utils.setToast(mContext, message);
            // Only a failed load-more rolls the page back; for example currPage 3 returns to 2, so
            // the next pull-up asks for page 3 again.
            if (state == stateMore) {
                currPage--;
            }
            erOrders.refreshComplete();
            erOrders.loadMoreComplete();
        }
        @Override
        public void onDestroy() {
            super.onDestroy();


        }

        @Override
        protected int getLayoutResource() {
            return R.layout.fragment_all_orders;
        }
    }
