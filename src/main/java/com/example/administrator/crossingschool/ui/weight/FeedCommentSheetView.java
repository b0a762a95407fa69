/*
 * Hosts a comment list in a bottom sheet inside a coordinator layout, with a full-size view behind
 * the sheet that closes it when tapped. The sheet behavior's callback shows that view when the
 * sheet is collapsed and hides it when hidden, so openComment and closeComment also toggle it.
 * Comment data goes into a CommentBottomSheetAdapter, and the title shows a count. Tapping the
 * comment button or a reply action opens a CommentInputDialog, whose results return through
 * onAddNew and onReply and are passed on to an OnCommentSheetListener. While the sheet is
 * attached, its comment button is also published in SPUtil.isImport.
 */
package com.example.administrator.crossingschool.ui.weight;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.FeedsCommentEntity;
import com.example.administrator.crossingschool.ui.adapter.CommentBottomSheetAdapter;
import com.example.administrator.crossingschool.ui.dialog.CommentInputDialog;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示动态评论的BottomSheet
 * 用法
 * 1、设置是否可以评论
 * 2、设置评论监听
 * 3、显示时候，先重置内容{@link FeedCommentSheetView#resetComment()}
 * 4、设置新加载评论{@link FeedCommentSheetView#setNewComment(List)}
 */
public class FeedCommentSheetView extends CoordinatorLayout implements CommentBottomSheetAdapter.OnCommentBottomSheetListener, CommentInputDialog.OnCommentInputListener {

    private static final String TAG = "FeedCommentSheetView";
    /**
     * Bound by ButterKnife.bind in the constructor; null before that and again after detach.
     */
    ConstraintLayout mCommentLay;
    RecyclerView mCommentView;
    TextView mTitleView;
    /**
     * Built from mCommentLay, so it can only be created after binding.
     */
    private final BottomSheetBehavior<ConstraintLayout> mBottomBehavior;
    private final CommentBottomSheetAdapter mCommentAdapter;
    private boolean mCommentAvailable = true;  //是否能输入评论
    private OnCommentSheetListener mCommentSheetListener;   //评论操作监听

    private Unbinder mViewBinder;
    /**
     * Full-size view added before the sheet, so it is drawn beneath the sheet and catches taps
     * outside it.
     */
    private final View mTouchOutside;
    private final BottomSheetBehavior.BottomSheetCallback mSheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // Only the hidden and collapsed states change the overlay; while dragging,
                    // settling or expanded it keeps its last visibility.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        mTouchOutside.setVisibility(GONE);
                    } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        mTouchOutside.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {

                }
            };


    public FeedCommentSheetView(Context context) {
        this(context, null);
    }

    public FeedCommentSheetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public FeedCommentSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTouchOutside = new View(context);
        mTouchOutside.setVisibility(View.GONE);
        // -1 is MATCH_PARENT for both width and height.
        addView(mTouchOutside, new LayoutParams(-1, -1));
        // Inflating without attaching and then calling addView lets the coordinator give the sheet
        // its own layout params, which the bottom sheet behavior on mCommentLay depends on.
        View view = LayoutInflater.
                from(context).
                inflate(R.layout.layout_comment_bottom_sheet, this, false);
        addView(view);
        // Binding must come before BottomSheetBehavior.from, which reads mCommentLay and throws if
        // that view's params carry no BottomSheetBehavior.
        mViewBinder = ButterKnife.bind(this);
        mBottomBehavior = BottomSheetBehavior.from(mCommentLay);
        // Starts hidden, so nothing shows until openComment is called.
        mBottomBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        this.mTouchOutside.setOnClickListener(v -> FeedCommentSheetView.this.closeComment());
        mBottomBehavior.setBottomSheetCallback(mSheetCallback);
        mCommentAdapter = new CommentBottomSheetAdapter();
        mCommentView.setAdapter(mCommentAdapter);
        mCommentView.addItemDecoration(new DividerListItemDecoration(LinearLayoutManager.VERTICAL,
                Utils.dp2px(context, 12), false));
        mCommentAdapter.setOnCommentBottomSheetListener(this);
        // Puts the comment button into a shared static; onAttachedToWindow sets it again and
        // onDetachedFromWindow clears it.
        SPUtil.isImport = findViewById(R.id.btn_comment);
    }

    public void onClose(View view) {
        closeComment();
    }

    /**
     * Does nothing when comments are disabled or when SPUtil.isImportSecond is false. The context
     * must be a FragmentActivity, or the cast throws ClassCastException.
     */
    public void onInputComment(View view) {
        if (!mCommentAvailable) {
            return;
        }
        if (SPUtil.isImportSecond) {
            CommentInputDialog.newInstance()
                    .setOnCommentInputListener(this)
                    .show(((FragmentActivity) getContext()).getSupportFragmentManager());
        }
    }

    public void setCommentAvailable(boolean available) {
        mCommentAvailable = available;

    }

    /**
     * The state checks skip setting a state the sheet is already in.
     */
    public void closeComment() {
        if (mBottomBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            mBottomBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    public void openComment() {
        if (mBottomBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            mBottomBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }


    /**
     * Clears the list, sets the count to 0 so the title reads 0条评论, then hides the sheet.
     */
    public void resetComment() {
        mCommentAdapter.setNewData(new ArrayList<>());
        mTitleView.setText(String.format("%1$s条评论", 0));
        mBottomBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void setCommentSheetListener(OnCommentSheetListener commentSheetListener) {
        mCommentSheetListener = commentSheetListener;
    }

    public void setNewComment(List<FeedsCommentEntity> commentEntities) {
        // The list is copied, so later changes to the caller's list do not reach the adapter; a
        // null list throws NullPointerException.
        mCommentAdapter.setNewData(new ArrayList<>(commentEntities));
        mTitleView.setText(String.format("%1$s条评论", commentEntities.size()));
    }

    public void addComment(FeedsCommentEntity entity) {
        // New comments go to the top, and the title is recounted from the adapter, so 5 entries
        // become 6.
        mCommentAdapter.addData(0, entity);
        mTitleView.setText(String.format("%1$s条评论", mCommentAdapter.getData().size()));
    }

    /**
     * The title count is not updated here.
     */
    public void addReplyComment(FeedsCommentEntity entity) {
        mCommentAdapter.addReply(entity);
    }

    public void addReplyComment(List<FeedsCommentEntity> entities) {
        mCommentAdapter.addReply(entities);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SPUtil.isImport = findViewById(R.id.btn_comment);
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the shared static only if it still points to this sheet's button, so a button
        // registered by another sheet is left in place.
        if (SPUtil.isImport == findViewById(R.id.btn_comment)) {
            SPUtil.isImport = null;
        }
        // Unbinding nulls the bound fields and removes the close and comment button listeners;
        // after this, any method using mTitleView or mCommentView throws NullPointerException.
        if (mViewBinder != null) {
            mViewBinder.unbind();
            mViewBinder = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Called by the adapter; the string is passed straight to the listener as pid.
     */
    @Override
    public void loadReply(String entity) {
        if (null != mCommentSheetListener) {
            mCommentSheetListener.loadReplyComment(entity);
        }
    }

    /**
     * Uses the same two gates as onInputComment, but the dialog is told which comment is being
     * replied to.
     */
    @Override
    public void inputReply(FeedsCommentEntity comment) {
        if (!mCommentAvailable) {
            return;
        }
        if (SPUtil.isImportSecond) {
            CommentInputDialog.newInstance()
                    .setReplyComment(comment)
                    .setOnCommentInputListener(this)
                    .show(((FragmentActivity) getContext()).getSupportFragmentManager());
        }
    }

    @Override
    public void onAddNew(String content) {
        if (null != mCommentSheetListener) {
            mCommentSheetListener.addNewComment(content);
        }
    }

    @Override
    public void onReply(FeedsCommentEntity comment, String content) {
        if (null != mCommentSheetListener) {
            // Replies attach to the top-level comment: with an empty parentId the comment's own id
            // is used, otherwise its parentId, so replying to a reply whose parentId is 42 sends
            // 42.
            String pid = TextUtils.isEmpty(comment.parentId) ? comment.id : comment.parentId;
            mCommentSheetListener.addReplyComment(pid, content);
        }
    }


    /**
     * Receives the requests raised in the sheet; nothing here adds the posted text to the list, so
     * callers update it through addComment or addReplyComment.
     */
    public interface OnCommentSheetListener {
        void loadReplyComment(String pid);

        void addReplyComment(String pid, String content);

        void addNewComment(String content);


    }

}
