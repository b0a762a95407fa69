/*
 * Shows top-level comments, each with its loaded replies nested under it, and keeps each comment's
 * replyList and replyNum in step as replies arrive. Taps become calls on an
 * OnCommentBottomSheetListener set by the host: inputReply to answer a comment or a reply, and
 * loadReply to fetch a comment's replies. The host passes results back through the two addReply
 * overloads. Each one finds the parent comment by id, updates it in place and rebinds only that
 * row.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.FeedsCommentEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表：一级评论一行，其已加载的回复列在它下面。Tapping a comment or a reply answers it;
 * "展开N条回复" loads the replies of that comment.
 */
public class CommentBottomSheetAdapter extends BaseQuickAdapter<FeedsCommentEntity, BaseViewHolder> {

    /**
     * May stay null; every callback checks it first, so taps do nothing until a listener is set.
     */
    private OnCommentBottomSheetListener mListener;

    public CommentBottomSheetAdapter() {
        super(R.layout.item_feed_comment);
        // A tap on the row body answers the top-level comment at that position.
        setOnItemClickListener((adapter, view, position) -> {
            if (mListener != null) {
                mListener.inputReply(getItem(position));
            }
        });
        setOnItemChildClickListener((adapter, view, position) -> {
            // The id check makes sure only the more-replies label triggers a load.
            if (mListener != null && view.getId() == R.id.tv_more_reply) {
                mListener.loadReply(getItem(position).id);
            }
        });
    }

    public void setOnCommentBottomSheetListener(OnCommentBottomSheetListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedsCommentEntity item) {
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        GlideImageLoader.loadImage(mContext, ivAvatar, R.drawable.head_2, item.userAvatar);
        helper.setText(R.id.tv_name, item.userName)
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_time, item.createTime)
                .addOnClickListener(R.id.tv_more_reply);

        LinearLayout replyLay = helper.getView(R.id.ll_reply);
        // Rows are recycled, so the reply views of the comment bound before are removed before
        // this comment's replies are added.
        replyLay.removeAllViews();
        // A null replyList counts as no loaded replies.
        int loaded = item.replyList == null ? 0 : item.replyList.size();
        for (int i = 0; i < loaded; i++) {
            final FeedsCommentEntity reply = item.replyList.get(i);
            TextView tvReply = (TextView) LayoutInflater.from(mContext)
                    .inflate(R.layout.item_feed_comment_reply, replyLay, false);
            // A reply with no replyUserName answers the top comment, e.g. "Ann：hi". Otherwise it
            // names the person it answers, e.g. "Ann 回复 Bob：hi".
            tvReply.setText(TextUtils.isEmpty(reply.replyUserName)
                    ? String.format("%1$s：%2$s", reply.userName, reply.content)
                    : String.format("%1$s 回复 %2$s：%3$s", reply.userName, reply.replyUserName, reply.content));
            // Tapping a reply answers that reply itself, not its parent comment.
            tvReply.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.inputReply(reply);
                }
            });
            replyLay.addView(tvReply);
        }
        replyLay.setVisibility(loaded > 0 ? View.VISIBLE : View.GONE);

        TextView tvMore = helper.getView(R.id.tv_more_reply);
        // The label counts replies not yet loaded: replyNum 5 with 2 loaded shows 展开3条回复. Once all
        // are loaded, the label is hidden.
        if (item.replyNum > loaded) {
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setText(String.format("展开%1$s条回复", item.replyNum - loaded));
        } else {
            tvMore.setVisibility(View.GONE);
        }
    }

    /**
     * 新回复加在其一级评论的回复末尾。
     */
    public void addReply(FeedsCommentEntity reply) {
        // A reply whose parentId matches no shown comment is dropped.
        int position = indexOf(reply.parentId);
        if (position < 0) {
            return;
        }
        FeedsCommentEntity parent = getItem(position);
        if (parent.replyList == null) {
            parent.replyList = new ArrayList<>();
        }
        parent.replyList.add(reply);
        // Adds the new reply to the total. The total never falls below the loaded count: replyNum
        // 3 with 1 loaded becomes 4.
        parent.replyNum = Math.max(parent.replyNum + 1, parent.replyList.size());
        // Adapter positions include header views, so the header count is added to the data index.
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    /**
     * 加载到的回复替换其一级评论已显示的回复。
     */
    public void addReply(List<FeedsCommentEntity> replies) {
        if (replies == null || replies.isEmpty()) {
            return;
        }
        // All replies are taken to share the first one's parent; only that parentId is looked up.
        int position = indexOf(replies.get(0).parentId);
        if (position < 0) {
            return;
        }
        FeedsCommentEntity parent = getItem(position);
        // A copy replaces the loaded replies, so replies added one by one earlier are kept only if
        // the server list holds them. Later changes to the caller's list do not reach this row.
        parent.replyList = new ArrayList<>(replies);
        // Keeps the known total unless more replies were loaded than it says.
        parent.replyNum = Math.max(parent.replyNum, replies.size());
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    /**
     * A linear search by id that returns -1 when nothing matches. TextUtils.equals treats two
     * nulls as equal, so a null id matches the first comment whose id is null.
     */
    private int indexOf(String commentId) {
        for (int i = 0; i < getData().size(); i++) {
            if (TextUtils.equals(getData().get(i).id, commentId)) {
                return i;
            }
        }
        return -1;
    }

    public interface OnCommentBottomSheetListener {

        void loadReply(String commentId);

        void inputReply(FeedsCommentEntity comment);
    }
}
