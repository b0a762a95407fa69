package com.example.administrator.crossingschool.ui.weight;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of space px between the rows of a list (orientation 1 = vertical, 0 = horizontal).
 * With includeEdge the first row also gets the gap before it.
 */
public class DividerListItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mSpace;
    private final boolean mIncludeEdge;

    public DividerListItemDecoration(int orientation, int space, boolean includeEdge) {
        mOrientation = orientation;
        mSpace = space;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int gap = position > 0 || mIncludeEdge ? mSpace : 0;
        if (mOrientation == RecyclerView.VERTICAL) {
            outRect.set(0, gap, 0, 0);
        } else {
            outRect.set(gap, 0, 0, 0);
        }
    }
}
