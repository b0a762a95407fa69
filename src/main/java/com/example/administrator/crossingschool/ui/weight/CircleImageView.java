/*
 * Clips the image to the largest circle centred in the view, then lets ImageView draw as usual.
 * For example, a 120×80 view gets radius 40 centred at (60, 40); save and restore keep the clip to
 * this draw only.
 */
package com.example.administrator.crossingschool.ui.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView clipped to a circle.
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Reused and reset on each draw rather than allocated inside onDraw.
     */
    private final Path path = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        path.reset();
        path.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
