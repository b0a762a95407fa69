package com.example.administrator.crossingschool.ui.listener;

/**
 * Told when the last loaded work is shown and more can be loaded.
 */
public interface OnFeedLoadDataListener {

    void onLoadData();
}
