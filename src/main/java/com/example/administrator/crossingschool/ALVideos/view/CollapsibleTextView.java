/*
 * A vertical layout with a content TextView and, below it, a clickable toggle TextView. setText
 * limits the content to maxLines with an ending ellipsis, then checks after layout whether the
 * last shown line was cut, and shows the toggle only in that case. Each click on the toggle
 * switches between no line limit and the collapsed limit, and swaps the label and its color. Each
 * setText call resets the state to collapsed.
 */
package com.example.administrator.crossingschool.ALVideos.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可折叠的文字：折叠时只显示 maxLines 行，超出时显示“展开”，点开后显示全部和“收起”
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

    private final TextView contentText;
    private final TextView toggleText;
    private int maxLines = 1;
    private boolean expanded = false;
    /**
     * One default color is shared by both toggle labels, and passing -1 for a color in setText
     * selects it.
     */
    private static final int DEFAULT_COLOR = Color.parseColor("#FFFF33");
    private int expandColor = DEFAULT_COLOR;
    private int collapseColor = DEFAULT_COLOR;

    public CollapsibleTextView(Context context) {
        // Construction from code passes null attributes to the two-argument constructor, which
        // does all the setup.
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextColor(Color.WHITE);
        contentText.setTextSize(14);
        toggleText = new TextView(context);
        toggleText.setTextColor(DEFAULT_COLOR);
        toggleText.setTextSize(13);
        toggleText.setText("展开");
        // The toggle starts hidden and only becomes visible after setText finds that the text
        // overflows.
        toggleText.setVisibility(GONE);
        toggleText.setOnClickListener(this);
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param text          文字
     * @param maxLines      折叠时显示的行数
     * @param expandColor   “展开”的颜色，-1 用默认颜色
     * @param collapseColor “收起”的颜色，-1 用默认颜色
     */
    public void setText(String text, int maxLines, int expandColor, int collapseColor) {
        this.maxLines = maxLines;
        this.expanded = false;
        // -1 is the same int as opaque white (0xFFFFFFFF), so passing Color.WHITE also falls back
        // to the default color.
        this.expandColor = expandColor == -1 ? DEFAULT_COLOR : expandColor;
        this.collapseColor = collapseColor == -1 ? DEFAULT_COLOR : collapseColor;
        // The view always starts collapsed here, so the toggle takes the expand color whatever
        // state it was in before.
        toggleText.setTextColor(this.expandColor);
        contentText.setText(text);
        contentText.setMaxLines(maxLines);
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        toggleText.setText("展开");
        // The line count and ellipsis are only known once the TextView has a layout, so the check
        // is posted to run later. If getLayout is still null at that point, it counts as no
        // overflow and the toggle stays hidden.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                // 文字超出折叠行数时才显示“展开”
                android.text.Layout layout = contentText.getLayout();
                // Only the last shown line is checked. For example, with maxLines 2 and text that
                // needs 4 lines, line index 1 has an ellipsis count above 0, so the toggle
                // appears. Text that fits leaves the count at 0.
                boolean overflow = layout != null && layout.getLineCount() > 0
                        && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
                toggleText.setVisibility(overflow ? VISIBLE : GONE);
            }
        });
    }

    public String getText() {
        return contentText.getText().toString();
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onClick(View v) {
        // Only toggleText is given this listener, so clicks always come from the toggle.
        expanded = !expanded;
        if (expanded) {
            // Integer.MAX_VALUE lifts the line limit, and the ellipsis is cleared so no text is
            // cut off.
            contentText.setMaxLines(Integer.MAX_VALUE);
            contentText.setEllipsize(null);
            toggleText.setText("收起");
            toggleText.setTextColor(collapseColor);
        } else {
            contentText.setMaxLines(maxLines);
            contentText.setEllipsize(TextUtils.TruncateAt.END);
            toggleText.setText("展开");
            toggleText.setTextColor(expandColor);
        }
    }
}
