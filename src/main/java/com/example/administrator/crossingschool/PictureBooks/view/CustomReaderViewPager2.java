/*
 * ViewPager that runs the normal touch handling but catches the IllegalArgumentException the base
 * class can throw, so a bad multi-touch sequence drops the event instead of crashing.
 */
package com.example.administrator.crossingschool.PictureBooks.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 绘本封面轮播用的 ViewPager; 多点触控时 ViewPager 偶尔抛出的 pointerIndex 异常在这里吞掉
 */
public class CustomReaderViewPager2 extends ViewPager {

    public CustomReaderViewPager2(Context context) {
        super(context);
    }

    public CustomReaderViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // On the exception, the pager does not intercept, and the event goes on to the child.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Reports the event as not consumed, so only that gesture is lost.
            return false;
        }
    }
}
