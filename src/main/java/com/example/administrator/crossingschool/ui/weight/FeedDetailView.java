/*
 * Pages through works one per screen in a vertical RecyclerView snapped by PagerSnapHelper, with a
 * comment sheet over it. When scrolling stops on a new page, onSelected records mCurrentPos, stops
 * all videos, closes the sheet, reports the work and starts its video. Clicks on a page and
 * actions in the sheet go to the host's OnFeedDetailListener, and the host sends results back
 * through the like, share and comment methods, which all act on mCurrentPos. The view gets its
 * works only from setNewData and addNewData.
 */
package com.example.administrator.crossingschool.ui.weight;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.jzvd.Jzvd;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.FeedsCommentEntity;
import com.example.administrator.crossingschool.entity.FeedsCommentListEntity;
import com.example.administrator.crossingschool.entity.FeedsEntity;
import com.example.administrator.crossingschool.entity.FeedsLikeEntity;
import com.example.administrator.crossingschool.ui.adapter.FeedsDetailAdapter;
import com.example.administrator.crossingschool.ui.listener.OnFeedDetailListener;
import com.example.administrator.crossingschool.ui.listener.OnFeedLoadDataListener;
import com.example.administrator.crossingschool.ui.listener.OnFeedSelectedChangeListener;
import com.example.administrator.crossingschool.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品详情：竖直翻页的作品列表（一页一个作品）和评论的 BottomSheet。
 * A swipe that settles on another work reports it to the selection listener and plays it; settling
 * on the last loaded work asks the load listener for more unless the list is complete.
 */
public class FeedDetailView extends FrameLayout implements FeedCommentSheetView.OnCommentSheetListener {

    private final RecyclerView mRecyclerView;
    private final FeedCommentSheetView mCommentSheetView;
    private final LinearLayoutManager mLayoutManager;
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final FeedsDetailAdapter mAdapter = new FeedsDetailAdapter();

    /**
     * Index of the page treated as shown; every refresh and play method acts on it, and only
     * onSelected and setSelectedPos change it.
     */
    private int mCurrentPos;
    /**
     * True once the host says no more works exist, which stops onSelected from asking for more.
     */
    private boolean mIsLast;
    private OnFeedDetailListener mFeedDetailListener;
    private OnFeedSelectedChangeListener mSelectedChangeListener;
    private OnFeedLoadDataListener mLoadDataListener;

    public FeedDetailView(Context context) {
        this(context, null);
    }

