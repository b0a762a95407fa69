/*
 * Renders theme course cards with a rounded logo, name, summary and week count. Only the rl_theme
 * area is registered as a child click, so the host's OnItemChildClickListener receives those taps,
 * not its item click listener.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.ThemesEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;

import java.util.List;

/**
 * Theme course cards; a tap on a card reaches the OnItemChildClickListener.
 */
public class ThemeCourseAdapter extends BaseQuickAdapter<ThemesEntity.ThemeListBean, BaseViewHolder> {

    public ThemeCourseAdapter(int layout, List<ThemesEntity.ThemeListBean> data) {
        super(layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemesEntity.ThemeListBean item) {
        ImageView imageView = helper.getView(R.id.iv_theme_img);
        GlideImageLoader.loadRoundCorner(mContext, imageView, R.drawable.loading, item.getLogoUrl());
        // The week count is placed inside the label, so a theme with 12 weeks shows "共12周".
        helper.setText(R.id.tv_theme_name, item.getThemeName())
                .setText(R.id.tv_theme_summary, item.getSummary())
                .setText(R.id.tv_week_num, "共" + item.getWeekNum() + "周")
                .addOnClickListener(R.id.rl_theme);
    }
}
