/*
 * Stand-in for the FlipView library (se.emilsjolander.flipview, not served): a pager over a
 * ListAdapter that shows one page (adapter.getView) at a time. A swipe up/left turns to the next
 * page, down/right to the previous one; swiping past either end reports onOverFlip. flipTo jumps
 * to a page, smoothFlipBy turns with a short flip animation; both end in
 * OnFlipListener.onFlippedToPage (posted to the main thread, as after the real animation).
 */
package se.emilsjolander.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public class FlipView extends FrameLayout {

    public interface OnFlipListener {
        void onFlippedToPage(FlipView v, int position, long id);
    }

    public interface OnOverFlipListener {
        void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance, float flipDistancePerPage);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private ListAdapter adapter;
    private int currentPage = -1;
    private View currentView;
    private OnFlipListener onFlipListener;
    private OnOverFlipListener onOverFlipListener;
    private OverFlipMode overFlipMode = OverFlipMode.GLOW;
    private float downX;
    private float downY;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = getPageCount();
            if (count == 0) {
                showPage(-1);
            } else {
                showPage(Math.max(0, Math.min(currentPage, count - 1)));
            }
        }

        @Override
        public void onInvalidated() {
            showPage(-1);
        }
    };

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        currentView = null;
        removeAllViews();
        currentPage = -1;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            if (adapter.getCount() > 0) {
                showPage(0);
            }
        }
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public int getPageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setOnFlipListener(OnFlipListener listener) {
        this.onFlipListener = listener;
    }

    public void setOnOverFlipListener(OnOverFlipListener listener) {
        this.onOverFlipListener = listener;
    }

    /**
     * The mode is only stored here and passed on to OnOverFlipListener, so this stub draws no glow
     * or rubber-band effect at either end, unlike the FlipView library, which draws the chosen
     * effect itself while the user drags past the first or last page.
     */
    public void setOverFlipMode(OverFlipMode mode) {
        this.overFlipMode = mode;
    }

    public OverFlipMode getOverFlipMode() {
        return overFlipMode;
    }

    public void flipTo(int page) {
        if (page < 0 || page >= getPageCount()) {
            throw new IllegalArgumentException("page " + page + " is not between 0 and " + (getPageCount() - 1));
        }
        showPage(page);
        postFlipped(page);
    }

    public void flipBy(int delta) {
        flipTo(currentPage + delta);
    }

    public void smoothFlipTo(int page) {
        if (page < 0 || page >= getPageCount()) {
            throw new IllegalArgumentException("page " + page + " is not between 0 and " + (getPageCount() - 1));
        }
        showPage(page);
        if (currentView != null) {
            currentView.setRotationX(90f);
            currentView.animate().rotationX(0f).setDuration(300).start();
        }
        postFlipped(page);
    }

    public void smoothFlipBy(int delta) {
        smoothFlipTo(currentPage + delta);
    }

    private void postFlipped(final int page) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onFlipListener != null && page == currentPage) {
                    onFlipListener.onFlippedToPage(FlipView.this, page, adapter.getItemId(page));
                }
            }
        });
    }

    private void showPage(int page) {
        if (page < 0 || adapter == null) {
            currentPage = -1;
            removeAllViews();
            currentView = null;
            return;
        }
        View old = currentView;
        View view = adapter.getView(page, page == currentPage ? old : null, this);
        currentPage = page;
        if (view != old) {
            removeAllViews();
            if (view.getParent() != null) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            currentView = view;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                float distance = Math.abs(dy) >= Math.abs(dx) ? dy : dx;
                float perPage = Math.abs(dy) >= Math.abs(dx) ? getHeight() : getWidth();
                dragging = false;
                if (Math.abs(distance) <= touchSlop) {
                    performClick();
                    return true;
                }
                boolean toPrevious = distance > 0;
                int target = currentPage + (toPrevious ? -1 : 1);
                if (target < 0 || target >= getPageCount()) {
                    if (onOverFlipListener != null) {
                        onOverFlipListener.onOverFlip(this, overFlipMode, toPrevious, Math.abs(distance), perPage);
                    }
                } else {
                    smoothFlipTo(target);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
