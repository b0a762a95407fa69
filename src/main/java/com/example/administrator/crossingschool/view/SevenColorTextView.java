/*
 * Draws the text with a horizontal gradient shader of green, orange and purple that slides across
 * the view to give an animated colour sweep. onSizeChanged builds the gradient and the matrix
 * once, the first time a positive width is measured. After that, each onDraw shifts the matrix and
 * schedules another redraw 50 ms later, so the animation runs continuously. Until a positive width
 * arrives the matrix stays null and the text draws as a normal TextView.
 */
package com.example.administrator.crossingschool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.util.Utils;

/**
 * 七彩文字
 */
public class SevenColorTextView extends AppCompatTextView {
    private Matrix mGradientMatrix;
    private TextPaint mPaint;
    private int mViewWidth = 0;
    private LinearGradient mLinearGradient;
    /**
     * The current horizontal shift of the gradient in pixels; it cycles between -mViewWidth and
     * just above 2 × mViewWidth.
     */
    private int mTranslate = 0;

    public SevenColorTextView(Context context) {
        this(context, null);
    }

    public SevenColorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SevenColorTextView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mGradientMatrix != null) {

            // The step uses integer division. For a width of 700 the shift grows by 100 per frame;
            // after 1400 the next value, 1500, exceeds 1400 and is reset to -700, giving a
            // 22-frame cycle of about 1.1 seconds. A width below 7 gives a step of 0, so the
            // gradient never moves.
            mTranslate += mViewWidth / 7;
            if (mTranslate > 2 * mViewWidth) {
                mTranslate = -mViewWidth;
            }

            mGradientMatrix.setTranslate(mTranslate, 0);

            mLinearGradient.setLocalMatrix(mGradientMatrix);

            // Re-triggers onDraw, which keeps the animation running for as long as the view is
            // drawn.
            postInvalidateDelayed(50);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Because of this guard the gradient is built only once; later size changes keep the
        // original width. A first measurement of 0 leaves mViewWidth at 0, so a later call tries
        // again.
        if (mViewWidth == 0) {
            mViewWidth = getMeasuredWidth();
            if (mViewWidth > 0) {
                mPaint = getPaint();
                // The colour positions are null, so the three colours are spaced evenly across one
                // view width. CLAMP extends the edge colours beyond the shifted gradient.
                mLinearGradient = new LinearGradient(0, 0, mViewWidth, 0,
                        new int[]{Color.GREEN, Utils.getColor(R.color.colorOrange), Utils.getColor(R.color.colorPurple)}, null,
                        Shader.TileMode.CLAMP);
                mPaint.setShader(mLinearGradient);
                mGradientMatrix = new Matrix();
            }
        }
    }
}
