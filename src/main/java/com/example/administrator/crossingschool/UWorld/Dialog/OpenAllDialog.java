/*
 * Full-screen dialog built from the dialog_open_all layout that shows a background image and one
 * accept button, both decoded from resources when the dialog is first created. The listener
 * constructor stores the Context needed to open resources and the click listener. onCreate
 * inflates the layout and calls myinit, which decodes both images and wires the accept button. A
 * click on that button goes straight to the listener, and the dialog does not dismiss itself.
 */
package com.example.administrator.crossingschool.UWorld.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.administrator.crossingschool.R;

import java.io.IOException;
import java.io.InputStream;

public class OpenAllDialog extends Dialog implements View.OnClickListener{
    private ImageView dialog_close;
    private ImageView dialog_jipiao;
    private OpenAllDialog.LeaveMyDialogListener listener;
    /**
     * Needed by myinit to open resources; only the listener constructor sets it, so the other
     * constructors leave it null.
     */
    private Context mContext;
    /**
     * Shared by all instances; after myinit it holds the accept icon, because that image is
     * decoded last.
     */
    public static Bitmap btp;

    // 自定义dialog的style，传递一个接口监听dialog事件
    public OpenAllDialog(Context context, OpenAllDialog.LeaveMyDialogListener listener) {
        //通过style 指定dialog样式
        super(context, R.style.fullScreendialog);
        this.mContext = context;
        this.listener = listener;
    }

    public OpenAllDialog(Context context, int theme) {
        super(context, theme);
    }

    protected OpenAllDialog(Context context, int theme, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //指定dialog的布局文件
        setContentView(R.layout.dialog_open_all);
        try {
            myinit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void myinit() throws IOException {
        dialog_jipiao = (ImageView) findViewById(R.id.dialog_jipiao);
        // Images go through getBitmapForImgResourse instead of setImageResource so they decode as
        // RGB_565, which needs half the memory per pixel of the default ARGB_8888.
        getBitmapForImgResourse(mContext,R.drawable.bg_manxing,dialog_jipiao);
        dialog_close = (ImageView) findViewById(R.id.dialog_accept);
        getBitmapForImgResourse(mContext,R.drawable.icon_qugouwu,dialog_close);

        // Only the accept view gets a click listener, so the listener receives clicks from that
        // view alone.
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
        // Overwrites the static field shared with every other OpenAllDialog; a null result from
        // decodeStream leaves img blank.
        btp = BitmapFactory.decodeStream(is, null, options);
        img.setAdjustViewBounds(false);
        img.setImageBitmap(btp);
        is.close();
    }

    // 监听接口，点击事件代理
    public interface LeaveMyDialogListener {
        void onClick(View view);
    }

    @Override
    public void onClick(View v) {
        // Delegates the click without dismissing, so the listener decides whether the dialog
        // closes.
        listener.onClick(v);
    }

}
