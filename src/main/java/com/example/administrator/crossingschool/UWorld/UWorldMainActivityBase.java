/*
 * Activity that shows a full-screen background chosen to match the screen's shape. onCreate
 * inflates the layout, finds iv_share_bg and then calls getPingMuSize. That method works out the
 * screen's width-to-height ratio in physical inches and decodes either the 4:3 or the 16:9
 * background into that view with getBitmapForImgResourse.
 */
package com.example.administrator.crossingschool.UWorld;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.example.administrator.crossingschool.R;

import java.io.IOException;
import java.io.InputStream;

public class UWorldMainActivityBase extends AppCompatActivity {
    private Context mContext;
    /**
     * Static and overwritten by each decode, so it refers to the last background loaded by any
     * instance.
     */
    public static Bitmap btp;

    private ImageView iv_share_bg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        setContentView(R.layout.activity_u_world_base_base);
        iv_share_bg = (ImageView) findViewById(R.id.iv_share_bg);
        // Runs after iv_share_bg is assigned, because getPingMuSize decodes straight into that
        // view.
        getPingMuSize(mContext);
    }

    /*得到屏幕和屏幕比例*/
    public void getPingMuSize(Context context) {
        float pingMuKuan;
        float pingMuGao;
        float xdpi = context.getResources().getDisplayMetrics().xdpi;
        float ydpi = context.getResources().getDisplayMetrics().ydpi;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Dividing pixels by dots per inch turns each side into physical inches, so screens whose
        // density differs between the two axes are still compared by their real shape.
        pingMuKuan = width / xdpi;
        pingMuGao = height / ydpi;
        float PingMuSize = pingMuKuan * pingMuKuan;
        // Width squared over height times width reduces to width divided by height. For example, a
        // 1080 by 1920 portrait screen at 480 dpi on both axes gives 2.25 / 4 = 0.5625.
        float v = PingMuSize / (pingMuGao * pingMuKuan);
        // 0.5625 is 9/16. A screen wider than 16:9, such as 1536 by 2048 at 320 dpi giving 4.8 /
        // 6.4 = 0.75, gets the 4:3 image; exactly 16:9 or narrower gets the 16:9 image.
        if (v > 0.5625) {
            try {
                getBitmapForImgResourse(UWorldMainActivityBase.this, R.drawable.u_world_4_3, iv_share_bg);
            } catch (IOException e) {
                Log.i("TAG", "加载图片异常==" + e.getMessage());
                e.printStackTrace();
            }
        } else {
            try {
                getBitmapForImgResourse(UWorldMainActivityBase.this, R.drawable.u_world_16_9, iv_share_bg);
            } catch (IOException e) {
                Log.i("TAG", "加载图片异常==" + e.getMessage());
                e.printStackTrace();
            }
        }
    }
    //设置背景
    public void getBitmapForImgResourse(Context contexts, int drawale, ImageView img) throws IOException {
        // FIT_XY stretches the bitmap to both view dimensions, so when the ratios differ the image
        // is distorted rather than cropped.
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

}
