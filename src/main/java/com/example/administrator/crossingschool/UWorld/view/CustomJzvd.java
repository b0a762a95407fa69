/*
 * Plays audio through the JzvdStd player with an mp3 layout. When playback finishes, it calls the
 * shared CallBackUtils hook instead of the parent's completion handling.
 */
package com.example.administrator.crossingschool.UWorld.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.UWorld.UUtils.CallBackUtils;

/**
 * 音频播放播放器:播放完成回调
 */
public class CustomJzvd extends JzvdStd {

    private final String TAG = "CustomJzvd";

    public CustomJzvd(Context context) {
        super(context);
    }

    public CustomJzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 播放完成回调
     */
    @Override
    public void onStateAutoComplete() {
        // Does not call super, so the JzvdStd completion behaviour is replaced by the static
        // callback.
        CallBackUtils.doCallBackMethod();
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_standard_mp3;
    }

    public interface CallBack {
        void doSomeThing(int value);
    }
}
