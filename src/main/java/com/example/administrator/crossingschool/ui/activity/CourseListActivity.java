/*
 * Shows a week's course image and a single-tab pager holding that week's catalog. init reads
 * weekId and themeId from the intent and asks WeekListPresenter for the data. The loading state
 * and the result come back through the WeekListContract view methods this class implements.
 * showData builds a fresh catalog fragment and pager adapter each time, and onRestart repeats the
 * whole load when the user returns.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.contract.WeekListContract;
import com.example.administrator.crossingschool.entity.NewCourseListEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.presenter.WeekListPresenter;
import com.example.administrator.crossingschool.ui.adapter.MyFragmentPagerAdapter;
import com.example.administrator.crossingschool.ui.fragment.FragmentCourseCatalog;
import com.example.administrator.crossingschool.util.Utils;

import java.util.ArrayList;

public class CourseListActivity extends BaseActivity<WeekListPresenter> implements WeekListContract.WeekViewInter<NewCourseListEntity.DataBean> {


    ImageView ivCourseImg;
    ImageView ivBack;
    TabLayout tlTitle;
    ViewPager vpContent;
    private int weekId;
    private ArrayList<String> titles;
    private int themeId;
    private ArrayList<BaseFragment> fragmentList;

    @Override
    protected int getContentView() {
        return R.layout.activity_week_list;
    }

    @Override
    protected WeekListPresenter initPresenter() {
        return new WeekListPresenter<>(this);
    }


    @Override
    protected void init() {
        Intent intent = getIntent();
        weekId = intent.getIntExtra("weekId", 0);
        themeId = intent.getIntExtra("themeId", 0);

        titles = new ArrayList<>();
        // titles has exactly one entry, so fragmentList must hold exactly one fragment when the
        // adapter is built.
        titles.add("周学习资源");
        getWeekListData();
    }

    public void getWeekListData() {

        if (Utils.isNetworkAvailable(mContext)) {
            // fragmentList is recreated before each request, so a reload from onRestart does not
            // add a second fragment next to the old one.
            fragmentList = new ArrayList<>();
            // weekId is sent as a string and themeId as an int.
            presenter.getCourseListInfo(String.valueOf(weekId), themeId);
        } else {
            Toast.makeText(mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showData(NewCourseListEntity.DataBean data) {
        // The image path from the response is appended to a fixed host prefix, and the loading
        // drawable shows until the image arrives.
        GlideImageLoader.loadImage(mContext, ivCourseImg, R.drawable.loading, "https://school.example" + data.getCourseWeek().getImgUrl());
        FragmentCourseCatalog fragment = FragmentCourseCatalog.newInstance(this);
        Bundle bundle = new Bundle();
        // The whole result goes to the fragment under the key catalog, so its type has to be
        // Serializable.
        bundle.putSerializable("catalog", data);
        fragment.setArguments(bundle);
        fragmentList.add(fragment);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A new adapter replaces the old one on each result, and setupWithViewPager rebuilds the
        // tabs from its titles.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(supportFragmentManager, titles, fragmentList);
        vpContent.setAdapter(adapter);
        tlTitle.setupWithViewPager(vpContent);
        Utils.setIndicator(tlTitle, 100, 100);

    }


    public void onViewClicked() {
        finish();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        getWeekListData();
    }

}
