/*
 * A bottom-anchored input dialog for feed comments. The caller builds it with newInstance, may
 * chain setReplyComment and setOnCommentInputListener, then shows it. convertView turns a set
 * reply target into a reply hint. onSendComment trims the text, rejects empty input with a toast,
 * and passes the text to onReply or onAddNew depending on whether a reply target was set.
 */
package com.example.administrator.crossingschool.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.dialog.BaseDialog;
import com.example.administrator.crossingschool.base.dialog.ViewHolder;
import com.example.administrator.crossingschool.entity.FeedsCommentEntity;
import com.example.administrator.crossingschool.util.ToastUtils;

/**
 * 评论输入框：发表新评论，或设了被回复的评论时回复它。
 */
public class CommentInputDialog extends BaseDialog {

    EditText mInputView;

    private FeedsCommentEntity mReplyComment;
    private OnCommentInputListener mListener;

    public static CommentInputDialog newInstance() {
        Bundle args = new Bundle();
        CommentInputDialog fragment = new CommentInputDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before the view is built, since the hint is only set in convertView.
     */
    public CommentInputDialog setReplyComment(FeedsCommentEntity comment) {
        mReplyComment = comment;
        return this;
    }

    public CommentInputDialog setOnCommentInputListener(OnCommentInputListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_comment_input;
    }

    @Override
    protected void convertView(ViewHolder holder, BaseDialog dialog) {
        if (mReplyComment != null) {
            // %1$s takes the replied user's name, so the hint reads 回复, that name and a colon.
            mInputView.setHint(String.format("回复 %1$s：", mReplyComment.userName));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog or its window may be null, hence the check. The window is then pinned to the
        // bottom, made full width, and given a height that wraps its content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void onSendComment(View view) {
        String content = mInputView.getText().toString().trim();
        // Input of only spaces trims to empty, so it is rejected and the dialog stays open.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("评论内容不能为空");
            return;
        }
        // Without a listener the text is dropped, but the dialog still closes.
        if (mListener != null) {
            if (mReplyComment != null) {
                mListener.onReply(mReplyComment, content);
            } else {
                mListener.onAddNew(content);
            }
        }
        dismiss();
    }

    public interface OnCommentInputListener {

        void onAddNew(String content);

        void onReply(FeedsCommentEntity comment, String content);
    }
}
