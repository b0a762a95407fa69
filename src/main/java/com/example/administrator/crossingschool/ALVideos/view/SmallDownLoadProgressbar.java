/*
 * A subclass of DownLoadProgressbar that adds no behavior. Its three constructors pass straight to
 * the parent, so it draws and updates exactly like the parent class.
 */
package com.example.administrator.crossingschool.ALVideos.view;

import android.content.Context;
import android.util.AttributeSet;

import com.example.administrator.crossingschool.weex.view.DownLoadProgressbar;

/**
 * 模板预览页的下载进度条（和绘本下载用同一种进度条）
 */
public class SmallDownLoadProgressbar extends DownLoadProgressbar {

    public SmallDownLoadProgressbar(Context context) {
        super(context);
    }

    public SmallDownLoadProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallDownLoadProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
