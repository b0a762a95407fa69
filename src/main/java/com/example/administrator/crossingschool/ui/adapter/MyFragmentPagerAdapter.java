/*
 * Serves a fixed list of BaseFragment pages to a ViewPager through FragmentPagerAdapter, with one
 * tab title per page, matched by index.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.administrator.crossingschool.base.fragment.BaseFragment;

import java.util.List;

/**
 * Pages of BaseFragments with a tab title each (titles and fragments pair by index).
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<String> titles;
    private final List<BaseFragment> fragmentList;

    public MyFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragmentList) {
        super(fm);
        this.titles = titles;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager has no fragment for the
        // position yet; after that it reuses the one already added.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragmentList, so titles needs at least as many entries, or
        // getPageTitle throws.
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
