/*
 * Stand-in for the MarqueeView library (com.sunfusheng.marqueeview, not served): shows the items
 * of a list one at a time, turning to the next one every interval ms (default 3000) with the
 * given in/out animations, while it is attached to a window.
 */
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {
    private static final int DEFAULT_INTERVAL = 3000;

    private final List<CharSequence> messages = new ArrayList<>();
    private int textSize = 14;
    private int textColor = 0xFF333333;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, this stub reads none of the library's own XML attributes, such as
        // interval, text size or text color, so size and color stay at 14 and 0xFF333333.
        setFlipInterval(DEFAULT_INTERVAL);
    }

    public List<? extends CharSequence> getMessages() {
        return messages;
    }

    public void startWithList(List<? extends CharSequence> messages) {
        startWithList(messages, 0, 0);
    }

    public void startWithList(List<? extends CharSequence> messages, int inAnimResId, int outAnimResId) {
        this.messages.clear();
        if (messages != null) {
            this.messages.addAll(messages);
        }
        stopFlipping();
        removeAllViews();
        clearAnimation();
        if (inAnimResId != 0) {
            setInAnimation(AnimationUtils.loadAnimation(getContext(), inAnimResId));
        }
        if (outAnimResId != 0) {
            setOutAnimation(AnimationUtils.loadAnimation(getContext(), outAnimResId));
        }
        for (CharSequence message : this.messages) {
            TextView view = new TextView(getContext());
            view.setText(message);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setTextSize(textSize);
            view.setTextColor(textColor);
            view.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            addView(view);
        }
        if (this.messages.size() > 1) {
            startFlipping();
        }
    }
}
