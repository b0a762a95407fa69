/*
 * Full-page player for portrait works; it only passes the two standard view constructors on to
 * BaseVideoPlayView.
 */
package com.example.administrator.crossingschool.ui.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 竖屏作品的播放器，铺满整页。
 */
public class FeedFullscreenVideoView extends BaseVideoPlayView {

    public FeedFullscreenVideoView(Context context) {
        super(context);
    }

    /**
     * Constructor used when the view is inflated from layout XML.
     */
    public FeedFullscreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
