/*
 * Player for landscape works; it only passes the two standard view constructors on to
 * BaseVideoPlayView.
 */
package com.example.administrator.crossingschool.ui.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 横屏作品的播放器，放在 2:1 的框里。
 */
public class FeedNormalVideoView extends BaseVideoPlayView {

    public FeedNormalVideoView(Context context) {
        super(context);
    }

    /**
     * Constructor used when the view is inflated from layout XML.
     */
    public FeedNormalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
