package com.example.administrator.crossingschool.UWorld.UUtils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * 打字机效果: 每隔 time 毫秒多显示一个字, 直到整段文字显示完
 */
public class TiaoZiUtil {
    private final TextView textView;
    private final String text;
    private final int time;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int length = 0;

    public TiaoZiUtil(TextView textView, String text, int time) {
        this.textView = textView;
        this.text = text == null ? "" : text;
        this.time = time;
        textView.setText("");
        handler.post(next);
    }

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            textView.setText(text.substring(0, length));
            if (length < text.length()) {
                length++;
                handler.postDelayed(this, time);
            }
        }
    };
}
