/*
 * Records the direction of the last vertical scroll. When scrolling stops with a
 * LinearLayoutManager showing the final item fully, it calls onLoadMore, which subclasses supply.
 * Other layout managers never trigger it.
 */
package com.example.administrator.crossingschool.PictureBooks;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 列表向上滑到最后一项并停下时加载下一页
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    /**
     * 最近一次滑动是否向上(列表向后)
     */
    private boolean isSlidingUpward = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && manager instanceof LinearLayoutManager) {
            int lastItemPosition = ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition();
            int itemCount = manager.getItemCount();
            // Example: with 20 items, this fires only when item 19 is completely visible and the
            // last dy was positive. A list that is never scrolled does not fire, because
            // isSlidingUpward starts false.
            if (lastItemPosition == itemCount - 1 && isSlidingUpward) {
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // This is overwritten on every onScrolled call, so a last step with dy of 0 or a negative
        // dy clears it before the idle check.
        isSlidingUpward = dy > 0;
    }

    public abstract void onLoadMore();
}
