/*
 * Serves a fixed list of fragments to a ViewPager, page i being fragment i, with no page titles.
 * FragmentPagerAdapter keeps every created fragment in the FragmentManager, so each page is built
 * once and reused.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments without titles (the hosts draw their own headers).
 */
public class SchoolAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList;

    public SchoolAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        // The list must not be null, since getCount reads its size without a check.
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
