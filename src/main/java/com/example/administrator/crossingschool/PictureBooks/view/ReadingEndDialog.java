/*
 * Full-screen dialog that shows the book cover and name and offers three buttons. The caller
 * passes one click listener for each button. The cover URL and the name are read from static
 * fields of BitmapUtil and TurnUtils when the dialog is first created, so the caller must set them
 * before showing it.
 */
package com.example.administrator.crossingschool.PictureBooks.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.crossingschool.PictureBooks.BitmapUtil;
import com.example.administrator.crossingschool.PictureBooks.TurnUtils;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;

/**
 * 听完整本绘本后的弹窗: 再听一遍、我要跟读、关闭
 */
public class ReadingEndDialog extends Dialog {
    private final Context mContext;
    private final String bookId;
    private final View.OnClickListener replayListener;
    private final View.OnClickListener recordListener;
    private final View.OnClickListener closeListener;

    public ReadingEndDialog(Context context, String bookId, View.OnClickListener replayListener,
                            View.OnClickListener recordListener, View.OnClickListener closeListener) {
        // Applies the fullScreendialog style to the dialog window.
        super(context, R.style.fullScreendialog);
        this.mContext = context;
        this.bookId = bookId;
        this.replayListener = replayListener;
        this.recordListener = recordListener;
        this.closeListener = closeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reading_end);
        // Back and outside taps do nothing. The dialog stays open until a button's listener
        // dismisses it, because the views here never call dismiss themselves.
        setCancelable(false);
        ImageView cover = findViewById(R.id.reading_end_cover);
        // The image comes from the shared BitmapUtil.bookImageUrl at the time onCreate runs, not
        // from bookId.
        GlideImageLoader.loadImage(mContext, cover, BitmapUtil.bookImageUrl);
        TextView name = findViewById(R.id.reading_end_name);
        name.setText(TurnUtils.name2);
        // The listeners are attached as given, so each one gets the button view that was clicked.
        findViewById(R.id.reading_end_replay).setOnClickListener(replayListener);
        findViewById(R.id.reading_end_record).setOnClickListener(recordListener);
        findViewById(R.id.reading_end_close).setOnClickListener(closeListener);
    }
}
