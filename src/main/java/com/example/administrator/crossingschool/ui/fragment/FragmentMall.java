/*
 * Builds the mall tab: a pull-to-refresh page with an image banner, a scrolling notice marquee and
 * a one-page pager holding a FragmentMallList. initData fetches the banner and marquee over
 * Retrofit and RxJava when the network is up, and it always builds the pager. The refresh gesture
 * clears the banner image list, fetches both feeds again and asks the list fragment to reload.
 * Banner images are appended in the same order as the bannerList entries, so a banner click
 * position indexes straight into bannerList to find the product to open.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.BannerEntity;
import com.example.administrator.crossingschool.entity.MarqueeEntity;
import com.example.administrator.crossingschool.net.api.HomeApi;
import com.example.administrator.crossingschool.net.api.MallApi;
import com.example.administrator.crossingschool.net.imageloder.MyImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.activity.GoodsInfoActivity;
import com.example.administrator.crossingschool.ui.adapter.MyFragmentPagerAdapter;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.util.levelUtil;
import com.example.administrator.crossingschool.view.MyViewPager;
import com.orhanobut.logger.Logger;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商城
 */
public class FragmentMall extends BaseFragment implements OnBannerListener {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    @BindView(R.id.tl_title)
    TabLayout tlTitle;
    @BindView(R.id.vp_content)
    MyViewPager vpContent;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.easylayout)
    EasyRefreshLayout easylayout;
    /**
     * Full image URLs for the banner. showBannerData only appends to this list, so it must be
     * cleared before a new fetch or the slides repeat.
     */
    private List<String> images;
    private List<String> titles;
    private List<BaseFragment> fragmentList;
    /**
     * Banner entries from the last successful response; OnBannerClick reads them by slide
     * position.
     */
    private List<BannerEntity.EntityBean> bannerList;
    /**
     * Read from shared preferences in initData, or 0 when none is stored, and sent with the banner
     * request.
     */
    private int userId;
    /**
     * Set in initViewPager and used by the refresh handler to reload the list page.
     */
    private FragmentMallList fragmentScore;

    public static FragmentMall newInstance() {
        FragmentMall fragmentSchool = new FragmentMall();
        return fragmentSchool;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mall;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The tab strip is hidden because the pager holds a single page; initViewPager still binds
        // it to the pager.
        tlTitle.setVisibility(View.GONE);
        userId = SPUtil.getIntExtra(mContext, "user_id", 0);
        images = new ArrayList<>();

        titles = new ArrayList<>();
        // The label depends on levelUtil.live. There is one title per pager page, paired by index
        // with fragmentList.
        String schoolName = levelUtil.live ? "U币!" : "学分!";
        titles.add(schoolName + "商城");

        fragmentList = new ArrayList<>();

        // Without a network no request is made, so the banner and marquee stay as laid out; the
        // pager is still built below.
        if (Utils.isNetworkAvailable(mContext)) {
            getBannerData();
            getMarqueeData();
        } else {
            Toast.makeText(mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
        }

        // Must run before any refresh can fire, since onRefreshing calls fragmentScore, which is
        // assigned here.
        initViewPager();
        easylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshing() {
                if (!Utils.isNetworkAvailable(mContext)) {
                    easylayout.refreshComplete();
                    Toast.makeText(mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
                } else {
                    // Cleared first because showBannerData appends: without this, refreshing a
                    // 3-banner response would leave 6 slides.
                    images.clear();
                    getBannerData();
                    getMarqueeData();
                    fragmentScore.refreshData();
                }
            }
        });
    }

    private void getMarqueeData() {
        RetrofitClient.getInstance(MallApi.class, null)
                .getMarqueeData(Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MarqueeEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(MarqueeEntity baseModel) {
                        // On success the marquee is made visible and started with the message list
                        // and enter and exit animations; otherwise it is hidden. Errors are
                        // ignored, so the marquee keeps its current state.
                        if (baseModel.isSuccess()) {
                            marqueeView.setVisibility(View.VISIBLE);
                            marqueeView.startWithList(baseModel.getEntity().getMsg());
                            marqueeView.startWithList(baseModel.getEntity().getMsg(), R.anim.anim_bottom_in, R.anim.anim_top_out);
                        } else {
                            marqueeView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void initViewPager() {
        fragmentScore = FragmentMallList.newInstance();
        Bundle bundle=new Bundle();
        // Passed to the list fragment as its sellType argument before the fragment is handed to
        // the adapter.
        bundle.putString("sellType","scoreStore");
        fragmentScore.setArguments(bundle);
        fragmentList.add(fragmentScore);
        // Uses the child fragment manager because the page lives inside this fragment; titles and
        // fragmentList are matched by index.
        MyFragmentPagerAdapter viewPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), titles, fragmentList);
        vpContent.setAdapter(viewPagerAdapter);
        tlTitle.setupWithViewPager(vpContent);
    }

    private void getBannerData() {
        // The loading dialog opened here is closed in onCompleted or onError, whichever ends the
        // stream.
        showLoadingDialog();
        RetrofitClient.getInstance(HomeApi.class, null)
                .getBannerData(32, userId, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BannerEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable error) {
                        // refreshComplete runs on both the data path and the error path, so the
                        // pull indicator stops either way.
                        easylayout.refreshComplete();
                        dismissLoadingDialog();
                        Logger.e(error.toString());
                    }

                    @Override
                    public void onNext(BannerEntity baseModel) {
                        easylayout.refreshComplete();
                        if (baseModel.isSuccess()) {
                            showBannerData(baseModel);
                        } else {
                            Log.e("Toast4:", baseModel.getMessage());
                            Toast.makeText(mContext, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void showBannerData(BannerEntity baseModel) {
        // Replaces the stored entries even when the response holds none; in that case the banner
        // starts with whatever images already holds.
        bannerList = baseModel.getEntity();
        if (bannerList != null && bannerList.size() > 0) {
            for (int i = 0; i < bannerList.size(); i++) {
                // Each relative image path is prefixed with the app host. Following bannerList
                // order keeps slide i matched to bannerList entry i.
                images.add("https://app.example" + bannerList.get(i).getImagesUrl());
            }
        }

        banner.setBannerStyle(1);
        banner.setImageLoader(new MyImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.Default);
        // Slides advance every 3000 ms.
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        // Clicks come back to OnBannerClick with the slide position.
        banner.setOnBannerListener(this);
        banner.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }


    @Override
    public void OnBannerClick(int position) {
        // The flag defaults to "no", so a user with no stored flag is treated as a non-member and
        // only sees the activation dialog.
        if (TextUtils.equals(SPUtil.getStringExtra(mContext, "user_hasmember", "no"), "no")) {
            DialogUtil.showSingleButtonDialog(mContext, null,"激活会员","确定",null);
            return;
        }
        Intent intent = new Intent(mContext, GoodsInfoActivity.class);
        // The link address is parsed as a course id: "105" opens GoodsInfoActivity with courseId
        // 105. A non-numeric or missing address, or a position outside bannerList, lands in the
        // catch and shows the no-such-product toast.
        try {
            intent.putExtra("courseId", Integer.parseInt(bannerList.get(position).getLinkAddress()));
            startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(mContext, "没有此商品", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the view bindings before the base class finishes destruction.
        if (mViewBinder != null) {
            mViewBinder.unbind();
        }
        super.onDestroy();
    }
}
