/*
 * Inflates popup_custom_window as a focusable, wrap-content popup that closes when touched
 * outside. Delete is always shown, while edit starts hidden and is hidden again on every dismiss,
 * so setEditContent must be called before each show that needs it. One listener is attached to
 * both items, so callers tell them apart by view id.
 */
package com.example.administrator.crossingschool.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.administrator.crossingschool.R;

/**
 * The menu of a work: "删除", and "编辑" once setEditContent() shows it.
 */
public class CustomPopupWindow extends PopupWindow {

    private final View tvDelete;
    private final View tvEdit;

    public CustomPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_custom_window, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        tvDelete = getContentView().findViewById(R.id.tv_delete);
        tvEdit = getContentView().findViewById(R.id.tv_edit);
        tvEdit.setVisibility(View.GONE);
        // Resets the edit item, so the next popup does not keep it from an earlier show.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                tvEdit.setVisibility(View.GONE);
            }
        });
    }

    public void setOnClickListener(View.OnClickListener listener) {
        tvDelete.setOnClickListener(listener);
        tvEdit.setOnClickListener(listener);
    }

    public void setEditContent() {
        tvEdit.setVisibility(View.VISIBLE);
    }
}
