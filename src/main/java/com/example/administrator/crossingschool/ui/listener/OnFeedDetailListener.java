package com.example.administrator.crossingschool.ui.listener;

import android.view.View;

import com.example.administrator.crossingschool.entity.FeedsEntity;

/**
 * What the feed detail view asks of its host: clicks on a work's page and the comment actions.
 */
public interface OnFeedDetailListener {

    void onUserClick(View view, FeedsEntity entity);

    void loadReplyComment(String commentId);

    void onBackClick(View view);

    void onLikeClick(View view, FeedsEntity feedsEntity);

    void onShareClick(View view, FeedsEntity feedsEntity);

    void onCommentClick(View view, FeedsEntity feedsEntity);

    /**
     * @param commentId 一级评论id
     * @param replyCid  被回复的评论id
     */
    void addReplyComment(String commentId, String replyCid, String commentContent);

    /**
     * @param recordId 作品id
     */
    void addNewComment(String recordId, String commentContent);
}
