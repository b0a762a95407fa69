/*
 * Full-screen confirmation dialog that shows a copy of an image already on screen and passes
 * clicks on its confirm and cancel areas to a caller-supplied listener. The three-argument
 * constructor stores the listener and the source ImageView. onCreate then inflates dialog_fragment
 * and myinit wires the views, so the source image is read when the dialog is first created, not
 * when it is constructed. Clicks are only forwarded; nothing in this class dismisses the dialog,
 * so the listener must do that.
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
import android.widget.RelativeLayout;

import com.example.administrator.crossingschool.R;

import java.io.IOException;
import java.io.InputStream;

public class FragmentDialog extends Dialog implements View.OnClickListener {
    /**
     * Set only by the listener constructor; the other two constructors leave it null, and onClick
     * calls it without checking.
     */
    private FragmentDialog.LeaveMyDialogListener listener;
    /**
     * Static, so it is shared by every instance and replaced on each getBitmapForImgResourse call;
     * it holds only the most recently decoded bitmap.
     */
    public static Bitmap btp;
    private ImageView imageview_v;
    private RelativeLayout queren;
    private RelativeLayout quxiao;
    /**
     * Source view whose drawable is copied into imageview_v; when null, imageview_v keeps whatever
     * the layout gives it.
     */
    private ImageView mainImageView;

    public FragmentDialog(Context context, int theme) {
        super(context, theme);
    }

    protected FragmentDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    // 自定义dialog的style，传递一个接口监听dialog事件
    public FragmentDialog(Context context, FragmentDialog.LeaveMyDialogListener listener, ImageView image) {
        //通过style 指定dialog样式
        super(context, R.style.fullScreendialog);
        this.listener = listener;
        this.mainImageView = image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //指定dialog的布局文件
        setContentView(R.layout.dialog_fragment);
        try {
            myinit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void myinit() throws IOException {
        // Views are looked up only after setContentView in onCreate, because before the layout is
        // set findViewById has nothing to search.
        imageview_v = (ImageView) findViewById(R.id.imageview_v);
        queren = (RelativeLayout) findViewById(R.id.dialog_queren);
        quxiao = (RelativeLayout) findViewById(R.id.dialog_cancel);


        queren.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        if (mainImageView != null) {
            // Reads the drawable at the moment myinit runs, so later changes to mainImageView do
            // not appear in the dialog.
            imageview_v.setImageDrawable(mainImageView.getDrawable());
        }
    }


    //设置背景
    public void getBitmapForImgResourse(Context contexts, int drawale, ImageView img) throws IOException {
        // Decodes a raw resource into an RGB_565 bitmap, which uses two bytes per pixel instead of
        // four and has no alpha, then shows it stretched to fill img and stores it in the static
        // btp. If the data cannot be decoded, decodeStream returns null and img is left blank.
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
        // Forwards the clicked view so the listener can tell confirm from cancel by its id; the id
        // is then logged at error level.
        listener.onClick(v);
        Log.e("TAG LeaveMyDialog", "" + String.valueOf(v.getId()));
    }
}
