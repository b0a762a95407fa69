/*
 * Pages through a fixed list of views in a CustomReaderViewPager2, each page's view serving as its
 * own key.
 */
package com.example.administrator.crossingschool.PictureBooks.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.example.administrator.crossingschool.PictureBooks.view.CustomReaderViewPager2;

import java.util.List;

/**
 * 描述:绘本阅读适配器
 */

public class MyPageAdapter2 extends PagerAdapter {
    public List<View> mViews;

    public MyPageAdapter2(List<View> view) {
        this.mViews = view;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * The container must be a CustomReaderViewPager2 or the cast fails; the added view is returned
     * so isViewFromObject can match it by identity.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((CustomReaderViewPager2) container).addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((CustomReaderViewPager2) container).removeView(mViews.get(position));
    }

}
