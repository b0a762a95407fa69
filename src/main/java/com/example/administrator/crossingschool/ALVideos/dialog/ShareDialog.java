/*
 * Dialog that sits along the bottom of the screen with two share buttons and a cancel button. The
 * caller sets one listener per share button through setListener, and onClick forwards a tap to the
 * matching listener if one is set. Every tap, including cancel, closes the dialog. onStart
 * stretches the window to full width and pins it to the bottom.
 */
package com.example.administrator.crossingschool.ALVideos.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.example.administrator.crossingschool.R;

/**
 * 发布成功后的分享弹窗：抖音、微信
 */
public class ShareDialog extends DialogFragment implements View.OnClickListener {

    private View.OnClickListener douYinListener;
    private View.OnClickListener weChatListener;

    /**
     * Either listener may be null, and a tap on its button then only closes the dialog. These are
     * plain fields, so after the system recreates the fragment they are null until set again.
     */
    public void setListener(View.OnClickListener douYinListener, View.OnClickListener weChatListener) {
        this.douYinListener = douYinListener;
        this.weChatListener = weChatListener;
    }

    public void show(FragmentManager manager) {
        // Uses the fixed tag "ShareDialog", so the shown instance can be found through
        // findFragmentByTag.
        show(manager, "ShareDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar must be removed before the dialog's content is set, which happens after
        // onCreateView returns.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        view.findViewById(R.id.share_douyin).setOnClickListener(this);
        view.findViewById(R.id.share_wechat).setOnClickListener(this);
        view.findViewById(R.id.share_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart shows the dialog first, so these params replace the default window size:
        // MATCH_PARENT width plus BOTTOM gravity stretch the dialog along the bottom edge.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_douyin:
                if (douYinListener != null) {
                    douYinListener.onClick(v);
                }
                break;
            case R.id.share_wechat:
                if (weChatListener != null) {
                    weChatListener.onClick(v);
                }
                break;
            default:
                break;
        }
        // dismiss comes after the switch, so cancel and any other id also close the dialog, and
        // only after the chosen listener has run.
        dismiss();
    }
}
