package com.example.administrator.crossingschool.UWorld.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

/**
 * 灰白色的连线, 未完成的节点之间: 从 a 画到 b, 坐标是屏幕坐标, 画在铺满屏幕的连线布局上
 */
public class DrawView extends View {
    private final Point a;
    private final Point b;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawView(Context context, Point a, Point b) {
        super(context);
        this.a = a;
        this.b = b;
        paint.setColor(Color.parseColor("#E6FFFFFF"));
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(a.x, a.y, b.x, b.y, paint);
    }
}
