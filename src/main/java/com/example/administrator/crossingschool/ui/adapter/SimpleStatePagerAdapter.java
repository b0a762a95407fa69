/*
 * Supplies a ViewPager with fragments and tab titles from two parallel lists. As a
 * FragmentStatePagerAdapter it may destroy fragments that move out of view and keep only their
 * saved state.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the given fragments with their tab titles (title i labels page i).
 */
public class SimpleStatePagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public SimpleStatePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or short title list yields null titles. Example: with 3 fragments and 2 titles,
        // page 2 has no title.
        return titles == null || position >= titles.size() ? null : titles.get(position);
    }
}
