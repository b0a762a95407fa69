/*
 * Drives the home screen, filling a banner carousel, user statistics and a team badge from the
 * presenter's banner and home callbacks. It also fetches the level, title and name colors itself
 * through Retrofit and RxJava. Requests start in initData when the network is available and are
 * repeated on pull-to-refresh, on resuming after a pause, and from Refresh, getNextData and
 * onItemClick. The user id read once from SPUtil and the current type are passed to every home
 * request. The color subscription is kept so onDestroyView can cancel it.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import cn.jzvd.JzvdStd;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.Utils.NameColorUtils;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.contract.HomeContract;
import com.example.administrator.crossingschool.entity.NewBannerEntity;
import com.example.administrator.crossingschool.entity.NewHomeEntity;
import com.example.administrator.crossingschool.my.Utils.Util;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.net.imageloder.MyImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.newhonorwall.api.NameColorApi;
import com.example.administrator.crossingschool.newhonorwall.entity.ColorEntity;
import com.example.administrator.crossingschool.presenter.HomePresenter;
import com.example.administrator.crossingschool.ui.activity.GoodsInfoActivity;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.activity.MemberActivity;
import com.example.administrator.crossingschool.ui.activity.PreViewCourseActivity;
import com.example.administrator.crossingschool.ui.activity.ResourseInfoActivity;
import com.example.administrator.crossingschool.ui.activity.TutorialActivity;
import com.example.administrator.crossingschool.ui.adapter.NewHomeAdapter;
import com.example.administrator.crossingschool.ui.weight.CircleImageView;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.view.FullyLinearLayoutManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentHome extends BaseFragment<HomePresenter> implements HomeContract.HomeViewInter, OnBannerListener, NewHomeAdapter.ItemOnClickInterface

{
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.iv_user_image)
    CircleImageView ivUserImage;
    @BindView(R.id.tv_user_level)
    TextView tvUserLevel;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_title)
    TextView tvUserTitle;
    @BindView(R.id.tv_intergral_num)
    TextView tvIntergralNum;
    @BindView(R.id.tv_lesson_num)
    TextView tvLessonNum;
    @BindView(R.id.tv_buxi)
    TextView tvBuxi;
    @BindView(R.id.tv_buxi_count)
    TextView tvBuxiCount;
    @BindView(R.id.rl_user_info)
    LinearLayout rlUserInfo;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.easylayout)
    EasyRefreshLayout easylayout;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_join_member)
    TextView tv_join_member;

    @BindView(R.id.team_img)
    ImageView teamImg;
    @BindView(R.id.tv_number_one)
    TextView tv_number_one;


    /**
     * Created in initData but attached to rvContent only once a successful home response arrives.
     */
    private NewHomeAdapter newAdapter;
    /**
     * Banner image URLs, rebuilt on each banner response in the same order as bannerList, so a
     * carousel position indexes both lists.
     */
    private List<String> images;
    private List<NewBannerEntity.EntityBean> bannerList;
    /**
     * Stays false until the first onPause, so onResume re-requests home data only when the
     * fragment comes back after being paused.
     */
    private Boolean isOK = false;
    /**
     * Read from SPUtil in initData; 0 when no "user_id" has been stored.
     */
    private int userId = 0;
    private Subscription colorSubscription;
    /**
     * Sent with every home request; onItemClick replaces it with the clicked adapter position.
     */
    private int type = 0;

    public static FragmentHome newInstance() {

        return new FragmentHome();
    }

    @Override
    protected int getLayoutResource() {

        return R.layout.fragment_home;
    }

    @Override
    protected HomePresenter initPresenter() {

        return new HomePresenter(this);
    }

    @Override
    protected void initView() {
        // Marquee ellipsizing only scrolls on a selected TextView, so selecting these lets long
        // names and titles scroll if the layout enables marquee.
        tvUserTitle.setSelected(true);
        tvUserName.setSelected(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read once here, so a user id stored later is not picked up until initData runs again.
        userId = SPUtil.getIntExtra(mContext, "user_id", 0);
        easylayout.refreshComplete();
        rvContent.setLayoutManager(new FullyLinearLayoutManager(mContext));
        newAdapter = new NewHomeAdapter(mContext);
        newAdapter.setItemOnClickInterface(this);
        // When offline, only the toast is shown and no banner or home request is made.
        if (Utils.isNetworkAvailable(mContext)) {
            presenter.getNewBannerData(userId);
            presenter.getNewHomeData(userId, type);
        } else
            Toast.makeText(mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();

        easylayout.setLoadMoreModel(LoadModel.NONE);
        easylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {


            }

            @Override
            public void onRefreshing() {

                // On success the indicator is stopped by getNewHomeData, on both error code "0"
                // and "-1".
                if (Utils.isNetworkAvailable(mContext)) {
                    presenter.getNewBannerData(userId);
                    presenter.getNewHomeData(userId, type);
                } else {
                    // Ends the indicator here because no request will ever complete it.
                    easylayout.refreshComplete();
                    Toast.makeText(mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Runs regardless of the network check above, and only once per initData, not on
        // pull-to-refresh.
        getColorData();
    }

    @Override
    public void showNewBannerData(NewBannerEntity newBannerEntity) {
        images = new ArrayList<>();
        bannerList = newBannerEntity.getData();
        // A null or empty list leaves images empty, and the carousel is still configured and
        // started.
        if (bannerList != null && !bannerList.isEmpty()) {
            for (int i = 0; i < bannerList.size(); i++) {
                if (bannerList.get(i).getImagesUrl().startsWith("http")) {
                    images.add(bannerList.get(i).getImagesUrl());
                } else {
                    images.add("https://media.example" + bannerList.get(i).getImagesUrl());
                }
            }
        }
        banner.setBannerStyle(1);  //圆形指示器
        banner.setImageLoader(new MyImageLoader());
        banner.setImages(images);            //轮播图片集合
        banner.setBannerAnimation(Transformer.Default);//动画效果
        banner.setDelayTime(3000);                    //轮播图片时间间隔
        banner.setIndicatorGravity(6);//指示器居中
        banner.setOnBannerListener(this);
        banner.start();             //开始轮播

    }


    /**
     * Error code "-1" only stops the refresh indicator; "0" fills the screen; any other code
     * leaves both the view and the indicator as they are.
     */
    @Override
    public void getNewHomeData(NewHomeEntity newHomeEntity) {
        if (newHomeEntity != null) {
            if (newHomeEntity.getErrorCode().equals("-1")) {
                easylayout.refreshComplete();
            } else if (newHomeEntity != null && newHomeEntity.getErrorCode().equals("0")) {
                easylayout.refreshComplete();

                newAdapter.setData(newHomeEntity);
                rvContent.setAdapter(newAdapter);
                // Token and faction are stored in SPUtil so they can be read back under
                // "user_token" and "user_team".
                SPUtil.putStringExtra(mContext, "user_token", newHomeEntity.getData().getUserInfo().getToken());
                SPUtil.putStringExtra(mContext, "user_team", newHomeEntity.getData().getUserInfo().getFaction());

                NewHomeEntity.HomeBean.UsetInfoBean userInfo = newHomeEntity.getData().getUserInfo();
                // Unlike banner images, the avatar path is always prefixed with the media host;
                // head_2 is the placeholder drawable.
                GlideImageLoader.loadImage(mContext, ivUserImage, R.drawable.head_2, "https://media.example" + userInfo.getImgUrl());
                tvUserName.setText(userInfo.getUserName());
                CrashReport.setUserId(userInfo.getUserName());
                tvIntergralNum.setText(newHomeEntity.getData().getUserInfo().getTotalHours() + "");
                tvLessonNum.setText(userInfo.getCompleteNumber() + "");
                // A negative count hides both views, 0 shows only the label, and a positive count
                // such as 3 also shows "3" beside it.
                if (userInfo.getRemediationNumber() >= 0) {
                    tvBuxi.setVisibility(View.VISIBLE);
                    if (userInfo.getRemediationNumber() > 0) {
                        tvBuxiCount.setVisibility(View.VISIBLE);
                        tvBuxiCount.setText(userInfo.getRemediationNumber() + "");
                    } else {
                        tvBuxiCount.setVisibility(View.GONE);
                    }
                } else {
                    tvBuxi.setVisibility(View.GONE);
                    tvBuxiCount.setVisibility(View.GONE);
                }

                // Only the exact values "blue" and "red" show a badge; null, empty or any other
                // faction hides it.
                if (userInfo.getFaction() != null && !userInfo.getFaction().isEmpty()) {
                    if (userInfo.getFaction().equals("blue")) {
                        teamImg.setVisibility(View.VISIBLE);
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.blue_team);
                        teamImg.setImageDrawable(drawable);

                    } else if (userInfo.getFaction().equals("red")) {

                        teamImg.setVisibility(View.VISIBLE);
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.red_team);
                        teamImg.setImageDrawable(drawable);
                    } else {
                        teamImg.setVisibility(View.GONE);
                    }
                } else {
                    teamImg.setVisibility(View.GONE);
                }


            }
        }
    }

    /**
     * The null check matters because the bound views are cleared when the view binding is
     * released.
     */
    public void refreshComplete() {
        if (easylayout != null) {
            easylayout.refreshComplete();
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // Relies on the carousel positions matching bannerList order, which showNewBannerData
        // preserves.
        NewBannerEntity.EntityBean bean = bannerList.get(position);
        String selltype = bean.getSellType();
        int getlIVE_type = bean.getlIVEType();


        // Entries with an empty link address do nothing when clicked.
        if (!TextUtils.isEmpty(bean.getLinkAddress())) {
            Intent intent = new Intent();

            // For every branch except "advertising", the link address has to be numeric, because
            // it is parsed into an int id.
            if (TextUtils.equals(selltype, "resource")) {
                intent.setClass(mContext, ResourseInfoActivity.class);
                intent.putExtra("courseId", Integer.valueOf(bean.getLinkAddress()));
                startActivity(intent);

            } else if (TextUtils.equals(selltype, "LIVE")) {
                // Both live cases cast mContext to MainActivity, so the fragment must be hosted
                // there; other live types do nothing.
                if (getlIVE_type == 0) {
                    ((MainActivity) mContext).startPreView(Integer.parseInt(bean.getLinkAddress()), "");
                } else if (getlIVE_type == 3) {
                    ((MainActivity) mContext).startLiveInfo(Integer.parseInt(bean.getLinkAddress()));
                }

            } else if (TextUtils.equals(selltype, "advertising")) {
                // Advertising passes the link address on unparsed as a string.
                intent.setClass(mContext, PreViewCourseActivity.class);
                intent.putExtra("linkaddress", bean.getLinkAddress());
                startActivity(intent);
            } else {
                // Any other sell type, including null, opens the goods page.
                intent.setClass(mContext, GoodsInfoActivity.class);
                intent.putExtra("courseId", Integer.valueOf(bean.getLinkAddress()));
                startActivity(intent);
            }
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

    /**
     * Stops all JzvdStd video playback whenever the fragment is hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden == true) {
            JzvdStd.releaseAllVideos();
        }
    }

    /**
     * The click listeners are installed by FragmentHome_ViewBinding, which debounces them before
     * calling this method.
     */
    @OnClick({R.id.tv_join_member, R.id.tv_buxi})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_join_member:                         //开通会员
                Intent intent = new Intent(mContext, MemberActivity.class);
                intent.putExtra("TYPE", "member");
                mContext.startActivity(intent);
                break;
            case R.id.tv_buxi:
                Intent intent1 = new Intent(mContext, TutorialActivity.class);
                mContext.startActivity(intent1);
                break;

        }
    }

    /**
     * The subscription is stored so onDestroyView can cancel it. Results are delivered on the main
     * thread, so onNext may update views directly.
     */
    public void getColorData() {
        colorSubscription = RetrofitClient.getInstance(NameColorApi.class,RetrofitClient.appUrl).getColor("application/json; charset=UTF-8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ColorEntity>() {

                    @Override
                    public void onNext(ColorEntity colorEntity) {
                        MainUtils.setLog(colorEntity.toString());
                        if (colorEntity.getErrorCode().equals("0")) {
                            // Without a color value, a single black color is stored.
                            if (colorEntity.getData().getColor() == null) {
                                NameColorUtils.setColors(new int[]{Color.parseColor("#000000")});
                            } else {
                                // Splits on commas, so "#FF0000,#00FF00" gives two parsed colors;
                                // each entry must be a format Color.parseColor accepts.
                                String[] ss = colorEntity.getData().getColor().split("[,]");
                                int[] nums = new int[ss.length];
                                for (int i = 0; i < ss.length; i++) {
                                    nums[i] = Color.parseColor(ss[i]);
                                    NameColorUtils.setColors(nums);
                                }
                            }
                            NameColorUtils.setAchievementName(colorEntity.getData().getAchievementName());
                            NameColorUtils.setGradeName(colorEntity.getData().getGradeName());
                            // Empty level and title values fall back to "lv0" and a placeholder
                            // text.
                            if (TextUtils.isEmpty(colorEntity.getData().getGradeName())) {
                                tvUserLevel.setText("lv0");
                            } else {
                                tvUserLevel.setText(colorEntity.getData().getGradeName());
                            }

                            if (TextUtils.isEmpty(colorEntity.getData().getAchievementName())) {
                                tvUserTitle.setText("暂未获得");
                            } else {
                                tvUserTitle.setText(colorEntity.getData().getAchievementName());
                            }

                            // Runs after the colors and names have been stored in NameColorUtils.
                            NameColorUtils.setTextViewStyles(tvUserName);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, leaving the level, title and name styling
                        // untouched.
                        Log.e("TAG color", e.toString());
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isOK) {
            presenter.getNewHomeData(userId, type);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isOK = true;
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super so that a late color response does not write to views of a
        // destroyed hierarchy.
        if (colorSubscription != null && !colorSubscription.isUnsubscribed()) {
            colorSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Reloads with the current type, with no network check and no loading state of its own.
     */
    public void Refresh() {
        presenter.getNewHomeData(userId, type);
    }

    /**
     * Clears Util.timerEnd before requesting the home data again with the current type.
     */
    public void getNextData() {
        Util.timerEnd = false;
        presenter.getNewHomeData(userId, type);
    }

    /**
     * Every click updates type for later requests, including refreshes, but only position 1
     * reloads immediately.
     */
    @Override
    public void onItemClick(int position) {
        this.type = position;
        if (position == 1) {
            getNextData();
        }
    }
}
