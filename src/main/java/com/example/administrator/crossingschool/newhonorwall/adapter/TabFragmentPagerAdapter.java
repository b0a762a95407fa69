/*
 * Feeds a ViewPager with fragments from a list supplied by the caller: page i is list item i, and
 * the page count is the list size.
 */
package com.example.administrator.crossingschool.newhonorwall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list, in order.
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragmentList;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // The list is held by reference, so later changes to it change the pages;
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
