/*
 * Shows the certificates earned for one theme as a swipeable pager. onCreate records the screen
 * size and the themeId from the launching Intent, defaulting to 0, and init binds the title bar
 * before calling getData. getData posts {themeId} as JSON to the certificate endpoint on the app
 * host, running the request on the io scheduler and handling the result on the main thread. A
 * response with errorCode "0" leads to something(), which creates one CertificateFragment per
 * certificate and attaches them to the pager. Any other code shows the server message in a dialog
 * whose button closes the screen. The width field is filled only in onWindowFocusChanged, so
 * fragments built before the window gains focus receive 0 for "width".
 */
package com.example.administrator.crossingschool.newhonorwall;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.crossingschool.PictureBooks.view.CustomReaderViewPager2;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.newhonorwall.adapter.TabFragmentPagerAdapter;
import com.example.administrator.crossingschool.newhonorwall.api.CertificateApi;
import com.example.administrator.crossingschool.newhonorwall.entity.CertifcateAnalysisEntity;
import com.example.administrator.crossingschool.newhonorwall.entity.CertificateEntity;
import com.example.administrator.crossingschool.newhonorwall.fragment.CertificateFragment;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.google.gson.Gson;
import com.zhy.magicviewpager.transformer.AlphaPageTransformer;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CertificateActivity extends FragmentActivity{

    private Context mContext;
    private int screenWidth;
    private int screenHeight;
    private ImageView iv_back_two;
    private TextView tv_center_two, tv_right_two;
    private CustomReaderViewPager2 secondary_viewpager;
    private int width;
    private int themeId;
    /**
     * Holds the pager's fragments; the adapter built in something() uses this same list.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final String TAG="CertificateActivity";
    /**
     * Set from the network response in onNext before something() reads it.
     */
    private CertifcateAnalysisEntity mcertifcateAnalysisEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        mContext = CertificateActivity.this;

        //获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Missing extras give themeId 0, which is still sent to the server unchanged.
        themeId = getIntent().getIntExtra("themeId",0);
        Log.e(TAG,"获取到的themeId"+themeId);
        init();
    }

    public void init() {
        secondary_viewpager = (CustomReaderViewPager2) findViewById(R.id.certificate_viewpager);
        //右上角的按钮隐藏
        tv_right_two = (TextView) findViewById(R.id.tv_right_two);
        tv_right_two.setVisibility(View.GONE);
        //标题赋值
        tv_center_two = (TextView) findViewById(R.id.tv_center_two);
        tv_center_two.setText("主题证书");
        //返回键的监听
        iv_back_two = (ImageView) findViewById(R.id.back_img);
        iv_back_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG,"点击了关闭");
                finish();
            }
        });

        getData();
    }

    public void getData() {

        // The request body is the Gson serialization of a CertificateEntity that carries only the
        // themeId.
        CertificateEntity mCertificateEntity = new CertificateEntity();
        mCertificateEntity.setThemeId(themeId);
        Gson gson = new Gson();
        String json = gson.toJson(mCertificateEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8") ,json);
        // Passing appUrl sends this request to the app host instead of the default web host.
        RetrofitClient.getInstance(CertificateApi.class,RetrofitClient.appUrl)
                .getCertificate("application/json; charset=UTF-8",body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CertifcateAnalysisEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures are only logged, so the screen stays without
                        // pages or a message.
                        Log.e("TAG", e.toString());
                    }

                    @Override
                    public void onNext(CertifcateAnalysisEntity certifcateAnalysisEntity) {
                        Log.e(TAG,"测试证书接口"+certifcateAnalysisEntity.toString());
                        mcertifcateAnalysisEntity = certifcateAnalysisEntity;
                        MainUtils.setLog(certifcateAnalysisEntity.toString());


                        // Only the exact string "0" counts as success; any other code takes the
                        // dialog path.
                        if (mcertifcateAnalysisEntity.getErrorCode().equals("0")){
                            something();
                        }else{
                            // The dialog's only button finishes the activity, so a failed load
                            // always leads back out of this screen.
                            DialogUtil.showSingleButtonDialog(CertificateActivity.this,
                                    null,
                                    mcertifcateAnalysisEntity.getMessage(),
                                    "确定",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finish();
                                        }
                                    });
                        }
                    }
                });
    }

    public void something(){
        if (mcertifcateAnalysisEntity != null) {

            // Each certificate bean goes to its fragment through setData, while the sizes travel
            // in the arguments Bundle. An empty data list leaves the pager with no pages.
            for (int i = 0; i < mcertifcateAnalysisEntity.getData().size(); i++) {
                CertifcateAnalysisEntity.CertifcateBean bean = mcertifcateAnalysisEntity.getData().get(i);
                CertificateFragment mCertificateFragment = new CertificateFragment();
                Bundle args = new Bundle();
                args.putInt("width",width);
                mCertificateFragment.setData(mcertifcateAnalysisEntity.getData().get(i));
                args.putInt("screenWidth",screenWidth);
                args.putInt("screenHeight",screenHeight);
                mCertificateFragment.setArguments(args);
                fragmentList.add(mCertificateFragment);
            }

            secondary_viewpager.setCurrentItem(1);
            //设置Pager间距
            secondary_viewpager.setPageMargin(10);
            //设置缓存帧
            secondary_viewpager.setOffscreenPageLimit(fragmentList.size());
            // The boolean true draws pages in reverse order; each page fades and scales as it
            // moves away from the centre.
            secondary_viewpager.setPageTransformer(true, new AlphaPageTransformer(new ScaleInTransformer()));
            TabFragmentPagerAdapter mTabFragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
            secondary_viewpager.setAdapter(mTabFragmentPagerAdapter);
        }else {
            Toast.makeText(mContext, "暂无此章节数据", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The pager has its real laid-out width by the time the window gains focus; before then
        // this field stays 0.
        width = secondary_viewpager.getWidth();//获取宽度
    }
}
