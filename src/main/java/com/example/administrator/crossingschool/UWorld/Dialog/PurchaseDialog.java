/*
 * Full-screen ticket purchase dialog that shows a destination name and a price, and reports clicks
 * on its buy and close buttons to a listener. The main constructor captures the destination,
 * price, listener and Context. onCreate inflates dialog_maipiao, and myinit then decodes the
 * ticket and close images, sets the buy icon, wires both buttons and fills the two text views. The
 * text comes only from constructor arguments, so showing a different destination or price needs a
 * new dialog.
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
import android.widget.TextView;

import com.example.administrator.crossingschool.R;

import java.io.IOException;
import java.io.InputStream;

public class PurchaseDialog extends Dialog implements View.OnClickListener{
    private ImageView dialog_jipiao,dialog_goumai,dialog_close;
    private TextView dialog_jipiao_text1,dialog_maipiao_jinbi;
    private LeaveMyDialogListener listener;
    /**
     * Shown as-is in dialog_jipiao_text1; TextView displays a null value as empty text.
     */
    private String destination;
    /**
     * Displayed as its plain decimal string, so 120 becomes "120" with no unit or separator added.
     */
    private int price;
    private Context mContext;
    public static Bitmap btp;

    // 自定义dialog的style，传递一个接口监听dialog事件
    public PurchaseDialog(Context context, PurchaseDialog.LeaveMyDialogListener listener,String destination,int price) {
        //通过style 指定dialog样式
        super(context, R.style.fullScreendialog);
        this.mContext = context;
        this.listener = listener;
        this.destination = destination;
        this.price = price;
    }

    public PurchaseDialog(Context context, int theme) {
        super(context, theme);
    }

    protected PurchaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //指定dialog的布局文件
        setContentView(R.layout.dialog_maipiao);
        try {
            myinit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void myinit() throws IOException {
        dialog_jipiao = (ImageView) findViewById(R.id.dialog_jipiao);
        // The ticket and close images are decoded as RGB_565 through getBitmapForImgResourse. The
        // buy icon uses setImageResource and so keeps the default decoding.
        getBitmapForImgResourse(mContext,R.drawable.jipiao,dialog_jipiao);
        dialog_goumai = (ImageView) findViewById(R.id.dialog_goumai);
        dialog_goumai.setImageResource(R.drawable.icon_goumaichufa);
        dialog_close = (ImageView) findViewById(R.id.dialog_close);
        getBitmapForImgResourse(mContext,R.drawable.icon_guanbi,dialog_close);

        // Both buttons share this dialog as their click listener, and onClick passes the view on,
        // so the caller tells buy from close by view id.
        dialog_goumai.setOnClickListener(this);
        dialog_close.setOnClickListener(this);
        dialog_jipiao_text1 = (TextView) findViewById(R.id.dialog_jipiao_text1);
        dialog_jipiao_text1.setText(destination);
        dialog_maipiao_jinbi = (TextView) findViewById(R.id.dialog_maipiao_jinbi);
        // Appending an empty string turns the int into text; passing the int itself to setText
        // would be treated as a string resource id.
        dialog_maipiao_jinbi.setText(price+"");
        setDestination();
    }

    public void setDestination() {
    }

    public void getBitmapForImgResourse(Context contexts, int drawale, ImageView img) throws IOException {
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        InputStream is = contexts.getResources().openRawResource(drawale);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;   //表示16位位图 565代表对应三原色占的位数   配置位图解码选项
        options.inPurgeable = true;//同时设置才会有效
        options.inInputShareable = true;//当系统内存不足时可以被回 一般都设置为true
        // Replaces the static bitmap shared by all PurchaseDialog instances; after myinit it holds
        // the close icon, the last image decoded.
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
        // The dialog stays open after a click; closing it is left to the listener.
        listener.onClick(v);
    }

}