    public FeedDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_feed_detail_view, this, true);
        mRecyclerView = findViewById(R.id.feed_recycler_view);
        mCommentSheetView = findViewById(R.id.comment_sheet_view);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The snap helper makes each fling stop on exactly one page, which the scroll listener
        // below uses to find the shown page.
        mSnapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mCommentSheetView.setCommentSheetListener(this);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FeedsEntity item = mAdapter.getItem(position);
            // Clicks are dropped when no host listener is set or the position has no item.
            if (item == null || mFeedDetailListener == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_avatar:
                case R.id.tv_name:
                    mFeedDetailListener.onUserClick(view, item);
                    break;
                case R.id.tv_like:
                    mFeedDetailListener.onLikeClick(view, item);
                    break;
                case R.id.tv_share:
                    mFeedDetailListener.onShareClick(view, item);
                    break;
                case R.id.iv_comment:
                    // The sheet is reset first and the host is told second; the host's answer
                    // comes back later through setNewComment, which opens the sheet.
                    mCommentSheetView.resetComment();
                    mFeedDetailListener.onCommentClick(view, item);
                    break;
                case R.id.img_back:
                    mFeedDetailListener.onBackClick(view);
                    break;
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only a settled scroll counts; drag and fling states are ignored, so selection
                // fires once per page change.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                View snapView = mSnapHelper.findSnapView(mLayoutManager);
                if (snapView == null) {
                    return;
                }
                int position = mLayoutManager.getPosition(snapView);
                // A scroll that settles back on the same page does nothing, so its video is not
                // restarted.
                if (position != mCurrentPos) {
                    onSelected(position);
                }
            }
        });
    }

    private void onSelected(int position) {
        mCurrentPos = position;
        // Releasing every player first stops the previous page's video before playVideo starts the
        // new one.
        Jzvd.releaseAllVideos();
        mCommentSheetView.closeComment();
        FeedsEntity item = mAdapter.getItem(position);
        if (mSelectedChangeListener != null && item != null) {
            mSelectedChangeListener.onFeedSelectedChange(position, item);
        }
        playVideo();
        // For example, with 10 works loaded, settling on index 9 asks for more unless mIsLast is
        // set; the request repeats each time the user comes back to that page before new data
        // arrives.
        if (position == mAdapter.getData().size() - 1 && !mIsLast && mLoadDataListener != null) {
            mLoadDataListener.onLoadData();
        }
    }

    public FeedsEntity getCurrentFeed() {
        // May be null when mCurrentPos does not match a loaded work, which is why the callers
        // below check for null.
        return mAdapter.getItem(mCurrentPos);
    }

    public void setOnFeedDetailListener(OnFeedDetailListener listener) {
        mFeedDetailListener = listener;
    }

    public void setOnFeedSelectedChangeListener(OnFeedSelectedChangeListener listener) {
        mSelectedChangeListener = listener;
    }

    public void setOnLoadDataListener(OnFeedLoadDataListener listener) {
        mLoadDataListener = listener;
    }

    public void setNewData(List<FeedsEntity> feeds, boolean isLast) {
        mIsLast = isLast;
        // A null list is replaced by an empty one; mCurrentPos is not reset, so it keeps the old
        // index until setSelectedPos or a scroll changes it.
        mAdapter.setNewData(feeds == null ? new ArrayList<>() : feeds);
    }

    public void addNewData(List<FeedsEntity> feeds, boolean isLast) {
        mIsLast = isLast;
        // A null page still updates mIsLast, so the host can end paging without adding items.
        if (feeds != null) {
            mAdapter.addData(feeds);
        }
    }

    public void setSelectedPos(int position) {
        mCurrentPos = position;
        // onSelected does not run for this jump, so no selection is reported and no video starts
        // here; playVideo's posted retry covers a page that is not yet laid out.
        mRecyclerView.scrollToPosition(position);
    }

    /**
     * 刷新点赞；页面还没排好时只改数据，排好后显示。
     */
    public void refreshLike(FeedsLikeEntity entity, boolean isUserTouch) {
        FeedsEntity item = mAdapter.getItem(mCurrentPos);
        if (item == null) {
            return;
        }
        // When the page is laid out the adapter updates its views directly; otherwise the fields
        // are written on the item and notifyItemChanged redraws it when bound.
        if (mRecyclerView.findViewHolderForLayoutPosition(mCurrentPos) != null) {
            mAdapter.refreshLikeState(mCurrentPos, entity, isUserTouch);
        } else {
            item.likeNum = entity.likeNum;
            item.islike = entity.islike;
            // auditStatus is copied only when the item has none, where an empty string or the text
            // "null" also counts as none.
            if (item.auditStatus == null || item.auditStatus.equals("") || item.auditStatus.equals("null")) {
                item.auditStatus = entity.auditStatus;
            }
            mAdapter.notifyItemChanged(mCurrentPos);
        }
    }

    public void addShareUrl(FeedsEntity entity) {
        if (mAdapter.getItem(mCurrentPos) != null) {
            mAdapter.addShareUrl(mCurrentPos, entity.shareUrl);
        }
    }

    public void refreshShareNum(FeedsEntity entity) {
        FeedsEntity item = mAdapter.getItem(mCurrentPos);
        // Same split as refreshLike: a direct update when the page's holder exists, otherwise
        // shareNum is written on the item and rebinding shows it.
        if (mRecyclerView.findViewHolderForLayoutPosition(mCurrentPos) != null) {
            mAdapter.refreshShareNum(mCurrentPos, entity.shareNum);
        } else if (item != null) {
            item.shareNum = entity.shareNum;
            mAdapter.notifyItemChanged(mCurrentPos);
        }
    }

    /**
     * 播放当前作品；页面还没排好时等排好再播。
     */
    public void playVideo() {
        if (mAdapter.getItem(mCurrentPos) == null) {
            return;
        }
        if (mRecyclerView.findViewHolderForLayoutPosition(mCurrentPos) != null) {
            mAdapter.startVideoByPosition(mCurrentPos);
        } else {
            // The holder may be missing right after setNewData or setSelectedPos; posting retries
            // once later on the UI thread, and if the holder is still missing then, nothing plays.
            mRecyclerView.post(() -> {
                if (mRecyclerView.findViewHolderForLayoutPosition(mCurrentPos) != null) {
                    mAdapter.startVideoByPosition(mCurrentPos);
                }
            });
        }
    }

    public void pauseVideo() {
        Jzvd.releaseAllVideos();
    }

    public void setNewComment(FeedsCommentListEntity entity) {
        // A null list becomes empty, and the sheet opens even when there are no comments.
        mCommentSheetView.setNewComment(entity.commentList == null ? new ArrayList<>() : entity.commentList);
        mCommentSheetView.openComment();
    }

    public void addComment(FeedsCommentEntity entity) {
        mCommentSheetView.addComment(entity);
    }

    public void addReplyComment(FeedsCommentEntity entity) {
        mCommentSheetView.addReplyComment(entity);
    }

    public void addReplyComment(List<FeedsCommentEntity> entities) {
        mCommentSheetView.addReplyComment(entities);
    }

    /**
     * 作品可评论时显示评论区并允许输入，否则隐藏。
     */
    public void setMCommentSheetViewVisibility(int visibility) {
        // Any value other than VISIBLE, INVISIBLE included, turns commenting off, and the result
        // is also written to the static SPUtil.isImportSecond flag.
        boolean available = visibility == View.VISIBLE;
        mCommentSheetView.setVisibility(visibility);
        mCommentSheetView.setCommentAvailable(available);
        SPUtil.isImportSecond = available;
    }

    @Override
    public void loadReplyComment(String pid) {
        if (mFeedDetailListener != null) {
            mFeedDetailListener.loadReplyComment(pid);
        }
    }

    @Override
    public void addReplyComment(String pid, String content) {
        if (mFeedDetailListener != null) {
            // The sheet gives only one id, so it is sent as both the top-level comment id and the
            // replied-to id.
            mFeedDetailListener.addReplyComment(pid, pid, content);
        }
    }

    @Override
    public void addNewComment(String content) {
        // A new comment goes to the work on the current page; with no current item or no host it
        // is dropped.
        FeedsEntity item = getCurrentFeed();
        if (mFeedDetailListener != null && item != null) {
            mFeedDetailListener.addNewComment(item.id, content);
        }
    }
}
