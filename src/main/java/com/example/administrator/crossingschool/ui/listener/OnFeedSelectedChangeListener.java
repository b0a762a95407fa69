package com.example.administrator.crossingschool.ui.listener;

import com.example.administrator.crossingschool.entity.FeedsEntity;

/**
 * Told when another work becomes the shown one.
 */
public interface OnFeedSelectedChangeListener {

    void onFeedSelectedChange(int position, FeedsEntity feedsEntity);
}
