/*
 * Pager adapter that serves a fixed list of FirstFragment pages, returning the fragment at each
 * position straight from the list it was given.
 */
package com.example.administrator.crossingschool.ALVideos.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.administrator.crossingschool.ALVideos.fragment.FirstFragment;

import java.util.List;

/**
 * 模板库每个一级分类一页
 */
public class FirstFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, not copied, so any later change the caller makes to the list shows up in
     * getCount.
     */
    private final List<FirstFragment> fragmentList;

    public FirstFragmentAdapter(FragmentManager fm, List<FirstFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
