/*
 * Shows one certificate, filled from a bean passed in through setData, and lets the user save and
 * share a snapshot of it. onAttach stores the activity in a static context. onCreateView then
 * binds the bean's fields to text views, loads the user's head image and the certificate
 * background, and sizes the card from the "width" argument. A tap on the share button captures the
 * whole card layout as a bitmap with getViewBitmap and hands it, with the bean, to
 * WeShareBitmapUtils. setData must be called before the view is created, because onCreateView
 * reads the bean without a null check.
 */
package com.example.administrator.crossingschool.newhonorwall.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.newhonorwall.WeShareBitmapUtils;
import com.example.administrator.crossingschool.newhonorwall.entity.CertifcateAnalysisEntity;
import com.example.administrator.crossingschool.ui.weight.CircleImageView;
import com.example.administrator.crossingschool.util.SPUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 名     称:  荣誉证书
 * 详细描述:荣誉证书
 */
public class CertificateFragment extends Fragment {
    /**
     * Static, so it is shared by every instance and holds the last activity attached; the click
     * handler also casts it to Activity.
     */
    private static Context mContext;
    ImageView certificate_bg_image;
    CircleImageView user_image;
    TextView imageButton;
    TextView certificate_texe1;
    TextView certificate_texe2;
    TextView certificate_texe3;
    TextView certificate_middle_text1;
    TextView certificate_middle_text2;
    TextView certificate_middle_text3;
    TextView certificate_middle_text4;
    TextView certificate_middle_create_time;
    TextView certificate_name;
    private RelativeLayout all_layout;
    private CertifcateAnalysisEntity.CertifcateBean certifcateBean;
    private int width;  // 得到全篇布局的宽度

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_certificate, container, false);
        // Requires arguments to be set. A missing "width" key reads as 0, which skips
        // setLayoutData below.
        width = getArguments().getInt("width");
        all_layout = view.findViewById(R.id.layout2);
        certificate_bg_image = view.findViewById(R.id.certificate_bg_image);
        user_image = view.findViewById(R.id.user_image);
        // The stored head image path is appended to a fixed image host before loading.
        GlideImageLoader.loadheadImage(mContext,user_image,"https://images.example"+ SPUtil.getStringExtra(mContext,"user_picimage",""));
        GlideImageLoader.loadheadImage(mContext,certificate_bg_image,certifcateBean.getCertificateImg());
        certificate_texe1 = view.findViewById(R.id.certificate_texe1);
        certificate_texe2 = view.findViewById(R.id.certificate_texe2);
        certificate_middle_create_time = view.findViewById(R.id.certificate_middle_create_time);
        certificate_texe1.setText(certifcateBean.getMsg());
        certificate_texe2.setText("Certificate of Particption");
        certificate_middle_text1 = view.findViewById(R.id.certificate_middle_text1);
        certificate_middle_text2 = view.findViewById(R.id.certificate_middle_text2);
        certificate_middle_text3 = view.findViewById(R.id.certificate_middle_text3);
        certificate_middle_text4 = view.findViewById(R.id.certificate_middle_text4);
        certificate_name = view.findViewById(R.id.certificate_name);
        // isNull maps each missing field to an empty string before it is displayed.
        certificate_middle_text1.setText(isNull(certifcateBean.getCertificateName()));
        certificate_middle_text2.setText(isNull(certifcateBean.getLevelName()));
        certificate_middle_text3.setText(isNull(certifcateBean.getThemeName()));
        certificate_middle_text4.setText(isNull(certifcateBean.getWeekName()));
        // Keeps only the text before the first run of whitespace, so a create time like "A B"
        // shows as "A". A null time becomes "", and split then gives a single empty token, so
        // get(0) still succeeds and shows nothing.
        List<String> arrs = Arrays.asList(isNull(certifcateBean.getCreateTime()).split("\\s+"));
        certificate_middle_create_time.setText(arrs.get(0));
        certificate_name.setText(isNull(certifcateBean.getShowName()));
        imageButton = view.findViewById(R.id.button_image1);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存并且分享
                WeShareBitmapUtils weShareBitmapUtils;
                // The fourth WeShareBitmapUtils flag is true when the user certificate image is
                // null, empty or the literal string "null", and false otherwise.
                if (certifcateBean.getUserCertificateImg() == null || "".equals(certifcateBean.getUserCertificateImg()) || "null".equals(certifcateBean.getUserCertificateImg())) {
                    weShareBitmapUtils = new WeShareBitmapUtils((Activity) mContext, false, true, true);
                } else {
                    weShareBitmapUtils = new WeShareBitmapUtils((Activity) mContext, false, true, false);
                }
                weShareBitmapUtils.setData(certifcateBean);
                // setData runs before setImage. The image is a fresh snapshot of the whole card
                // layout taken at click time, and it is null if the drawing cache could not be
                // built.
                weShareBitmapUtils.setImage(getViewBitmap(all_layout));
            }
        });
        if (width != 0) {
            setLayoutData(width);
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext  = activity;
    }

    /**
     * Scales text by the square of the screen width in inches. Example: widthPixels 1080 and xdpi
     * 400 give c = 2.7 and textsize 7.29. The name then gets size 8, the four middle lines get 7 /
     * 2 = 3, and the titles and create time get (int) 10.935 = 10.
     */
    public void setTextSize() {
        float x = mContext.getResources().getDisplayMetrics().xdpi;
        float y = mContext.getResources().getDisplayMetrics().widthPixels;
        float c = y / x;
        float textsize = c*c;

        int textSize = (int) textsize;
        textSize = (int) (textSize / 2);
        int textSize2 = (int) (textsize * 1.5);
        certificate_name.setTextSize((int) (textsize * 1.2));
        certificate_middle_text1.setTextSize(textSize);
        certificate_middle_text2.setTextSize(textSize);
        certificate_middle_text3.setTextSize(textSize);
        certificate_middle_text4.setTextSize(textSize);
        Log.e("TAG","c      "+textSize2);
        certificate_texe1.setTextSize(textSize2);
        certificate_texe2.setTextSize(textSize2);
        if (certificate_texe3 != null) {
            certificate_texe3.setTextSize(textSize2);
        }
        certificate_middle_create_time.setTextSize(textSize2);
    }

    /**
     * Renders the view into its drawing cache on a transparent background and returns a bitmap
     * created from that cache, or null if no cache could be built. The result is created before
     * the cache is destroyed. The view's will-not-cache flag and cache background color are saved
     * first and restored afterwards, so the view is left as it was.
     */
    private Bitmap getViewBitmap(View view) {
        view.clearFocus();
        view.setPressed(false);
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        // A cache built earlier with another background color would not match, so it is dropped
        // before rebuilding.
        if (color != Color.TRANSPARENT) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        // bitmap相当于其对应的view的快照
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * Fixes the card to the given width and a height of 0.73 times that width, so a width of 1000
     * px gives a 1000 x 730 layout. New RelativeLayout params replace whatever the XML set.
     */
    public void setLayoutData(int width) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (int) (width * 0.73));
        all_layout.setLayoutParams(layoutParams);
    }

    /**
     * Must be called before the fragment's view is created. The same bean is later passed to the
     * share helper.
     */
    public void setData(CertifcateAnalysisEntity.CertifcateBean certifcateBean) {
        this.certifcateBean = certifcateBean;
    }
    public String isNull(String str) {
        if (str == null) {
            return "";
        } else {
            return str;
        }
    }

}
