/*
 * Shows a coin-count popup. onCreate, which runs when the dialog is first shown, fills the layout
 * with the amount passed in, dims the screen behind a transparent window, and dismisses the dialog
 * when the yes button is tapped.
 */
package com.example.administrator.crossingschool.weex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;

public class GoldDialog extends Dialog {
    private int size;

    public GoldDialog(Context context, int size) {
        super(context);
        this.size = size;
    }

    /**
     * Leaves size at 0, so this dialog displays "0".
     */
    protected GoldDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_10_gold);
        // A transparent window background with a 0.8 dim shows only the layout's own shapes over a
        // darkened screen.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setDimAmount(0.8f);
        ((TextView)findViewById(R.id.gold_size)).setText(size+"");
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


    }
}
