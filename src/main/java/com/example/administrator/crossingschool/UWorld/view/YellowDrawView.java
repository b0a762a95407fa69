package com.example.administrator.crossingschool.UWorld.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

/**
 * 黄色的连线, 已完成的节点之间和全部完成后到商城: 从 a 画到 b, 坐标是屏幕坐标, 画在铺满屏幕的连线布局上
 */
public class YellowDrawView extends View {
    private final Point a;
    private final Point b;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public YellowDrawView(Context context, Point a, Point b) {
        super(context);
        this.a = a;
        this.b = b;
        paint.setColor(Color.parseColor("#FFFFC107"));
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(a.x, a.y, b.x, b.y, paint);
    }
}
