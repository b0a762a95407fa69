/*
 * Shows another user's share home page: a user id from the fragment arguments goes to the
 * presenter, which calls back fillData with profile details and setupPager with per-list counts.
 * fillData fills the header views, and setupPager builds three feed-list pages (own works, liked,
 * history) for the same user id, each tab title carrying its count. mUserId is stored before the
 * request is sent, and setupPager reads it, so the pages are built for the latest requested user.
 * Visibility changes on this fragment are passed on to its first child page after a short delay.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.NameColorUtils;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.contract.ShareUserHomeContract;
import com.example.administrator.crossingschool.entity.FeedsSelfEntity;
import com.example.administrator.crossingschool.entity.FeedsSelfNumEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.presenter.ShareUserHomePresenter;
import com.example.administrator.crossingschool.ui.adapter.SimpleStatePagerAdapter;
import com.example.administrator.crossingschool.ui.weight.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FragmentShareUserHome extends BaseFragment<ShareUserHomePresenter> implements ShareUserHomeContract.ShareUserHomeView {
    @BindView(R.id.tv_level_name) TextView tvLevelName;
    @BindView(R.id.user_name_tv) TextView userNameTv;
    @BindView(R.id.mine_header) CircleImageView mUserAvatarView;
    @BindView(R.id.mine_name) TextView mineName;
    @BindView(R.id.tv_level) TextView tvLevel;
    @BindView(R.id.school_tv) TextView schoolTv;
    @BindView(R.id.watch_number_tv) TextView watchNumberTv;
    @BindView(R.id.like_number_tv) TextView likeNumberTv;
    @BindView(R.id.tablayout) TabLayout mTablayout;
    @BindView(R.id.viewpager) ViewPager mViewpager;
    /**
     * Kept in step with mTitles: the title at index i labels the fragment at index i. Both lists
     * are replaced on every setupPager call.
     */
    private List<Fragment> mFragments;
    private List<String> mTitles;
    /**
     * Last user id sent to the presenter; it is used to skip repeat requests and is handed to
     * every list page.
     */
    private String mUserId;

    /**
     * The id is stored under "user_id_extra", the same key initData reads back, so the two keys
     * must stay identical.
     */
    public static FragmentShareUserHome newInstance(String uid) {
        Bundle args = new Bundle();
        args.putString("user_id_extra", uid);
        FragmentShareUserHome fragment = new FragmentShareUserHome();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ShareUserHomePresenter initPresenter() {
        return new ShareUserHomePresenter(this);
    }

    @Override
    protected void initView() {
        Log.e("TAG", "initialize: 视频 --- 分享首页 ");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forward the visibility to the first child page once the children are attached
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            // Only the first fragment in the child manager's list gets the hint; if the pager has
            // added no child by then, the hint is dropped and not retried.
            if (!fragments.isEmpty()) {
                Fragment f = fragments.get(0);
                f.setUserVisibleHint(isVisibleToUser);
            }
        }, 200);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Arguments must be present, as newInstance sets them; a missing id arrives as an empty
        // string and is still requested.
        requestDataBy(getArguments().getString("user_id_extra", ""));
    }

    @OnClick(R.id.back_img)
    public void onBackClick(View v) {
        getActivity().onBackPressed();
    }

    /**
     * A request is skipped only when the same non-empty id is already stored. For example, calling
     * with "42" twice sends one request, but repeated calls with "" each go through because
     * isEmpty is true.
     */
    public void requestDataBy(String mUserId) {
        if(!TextUtils.isEmpty(this.mUserId)
                && this.mUserId.equals(mUserId)) {
            return;
        }

        // Assigned before the call so that setupPager, which the presenter invokes later, builds
        // the pages for this id.
        this.mUserId = mUserId;
        presenter.requestUserHome(mUserId);
    }

    @Override
    public void fillData(FeedsSelfEntity info, boolean isFromLocal) {
        // Every field below is read from info.userInfo, so it must be non-null; isFromLocal is not
        // consulted, so cached and fresh data are rendered the same way.
        GlideImageLoader.loadImage(mContext, mUserAvatarView, R.drawable.head_2, info.userInfo.avatar);
        tvLevelName.setText(NameColorUtils.getGradeName());
        userNameTv.setText(String.format("%1$s的作品", info.userInfo.englishName));
        mineName.setText(info.userInfo.name);
        NameColorUtils.setTextViewStyles(mineName);
        tvLevel.setText(info.userInfo.englishName);
        // School and class are joined with three spaces; a null part would appear as the text
        // "null".
        schoolTv.setText(info.userInfo.schoolName + "   " + info.userInfo.className);
        watchNumberTv.setText(String.format("%1$s 浏览", info.userInfo.watchNum));
        likeNumberTv.setText(String.format("%1$s 获赞", info.userInfo.likeNum));
    }

    @Override
    public void setupPager(FeedsSelfNumEntity info) {
        // The old lists are emptied and replaced rather than reused, so the new adapter never
        // shares a list with the previous one.
        if(mFragments != null) {
            mFragments.clear();
            mFragments = null;
        }
        if(mTitles != null) {
            mTitles.clear();
            mTitles = null;
        }

        mFragments = new ArrayList<>(3);
        mTitles = new ArrayList<>(3);
        // Each title is added right before its page to keep the indexes aligned: 0 is own works, 1
        // is liked, 2 is history. With selfNum 5, the count 5 is appended to the first tab's
        // label.
        mTitles.add(String.format("作品%1$s", info.selfNum));
        mFragments.add(FragmentFeedsList.newInstance(FragmentFeedsList.SELF_TYPE, mUserId));
        mTitles.add(String.format("喜欢%1$s", info.likeNum));
        mFragments.add(FragmentFeedsList.newInstance(FragmentFeedsList.LIKE_TYPE, mUserId));
        mTitles.add(String.format("历史%1$s", info.historyNum));
        mFragments.add(FragmentFeedsList.newInstance(FragmentFeedsList.HISTORY_TYPE, mUserId));

        // Built on the child fragment manager, so the pages are nested in this fragment;
        // setUserVisibleHint reads that same manager.
        SimpleStatePagerAdapter mAdapter = new SimpleStatePagerAdapter(getChildFragmentManager(),mFragments,mTitles);
        mViewpager.setAdapter(mAdapter);
        // Called after setAdapter so the tabs take their titles from the adapter.
        mTablayout.setupWithViewPager(mViewpager);
        // A limit equal to the page count (3) keeps every created page alive, so switching tabs
        // does not rebuild a list.
        mViewpager.setOffscreenPageLimit(mFragments.size());
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_share_user_home;
    }
}
