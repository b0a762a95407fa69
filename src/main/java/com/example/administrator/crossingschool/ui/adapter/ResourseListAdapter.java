/*
 * Fills each cell of a weekly resource grid. The BaseQuickAdapter base class holds the list and
 * calls convert for each bound cell, which loads the week's image with the loading drawable passed
 * along and sets the week name.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.ResourseEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;

import java.util.List;

/**
 * The weekly resource grid (各周资料) in the resource library header.
 */
public class ResourseListAdapter extends BaseQuickAdapter<ResourseEntity.EntityBean.ResourceListBean, BaseViewHolder> {

    public ResourseListAdapter(int layout, List<ResourseEntity.EntityBean.ResourceListBean> data) {
        super(layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResourseEntity.EntityBean.ResourceListBean item) {
        ImageView imageView = helper.getView(R.id.iv_week_img);
        // Unlike the resource rows, this image is loaded without rounded corners.
        GlideImageLoader.loadImage(mContext, imageView, R.drawable.loading, item.getImgUrl());
        helper.setText(R.id.tv_week_name, item.getWeekName());
    }
}
