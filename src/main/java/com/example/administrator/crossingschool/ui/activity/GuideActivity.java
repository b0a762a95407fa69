/*
 * Shows a two-page pager of images and sends the user on from its last page. Tapping the last page
 * reads SPUtil: a positive user_id leads to MainActivity when user_level is 0 or more and to
 * PerfectInfoActivity otherwise; with no user id, an agreement value of 0 leads to
 * SignAgreementActivity and any other value to LoginActivity. The start button is visible only
 * while the last page is selected and routes only by the agreement value. Each route finishes the
 * guide.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.ui.activity.myactivity.PerfectInfoActivity;
import com.example.administrator.crossingschool.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:引导页
 */
public class GuideActivity extends BaseActivity {
    /**
     * Filled by GuideActivity_ViewBinding.
     */
    ViewPager guidePager;

    ImageButton btnStartMain;


    /**
     * Drawable ids, one page per entry; their count sets the pager size and the last index.
     */
    private int[] guideIds;

    private List<View> images;

    @Override
    protected void init() {
        images = new ArrayList<>();

        //准备数据
        guideIds = new int[]{
                R.drawable.page1,
                R.drawable.page2
        };
        // Each page is its own inflated view holding one image, kept in images for the adapter.
        for (int i = 0; i < guideIds.length; i++) {
            View view = View.inflate(this, R.layout.guide_page_layout, null);
            ImageView img = view.findViewById(R.id.guide_img);
            //设置图片
            img.setImageResource(guideIds[i]);
            //将图片加入到集合当中
            images.add(view);
            // Index 1 is the last page only because there are two ids.
            if (i == 1) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unset values read as 0: no user id counts as logged out, and a missing
                        // level still leads to MainActivity.
                        if (SPUtil.getIntExtra(GuideActivity.this, "user_id", 0) > 0) {
                            if (SPUtil.getIntExtra(GuideActivity.this, "user_level", 0) >= 0) {
                                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                            } else {
                                startActivity(new Intent(GuideActivity.this, PerfectInfoActivity.class));
                            }
                        } else {
                            if (SPUtil.getIntExtra(GuideActivity.this, "agreement", 0) == 0) {
                                startActivity(new Intent(GuideActivity.this, SignAgreementActivity.class));
                                finish();
                            } else {
                                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                                finish();
                            }
                        }
                        // Runs after every branch, so the guide also closes after opening
                        // MainActivity or PerfectInfoActivity.
                        finish();
                    }
                });
            }
        }
        //设置适配器
        guidePager.setAdapter(new GuideAdapter());
        //监听页面切换，最后一页显示进入按钮
        guidePager.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Target of the start button through GuideActivity_ViewBinding; it ignores login state.
     */
    public void onViewClicked() {
        if (SPUtil.getIntExtra(this, "agreement", 0) == 0) {
            startActivity(new Intent(this, SignAgreementActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (images != null) {
            images = null;
        }
        super.onDestroy();
    }

    /**
     * Serves the prebuilt views from images by position.
     */
    class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the cached view itself, so no new view is inflated per page.
            View view = images.get(position);
            container.addView(view);

            // The view is returned as the page key, which isViewFromObject matches by identity.
            return images.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager but keeps it in images, so it can be added again
            // later.
            container.removeView(images.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        //当页面被选中时
        @Override
        public void onPageSelected(int position) {
            // The button shows only on the last index and is hidden on any other page.
            if (position == guideIds.length - 1) {
                btnStartMain.setVisibility(View.VISIBLE);
            } else {
                btnStartMain.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_guide;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter.
        return null;
    }
}
