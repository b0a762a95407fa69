/*
 * Draws each shopping-cart row from a ShopCartBean and wires its controls. The check box and
 * delete button are child clicks, so the hosting activity handles selection and removal. Minus and
 * plus instead call ShoppingCartActivity.refreshShopcart directly with the course id, the wanted
 * count and the row's index. The adapter never changes the count itself; the shown number changes
 * only when the row is bound again.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.extract.ShopCartBean;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.activity.ShoppingCartActivity;

import java.util.List;

/**
 * 购物车条目: check box, picture, name, price and number with minus/plus. The check box and the
 * delete button are child clicks for the activity; minus and plus change the number through
 * ShoppingCartActivity.refreshShopcart.
 */
public class ShoppingCartAdapter extends BaseQuickAdapter<ShopCartBean, BaseViewHolder> {

    public ShoppingCartAdapter(int layoutResId, List<ShopCartBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ShopCartBean item) {
        ImageView check = helper.getView(R.id.iv_check);
        // Set on every bind so a recycled row never keeps a previous row's check state.
        check.setImageResource(item.isCheck() ? R.drawable.cart_selected : R.drawable.cart_unselected);
        ImageView image = helper.getView(R.id.iv_goods_img);
        String logo = item.getCourse().getLogo();
        if (logo != null) {
            GlideImageLoader.loadImage(mContext, image, RetrofitClient.appFile(logo));
        } else {
            // With no logo, the Glide request still pending on this recycled view is cleared
            // before the loading drawable is set, so an earlier load cannot land on it later.
            Glide.with(mContext).clear(image);
            image.setImageResource(R.drawable.loading);
        }
        helper.setText(R.id.tv_goods_name, item.getCourse().getCourseName())
                .setText(R.id.tv_goods_price, "¥" + item.getCourse().getCurrentPrice())
                .setText(R.id.tv_goods_number, String.valueOf(item.getGoodsNumber()))
                .addOnClickListener(R.id.iv_check)
                .addOnClickListener(R.id.btnDelete);
        // Listeners are set anew on each bind and capture this row's item. mContext must be a
        // ShoppingCartActivity or the cast throws ClassCastException on tap. mData.indexOf looks
        // the row up at tap time. Example: at count 3, minus asks for 2; at count 1 nothing is
        // sent.
        helper.getView(R.id.tv_goods_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number never goes below 1; the row is removed with the delete button.
                if (item.getGoodsNumber() > 1) {
                    ((ShoppingCartActivity) mContext).refreshShopcart(item.getCourse().getCourseId(),
                            item.getGoodsNumber() - 1, mData.indexOf(item));
                }
            }
        });
        // No upper bound is checked here: at count 3, plus asks for 4.
        helper.getView(R.id.tv_goods_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShoppingCartActivity) mContext).refreshShopcart(item.getCourse().getCourseId(),
                        item.getGoodsNumber() + 1, mData.indexOf(item));
            }
        });
    }
}
