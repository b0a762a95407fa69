/*
 * Stand-in for the EasyRefreshLayout library (com.ajguan.library, not served): a container that
 * wraps one content child. Pulling the content down past a threshold (or autoRefresh) calls
 * EasyEvent.onRefreshing(); scrolling a RecyclerView/AbsListView content to its end calls
 * EasyEvent.onLoadMore() while the load-more model is not NONE. refreshComplete() and
 * loadMoreComplete() end those states. A small "正在刷新..." header shows while refreshing.
 */
package com.ajguan.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the header above the single content child and starts a refresh only when a pull is
 * released at least 64dp below where it began. Unlike the library, which moves the header and
 * content along with the finger while pulling and shows a load-more footer, this stub leaves both
 * in place during the drag and has no footer view.
 */
public class EasyRefreshLayout extends ViewGroup {

    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }

    private static final int DEFAULT_AUTO_REFRESH_DELAY = 0;

    private final List<EasyEvent> events = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView headerView;
    private final int touchSlop;
    private final int refreshDistance;

    private View contentView;
    private LoadModel loadModel = LoadModel.COMMON_MODEL;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean enablePullToRefresh = true;
    private float downY;
    private boolean dragging;

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (64 * density);
        headerView = new TextView(context);
        headerView.setText("正在刷新...");
        headerView.setGravity(Gravity.CENTER);
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
    }

    // ---- public API ----

    public void addEasyEvent(EasyEvent event) {
        if (event != null && !events.contains(event)) {
            events.add(event);
        }
    }

    public void setLoadMoreModel(LoadModel model) {
        this.loadModel = model == null ? LoadModel.NONE : model;
    }

    public LoadModel getLoadMoreModel() {
        return loadModel;
    }

    public void setEnablePullToRefresh(boolean enable) {
        this.enablePullToRefresh = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loadingMore;
    }

    public void autoRefresh() {
        autoRefresh(DEFAULT_AUTO_REFRESH_DELAY);
    }

    public void autoRefresh(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, delay);
    }

    public void refreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
        requestLayout();
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    // ---- state changes ----

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        headerView.setVisibility(VISIBLE);
        requestLayout();
        for (EasyEvent event : new ArrayList<>(events)) {
            event.onRefreshing();
        }
    }

    private void startLoadMore() {
        if (loadingMore || refreshing || loadModel == LoadModel.NONE) {
            return;
        }
        loadingMore = true;
        for (EasyEvent event : new ArrayList<>(events)) {
            event.onLoadMore();
        }
    }

    private void checkLoadMore() {
        if (contentView != null && !contentView.canScrollVertically(1)
                && contentView.canScrollVertically(-1)) {
            startLoadMore();
        }
    }

    // ---- content child ----

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child == headerView || contentView != null) {
            return;
        }
        contentView = child;
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        checkLoadMore();
                    }
                }
            });
        } else if (child instanceof AbsListView) {
            ((AbsListView) child).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (total > 0 && first + visible >= total) {
                        checkLoadMore();
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == headerView) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        int measuredHeight = height;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && contentView != null) {
            measuredHeight = contentView.getMeasuredHeight();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                measuredHeight = Math.min(measuredHeight, height);
            }
        }
        setMeasuredDimension(width, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int top = 0;
        if (headerView.getVisibility() != GONE) {
            headerView.layout(0, 0, width, headerView.getMeasuredHeight());
            top = headerView.getMeasuredHeight();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child.getVisibility() == GONE) {
                continue;
            }
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    // ---- pull gesture ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (enablePullToRefresh && !refreshing && ev.getY() - downY > touchSlop
                        && (contentView == null || !contentView.canScrollVertically(-1))) {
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
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && enablePullToRefresh && !refreshing && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging && ev.getY() - downY >= refreshDistance) {
                    startRefresh();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
