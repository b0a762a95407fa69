/*
 * Shows a course theme as a header image plus two tabs: a catalog and a details page. init reads
 * themeId from the launching intent and starts getWeekList. When the server answers with errorCode
 * "0", onNext loads the theme logo, builds the catalog fragment and either a web or a plain
 * details fragment, and only then attaches the pager adapter and the tabs. The subscription is
 * kept so onDestroy can cancel it. showData, the presenter-facing callback, only logs what it
 * receives.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.contract.WeekListContract;
import com.example.administrator.crossingschool.entity.NewToWeekListEntity;
import com.example.administrator.crossingschool.entity.WeekListEntity;
import com.example.administrator.crossingschool.net.api.SchoolApi;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.presenter.WeekListPresenter;
import com.example.administrator.crossingschool.ui.adapter.MyFragmentPagerAdapter;
import com.example.administrator.crossingschool.ui.fragment.FragmentCatalog;
import com.example.administrator.crossingschool.ui.fragment.FragmentCourseDetial;
import com.example.administrator.crossingschool.ui.fragment.WebFragment;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.util.VerifyUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WeekListActivity extends BaseActivity<WeekListPresenter> implements WeekListContract.WeekViewInter<WeekListEntity.EntityBean> {
    ImageView ivBack;
    ImageView ivCourseImg;
    TabLayout tlTitle;
    ViewPager vpContent;
    /**
     * Defaults to 0 when the intent has no themeId extra. It is sent with the request and passed
     * on to the catalog fragment.
     */
    private int themeId;
    /**
     * The two tab titles. Their order must match the fragments added in onNext: catalog first,
     * details second.
     */
    private List<String> titles;
    private List<BaseFragment> fragmentList;
    /**
     * Kept so onDestroy can stop a pending request from reaching the views of a destroyed
     * activity.
     */
    private Subscription weekListSubscription;

    @Override
    protected int getContentView() {
        return R.layout.activity_week_list;
    }

    @Override
    protected WeekListPresenter initPresenter() {
        return new WeekListPresenter(this);
    }

    @Override
    protected void init() {
        themeId = getIntent().getIntExtra("themeId", 0);
        getWeekList(mContext);
    }

    @Override
    protected void initData() {
        titles = new ArrayList<>();
        titles.add("目录");
        titles.add("详情");
        fragmentList = new ArrayList<>();
    }

    @Override
    public void showData(WeekListEntity.EntityBean data) {
        Log.e("TAG", data.toString());
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }


    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy means onNext and onCompleted can no longer run
        // afterwards.
        if (weekListSubscription != null && !weekListSubscription.isUnsubscribed()) {
            weekListSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    public void getWeekList(Context context) {
        // The loading dialog is closed by onCompleted or onError; RxJava ends a stream with
        // exactly one of them.
        showLoadingDialog();
        weekListSubscription = RetrofitClient.getInstance(SchoolApi.class, RetrofitClient.appUrl)
                .getNewWeekList("application/json; charset=UTF-8", themeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewToWeekListEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Logger.e("fragmenttheme" + e.toString());
                    }

                    @Override
                    public void onNext(NewToWeekListEntity weekListEntity) {
                        Log.e("TAGweekListEntity111", weekListEntity.toString());
                        // Any other errorCode leaves the pager without an adapter, so no tabs or
                        // pages are shown.
                        if (weekListEntity.getErrorCode().equals("0")) {
                            GlideImageLoader.loadImage(context, ivCourseImg, R.drawable.loading, "https://images.example" + weekListEntity.getData().getCourseTheme().getLogoUrl());
                            FragmentCatalog fragmentCatalog = FragmentCatalog.newInstance();
                            Bundle bundle = new Bundle();
                            bundle.putInt("themeId", themeId);
                            // The whole response is passed to the catalog as a Serializable, so
                            // NewToWeekListEntity must implement Serializable for this call to
                            // compile.
                            bundle.putSerializable("catalog", weekListEntity);
                            fragmentCatalog.setArguments(bundle);
                            fragmentList.add(fragmentCatalog);
                            // A theme context that VerifyUtil accepts as an http URL goes to a
                            // WebFragment. Any other text goes to FragmentCourseDetial. Both read
                            // it under the key "detail".
                            if (VerifyUtil.isHttpUrl(weekListEntity.getData().getCourseTheme().getContext())) {
                                WebFragment webFragment = WebFragment.newInstance();
                                Bundle webBundle = new Bundle();
                                webBundle.putString("detail", weekListEntity.getData().getCourseTheme().getContext());
                                webFragment.setArguments(webBundle);
                                fragmentList.add(webFragment);
                            } else {
                                FragmentCourseDetial courseDetial = FragmentCourseDetial.newInstance();
                                Bundle courseDetialBundle = new Bundle();
                                courseDetialBundle.putString("detail", weekListEntity.getData().getCourseTheme().getContext());
                                courseDetial.setArguments(courseDetialBundle);
                                fragmentList.add(courseDetial);
                            }
                            // The adapter is set only after both fragments are in fragmentList, so
                            // the pager gets two pages that match the two titles.
                            vpContent.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), titles, fragmentList));
                            tlTitle.setupWithViewPager(vpContent);
                            // Runs after setupWithViewPager, because that call creates the tabs
                            // whose indicator this adjusts.
                            Utils.setIndicator(tlTitle, 40, 40);
                        }
                    }
                });
    }

}
