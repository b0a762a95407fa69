/*
 * Settings dialog with two check boxes, each tied to a SharedPreferences-style key through SPUtil.
 * A box shows checked unless the stored string is exactly "false", and each toggle writes "true"
 * or "false" at once. The close button only dismisses, because changes are already saved.
 */
package com.example.administrator.crossingschool.PictureBooks.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.util.SPKey;
import com.example.administrator.crossingschool.util.SPUtil;

/**
 * 跟读设置: 翻页时是否播放老师领读(is_read), 测评后是否播放自己的录音(is_play).
 * 存成 "true"/"false", 没有设置过时两项都算打开
 */
public class SetUpDialog extends Dialog {
    private final Context mContext;

    public SetUpDialog(Context context) {
        super(context, R.style.fullScreendialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_up);
        // The same bind routine serves both boxes; only the layout id and the key differ.
        bind((CheckBox) findViewById(R.id.set_up_read), SPKey.ISREAD);
        bind((CheckBox) findViewById(R.id.set_up_play), SPKey.ISPLAY);
        findViewById(R.id.set_up_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to save here, because bind writes on every toggle.
                dismiss();
            }
        });
    }

    private void bind(CheckBox box, final String key) {
        // A missing key reads as "", and anything other than "false" counts as on. The state is
        // set before the listener is attached, so this initial setChecked writes nothing.
        box.setChecked(!"false".equals(SPUtil.getStringExtra(mContext, key, "")));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes "true" or "false" the moment the box changes.
                SPUtil.putStringExtra(mContext, key, String.valueOf(isChecked));
            }
        });
    }
}
