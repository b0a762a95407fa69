package com.example.administrator.crossingschool.weex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度条：圆角底条上画出已完成的部分和百分比
 */
public class DownLoadProgressbar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int maxCount = 100;
    private int currentCount;

    public DownLoadProgressbar(Context context) {
        this(context, null);
    }

    public DownLoadProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLoadProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = Math.max(0, Math.min(currentCount, maxCount));
        invalidate();
    }

    public int getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float r = h / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#DDDDDD"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        if (maxCount > 0) {
            paint.setColor(Color.parseColor("#FF9800"));
            rect.set(0, 0, w * currentCount / (float) maxCount, h);
            canvas.drawRoundRect(rect, r, r, paint);
        }
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(h * 0.7f);
        paint.setTextAlign(Paint.Align.CENTER);
        int percent = maxCount > 0 ? currentCount * 100 / maxCount : 0;
        canvas.drawText(percent + "%", w / 2f, h / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
