/*
 * Gives a view a rounded-rectangle outline with a fixed corner radius, which clips the view once
 * this provider is set on it and outline clipping is turned on.
 */
package com.example.administrator.crossingschool.ALVideos.utils;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角裁剪
 */
public class SurfaceViewOutlineProvider extends ViewOutlineProvider {
    private final float mRadius;

    public SurfaceViewOutlineProvider(float radius) {
        this.mRadius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // An outline uses the view's own coordinates, so only the size of the global visible
        // rectangle is kept and moved to 0,0. If part of the view is off screen, only the visible
        // width and height are rounded.
        Rect selfRect = new Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top);
        outline.setRoundRect(selfRect, mRadius);
    }
}
