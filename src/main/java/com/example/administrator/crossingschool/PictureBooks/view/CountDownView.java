/*
 * Text view that counts down whole seconds from a millisecond total, rounding up and updating
 * every 100 ms until it shows 0. Each call to setCount cancels the previous timer, and detaching
 * from the window cancels it as well.
 */
package com.example.administrator.crossingschool.PictureBooks.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 跟读录音的倒计时, 显示剩余秒数
 */
public class CountDownView extends AppCompatTextView {
    private CountDownTimer timer;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * 从 millis 毫秒开始倒数, 到 0 为止; 再次调用重新开始
     */
    public void setCount(int millis) {
        // Cancels the previous countdown so two timers never write to the same text.
        if (timer != null) {
            timer.cancel();
        }
        // Rounds up to whole seconds: 2500 ms shows 3 and 2000 ms shows 2. A negative value such
        // as -500 gives 499 / 1000 = 0.
        setText(String.valueOf((millis + 999) / 1000));
        // Negative totals are clamped to 0. The 100 ms tick makes the shown second change within a
        // tenth of a second of each boundary.
        timer = new CountDownTimer(Math.max(millis, 0), 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                setText("0");
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks so no setText calls reach a view that has been removed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
