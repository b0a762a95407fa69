/*
 * Full-screen reward dialog that loads an image through GlideImageLoader, shows a message
 * congratulating the user on finishing every journey along with the U-coin award, and reports taps
 * on the accept text to a listener. The four-argument constructor stores the image source, the
 * award and the listener. onCreate inflates dialog_add_u, and myinit fills and wires the views.
 * Here the accept control is a TextView with id dialog_accept, not an ImageView.
 */
package com.example.administrator.crossingschool.UWorld.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;

import java.io.IOException;
import java.io.InputStream;

public class addUDialog extends Dialog implements View.OnClickListener {
    private TextView dialog_close, dialog_message;
    private ImageView dialog_jipiao;
    private addUDialog.LeaveMyDialogListener listener;
    private Context mContext;
    /**
     * Passed unchanged to GlideImageLoader.loadImage as the image source for dialog_jipiao.
     */
    private String progress;
    /**
     * Held as a primitive int; the constructor unboxes its Integer argument, so passing null
     * throws a NullPointerException before the dialog exists.
     */
    private int awardUcoin;
    public static Bitmap btp;


    public addUDialog(Context context, String progress, Integer awardUcoin, addUDialog.LeaveMyDialogListener listener) {
        //通过style 指定dialog样式
        super(context, R.style.fullScreendialog);
        this.mContext = context;
        this.listener = listener;
        this.progress = progress;
        this.awardUcoin = awardUcoin;

    }

    public addUDialog(Context context, int theme) {
        super(context, theme);
    }

    protected addUDialog(Context context, int theme, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //指定dialog的布局文件
        setContentView(R.layout.dialog_add_u);
        try {
            myinit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void myinit() throws IOException {

        dialog_jipiao = (ImageView) findViewById(R.id.dialog_jipiao);
        // Loading goes through GlideImageLoader instead of getBitmapForImgResourse because the
        // source is a string, not a resource id.
        GlideImageLoader.loadImage(mContext, dialog_jipiao, progress);

        dialog_message = (TextView) findViewById(R.id.dialog_message);
        // The award is concatenated straight into the sentence, so an award of 50 gives
        // 恭喜你完成了所有旅程! 奖励50U币.
        dialog_message.setText("恭喜你完成了所有旅程! 奖励" + awardUcoin + "U币");
        dialog_close = (TextView) findViewById(R.id.dialog_accept);
        dialog_close.setOnClickListener(this);

    }

    /**
     * Decodes a raw resource as RGB_565 into the static btp and shows it stretched; myinit loads
     * its image through Glide instead.
     */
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

    // 监听接口，点击事件代理
    public interface LeaveMyDialogListener {
        void onClick(View view);
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
        // The id is logged after the listener has run, so a listener that throws skips the log.
        Log.e("TAG LeaveMyDialog", "" + String.valueOf(v.getId()));
    }

}
