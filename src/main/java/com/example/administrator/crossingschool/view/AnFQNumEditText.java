/*
 * Stacks an EditText above a right-aligned counter TextView. A TextWatcher redraws the counter
 * after every edit. The chained setters only store values; show() applies maxNum as a LengthFilter
 * and draws the first count, so setLength must come before show(). Until show() runs there is no
 * length limit and no counter text.
 */
package com.example.administrator.crossingschool.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A note box with a character counter under it. Set up with the chain
 * setEtMinHeight(..).setLength(..).setType(..).show(): type "Percentage" shows "typed/max",
 * "Singular" the characters still left.
 */
public class AnFQNumEditText extends LinearLayout {

    public static final String PERCENTAGE = "Percentage";
    public static final String SINGULAR = "Singular";

    private final EditText etContent;
    private final TextView tvNum;
    /**
     * Default limit of 100 characters, used both by the filter and by the counter.
     */
    private int maxNum = 100;
    /**
     * Compared with TextUtils.equals, so any value other than PERCENTAGE, including null, shows
     * the characters left.
     */
    private String type = SINGULAR;

    public AnFQNumEditText(Context context) {
        this(context, null);
    }

    public AnFQNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        etContent = new EditText(context);
        etContent.setGravity(Gravity.TOP | Gravity.START);
        etContent.setHint("选填：给商家留言");
        etContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(etContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvNum = new TextView(context);
        tvNum.setGravity(Gravity.END);
        tvNum.setTextColor(Color.parseColor("#999999"));
        addView(tvNum, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Only afterTextChanged acts, so the counter reflects the text after each edit has been
        // applied.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showNum();
            }
        });
    }

    public AnFQNumEditText setEtMinHeight(int px) {
        etContent.setMinHeight(px);
        return this;
    }

    public AnFQNumEditText setLength(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    public AnFQNumEditText setType(String type) {
        this.type = type;
        return this;
    }

    public void show() {
        // Calling setLength again after show() changes the counter but not the filter until show()
        // is called again.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});
        showNum();
    }

    public Editable getText() {
        return etContent.getText();
    }

    public EditText getEditText() {
        return etContent;
    }

    /**
     * With maxNum 100 and 30 characters typed, "Percentage" shows "30/100" and any other type
     * shows "70".
     */
    private void showNum() {
        int length = etContent.getText().length();
        if (TextUtils.equals(type, PERCENTAGE)) {
            tvNum.setText(length + "/" + maxNum);
        } else {
            tvNum.setText(String.valueOf(maxNum - length));
        }
    }
}
