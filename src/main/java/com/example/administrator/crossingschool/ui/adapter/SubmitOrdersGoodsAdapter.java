/*
 * Lists the goods of an order being submitted, each row built from a ShopCartBean's course and
 * count. Images load with the context given to the constructor rather than the base class's. Each
 * row shows the name, the bare price and an "x"-prefixed count.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.extract.ShopCartBean;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;

import java.util.List;

/**
 * 提交订单的商品: picture, name, price and number of each good ordered.
 */
public class SubmitOrdersGoodsAdapter extends BaseQuickAdapter<ShopCartBean, BaseViewHolder> {

    /**
     * The context passed in is used for every image load and is held for as long as the adapter
     * lives.
     */
    private final Context context;

    public SubmitOrdersGoodsAdapter(Context context, int layoutResId, List<ShopCartBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCartBean item) {
        ImageView image = helper.getView(R.id.iv_submit_orders_image);
        String logo = item.getCourse().getLogo();
        if (logo != null) {
            GlideImageLoader.loadImage(context, image, RetrofitClient.appFile(logo));
        }
        // The price carries no currency sign, unlike the cart row. A count of 2 shows as "x2".
        helper.setText(R.id.tv_sumit_orders_title, item.getCourse().getCourseName())
                .setText(R.id.tv_sumit_orders_price, String.valueOf(item.getCourse().getCurrentPrice()))
                .setText(R.id.tv_sumit_orders_number, "x" + item.getGoodsNumber());
    }
}
