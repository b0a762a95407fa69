/*
 * A PopupWindow that asks the user to confirm spending a given number of U币 to exchange the
 * selected photos, wiring the caller's listeners to its cancel and exchange areas. It takes half
 * the width and the full height of the activity's content view and slides in from the right when
 * shown.
 */
package com.example.administrator.crossingschool.UWorld.UUtils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;

public class DialogUtils extends PopupWindow {

    private RelativeLayout cancel;
    private RelativeLayout exchange;
    private TextView popTitle;

    public DialogUtils(int money, Context context, View.OnClickListener confirmClickListener, View.OnClickListener cancelClickListener) {
        super();

        LayoutInflater inflater = LayoutInflater.from(context);

        // 引入窗口配置文件
        final View view = inflater.inflate(R.layout.pop_confirm_purchase, null);

        popTitle = view.findViewById(R.id.pop_title);
        // The amount is inserted into the text, so a money value of 20 reads "确认消耗20U币" followed
        // by the question on a second line.
        popTitle.setText("确认消耗" + money + "U币\n" + "兑换选中相片?");

        cancel = view.findViewById(R.id.pop_cancel);
        exchange = view.findViewById(R.id.pop_exchange);
        cancel.setOnClickListener(cancelClickListener);
        exchange.setOnClickListener(confirmClickListener);

        setContentView(view);
        initView();
        int windowHeight;
        // The context must be an Activity, or this cast throws ClassCastException, and its content
        // view must already be laid out, or both sizes read as 0.
        Activity activity = (Activity) context;
        windowHeight = activity.findViewById(android.R.id.content).getHeight();
        int windowWidth = activity.findViewById(android.R.id.content).getWidth();
        // A content view 1080 pixels wide gives a popup 540 pixels wide.
        setWidth(windowWidth / 2);

        setClippingEnabled(false);
        setHeight(windowHeight);
        // Not focusable and not dismissed by outside touches, so it stays open until some code,
        // such as the supplied listeners, dismisses it.
        setFocusable(false);
        // 点击外部不消失
        setOutsideTouchable(false);
    }

    @Override
    public void showAtLocation(View targetView, int gravity, int x, int y) {
        super.showAtLocation(targetView, gravity, x, y);

        // The content starts shifted right by its own width and animates to 0 over 500 ms, so it
        // slides in from the right.
        ObjectAnimator.ofFloat(getContentView(), "translationX", getWidth(), 0).setDuration(500).start();
    }

    private void initView() {
    }
}
