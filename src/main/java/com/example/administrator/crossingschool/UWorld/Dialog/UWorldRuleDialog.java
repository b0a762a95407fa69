/*
 * Full-screen rules dialog built from dialog_guize, with two text views, the main one scrollable,
 * and a close button. The listener constructor stores the Context and the listener. onCreate
 * inflates the layout and calls myinit, which decodes the close icon from resources, makes both
 * text views visible and turns on scrolling for tv_title. A tap on the close button is handed to
 * the listener, which must dismiss the dialog itself.
 */
package com.example.administrator.crossingschool.UWorld.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;

import java.io.IOException;
import java.io.InputStream;

public class UWorldRuleDialog extends Dialog implements View.OnClickListener {

    private ImageView dialog_close;
    private UWorldRuleDialog.LeaveMyDialogListener listener;
    /**
     * Used to open the close-icon resource; only the listener constructor sets it.
     */
    private Context mContext;
    private TextView tv_title2, tv_title;
    public static Bitmap btp;


    public UWorldRuleDialog(Context context, UWorldRuleDialog.LeaveMyDialogListener listener) {
        //通过style 指定dialog样式
        super(context, R.style.fullScreendialog);
        this.mContext = context;
        this.listener = listener;
    }

    public UWorldRuleDialog(Context context, int theme) {
        super(context, theme);
    }

    protected UWorldRuleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //指定dialog的布局文件
        setContentView(R.layout.dialog_guize);
        try {
            myinit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void myinit() throws IOException {


        tv_title2 = (TextView) findViewById(R.id.tv_title2);

        dialog_close = (ImageView) findViewById(R.id.dialog_close);
        // The close icon is decoded as RGB_565 into the static btp, replacing whatever an earlier
        // dialog left there.
        getBitmapForImgResourse(mContext, R.drawable.icon_guanbi, dialog_close);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // ScrollingMovementMethod lets long rule text scroll within the TextView's own bounds
        // instead of being cut off.
        tv_title.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Both titles are made visible in code, whatever visibility the layout gives them.
        tv_title.setVisibility(View.VISIBLE);
        tv_title2.setVisibility(View.VISIBLE);

        dialog_close.setOnClickListener(this);

    }

    public void getBitmapForImgResourse(Context contexts, int drawale, ImageView img) throws IOException {
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        InputStream is = contexts.getResources().openRawResource(drawale);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;   //表示16位位图 565代表对应三原色占的位数   配置位图解码选项
        options.inPurgeable = true;//同时设置才会有效
        options.inInputShareable = true;//当系统内存不足时可以被回 一般都设置为true
        btp = BitmapFactory.decodeStream(is, null, options);
        img.setAdjustViewBounds(false);
        img.setImageBitmap(btp);
        is.close();
    }


    public interface LeaveMyDialogListener {
        void onClick(View view);
    }

    @Override
    public void onClick(View v) {
        // Only dialog_close has this listener attached, so every call here comes from the close
        // button.
        listener.onClick(v);


    }


}
