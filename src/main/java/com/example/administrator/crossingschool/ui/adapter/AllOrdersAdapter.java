/*
 * Shows a list of orders, each with its own nested list of ordered courses. For every order row,
 * convert maps the order state to a label, a text color and the visibility of the bottom action
 * bar. It registers the cancel and pay buttons with the adapter's child-click mechanism. It then
 * gives the row's inner RecyclerView a fresh AllOrdersInfoAdapter over that order's detail list.
 * The inner adapter shows each course's image, name and price, along with the order's creation
 * time passed down from the outer row.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.OrdersEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;

import java.util.List;

/**
 * @描述：所有的订单adapter
 */

public class AllOrdersAdapter extends BaseQuickAdapter<OrdersEntity.EntityBean.OrderListBean, BaseViewHolder> {
    /**
     * Used by the inner adapter to load images; the outer adapter's own divider setup uses
     * mContext from the base class.
     */
    private final Context context;

    public AllOrdersAdapter(Context context, int layoutResId, List<OrdersEntity.EntityBean.OrderListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrdersEntity.EntityBean.OrderListBean itemValue) {
        TextView orderPay = helper.getView(R.id.tv_order_pay);
        LinearLayout linearLayout = helper.getView(R.id.ll_bottom);
        RecyclerView recyclerView = helper.getView(R.id.rv_all_orders);
        String statString;
        // State matching accepts only the all-upper or all-lower spelling, so for example "Init"
        // falls through to the last branch.
        if (TextUtils.equals(itemValue.getStates(), "INIT") || TextUtils.equals(itemValue.getStates(), "init")) {
            linearLayout.setVisibility(View.VISIBLE);
            orderPay.setTextColor(ContextCompat.getColor(context, R.color.colord22c33));
            statString = "未支付";
        } else if (TextUtils.equals(itemValue.getStates(), "SUCCESS") || TextUtils.equals(itemValue.getStates(), "success")) {
            linearLayout.setVisibility(View.GONE);
            orderPay.setTextColor(ContextCompat.getColor(context, R.color.color255DAA));
            statString = "支付成功";
        } else if (TextUtils.equals(itemValue.getStates(), "CANCEL") || TextUtils.equals(itemValue.getStates(), "cancel")) {
            linearLayout.setVisibility(View.GONE);
            orderPay.setTextColor(ContextCompat.getColor(context, R.color.color5000));
            statString = "取消支付";
        } else {
            statString = "";
        }
        helper.setText(R.id.tv_order_number, itemValue.getOrderNo())
                .setText(R.id.tv_order_pay, statString)
                .addOnClickListener(R.id.tv_cancle_orders)
                .addOnClickListener(R.id.tv_pay_orders);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows are recycled, so the tag marks a RecyclerView that already has its divider. Without
        // the check, every rebind would add another decoration and the dividers would stack.
        if (recyclerView.getTag(R.id.rv_all_orders) == null) {
            DividerItemDecoration decoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            decoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.credits_recycleview_item_decoration));
            recyclerView.addItemDecoration(decoration);
            recyclerView.setTag(R.id.rv_all_orders, decoration);
        }
        // A new inner adapter on each bind replaces the one left over from the recycled row's
        // previous order.
        recyclerView.setAdapter(new AllOrdersInfoAdapter(R.layout.item_submit_oreders_goods_adapter, itemValue.getTrxorderDetailList(),itemValue.getCreateTime()));
    }

    public class AllOrdersInfoAdapter extends BaseQuickAdapter<OrdersEntity.EntityBean.OrderListBean.TrxorderDetailListBean, BaseViewHolder> {

        /**
         * The same creation time string is shown on every course row of one order.
         */
        private final String CreateTime;

        public AllOrdersInfoAdapter(int layoutResId, List<OrdersEntity.EntityBean.OrderListBean.TrxorderDetailListBean> data, String createTime) {
            super(layoutResId, data);
            this.CreateTime=createTime;
        }
        @Override
        protected void convert(BaseViewHolder helper, OrdersEntity.EntityBean.OrderListBean.TrxorderDetailListBean item) {
            ImageView ordersImage = helper.getView(R.id.iv_submit_orders_image);
            // The course image path is appended to a fixed host prefix to form the full image
            // address.
            String s = "https://media.example" + item.getCourseImgUrl();
            GlideImageLoader.loadImage(context, ordersImage, s);
            helper.setText(R.id.tv_sumit_orders_title, item.getCourseName())
                    .setText(R.id.tv_sumit_orders_price, item.getCurrentPirce())
                    .setText(R.id.tv_sumit_orders_number,CreateTime);
        }
    }
}
