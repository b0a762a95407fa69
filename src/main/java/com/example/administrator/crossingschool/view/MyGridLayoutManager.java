/*
 * Grid layout manager with a switch that blocks scrolling in both directions while the grid keeps
 * its normal layout.
 */
package com.example.administrator.crossingschool.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager whose scrolling can be switched off.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    /**
     * True by default; false blocks scrolling.
     */
    private boolean isScrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both checks must pass, so enabling scrolling never lets the grid scroll in an axis its
        // orientation does not allow.
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
