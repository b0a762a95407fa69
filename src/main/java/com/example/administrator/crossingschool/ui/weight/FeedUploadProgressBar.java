/*
 * Draws upload progress as a rounded bar along the bottom third of the view, with the rounded
 * percentage centred above it. setProgress clamps the value and requests a redraw, and onDraw
 * paints the track, the fill and the label from that value.
 */
package com.example.administrator.crossingschool.ui.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 上传进度：a rounded bar filled to the progress (0..1) with the percentage written on it.
 */
public class FeedUploadProgressBar extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress;

    public FeedUploadProgressBar(Context context) {
        this(context, null);
    }

    public FeedUploadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.parseColor("#E6E6E6"));
        mProgressPaint.setColor(Color.parseColor("#FF8A00"));
        mTextPaint.setColor(Color.parseColor("#343961"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 14 sp turned into pixels with the screen's font scaling.
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(float progress) {
        // Out-of-range values are clamped, so 1.3 draws as 100% and -0.2 as 0%.
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // The bar is a third of the view height, and its corner radius is half the bar, so the
        // ends are fully round.
        float barHeight = h / 3f;
        float radius = barHeight / 2f;
        mRect.set(0, h - barHeight, getWidth(), h);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // The same rect is reused for the fill, with its width scaled by progress: 400 px wide at
        // 0.25 gives 100 px.
        mRect.set(0, h - barHeight, getWidth() * mProgress, h);
        canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        // The baseline sits half a bar above the bar, which is mid-height: h = 60 gives a bar from
        // 40 to 60 and text at 30. 0.456 is rounded to 46%.
        canvas.drawText(Math.round(mProgress * 100) + "%", getWidth() / 2f, h - barHeight - barHeight / 2f, mTextPaint);
    }
}
