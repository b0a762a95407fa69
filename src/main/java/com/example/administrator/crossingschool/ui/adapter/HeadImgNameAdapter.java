/*
 * Binds each FeedsUserEntity to an avatar and a name; the name shown is englishName.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.FeedsUserEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;

/**
 * 分享之星：头像和名字。
 */
public class HeadImgNameAdapter extends BaseQuickAdapter<FeedsUserEntity, BaseViewHolder> {

    public HeadImgNameAdapter() {
        // The row layout is fixed here, so callers pass no layout id, and the adapter starts with
        // no data.
        super(R.layout.item_head_img_name);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedsUserEntity item) {
        ImageView ivHead = helper.getView(R.id.iv_head);
        GlideImageLoader.loadImage(mContext, ivHead, R.drawable.head_2, item.avatar);
        helper.setText(R.id.tv_name, item.englishName);
    }
}
