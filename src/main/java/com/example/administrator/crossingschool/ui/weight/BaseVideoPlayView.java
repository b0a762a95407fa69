package com.example.administrator.crossingschool.ui.weight;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;

/**
 * Video player of a work's page: the player with the work's cover as its thumb.
 */
public class BaseVideoPlayView extends JzvdStd {

    public BaseVideoPlayView(Context context) {
        super(context);
    }

    public BaseVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPlaying() {
        return currentState == CURRENT_STATE_PLAYING;
    }

    /**
     * 设置封面
     */
    public void setupAvatar(String url) {
        GlideImageLoader.loadImage(getContext(), thumbImageView, url);
    }
}
