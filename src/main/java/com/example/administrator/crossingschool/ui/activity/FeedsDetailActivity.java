/*
 * Hosts a pager whose first page shows feed details and whose optional second page shows the feed
 * author's home, and receives results from the DouYin share SDK. startCalling packs the feed list,
 * selected index, type, info ID and user-home flag into the intent, and init unpacks them to build
 * the fragments. The detail fragment reports feed changes and load requests back here, and the
 * activity forwards them to that fragment and to the user-home page. Jzvd video playback is
 * released whenever the page changes or back is pressed.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import cn.jzvd.Jzvd;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.entity.FeedsEntity;
import com.example.administrator.crossingschool.presenter.FeedsDetailPresenter;
import com.example.administrator.crossingschool.ui.adapter.SimplePagerAdapter;
import com.example.administrator.crossingschool.ui.fragment.FragmentFeedsDetail;
import com.example.administrator.crossingschool.ui.fragment.FragmentShareUserHome;
import com.example.administrator.crossingschool.ui.listener.OnFeedLoadDataListener;
import com.example.administrator.crossingschool.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情
 */

public class FeedsDetailActivity extends BaseActivity implements IApiEventHandler {
    /**
     * Intent extra keys shared by startCalling and init, so both sides read and write the same
     * names.
     */
    public static final String SELECTED_POSITION_EXTRA = "selected_position_extra";
    public static final String FEEDS_EXTRA = "feeds_extra";
    public static final String FEEDS_TYPE = "feeds_type";
    public static final String FEEDS_INFOID = "feeds_infoid";
    public static final String SHOW_USER_HOME_EXTRA = "show_user_home_extra";
    public static final String FULLSCREEN_TYPE = "vertical";
    public static final String NORMAL_TYPE = "transverse";
    public static final String INDEX_PAGE = "page_index";
    ViewPager mViewPager;
    private List<Fragment> mFragments;
    private SimplePagerAdapter mPagerAdapter;
    private FragmentFeedsDetail mFeedDetailFragment;
    private FragmentShareUserHome mUserHomeFragment;
    private DouYinOpenApi douYinOpenApi;
    private String selectType;

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("douYinOpenApi", "0000000000000000000000");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a failed response of type 4, which the code then casts to Share.Response, produces
        // feedback; successes and other types are ignored.
        if (baseResp.getType() == 4 && !baseResp.isSuccess()) {
            final Share.Response response = (Share.Response) baseResp;
            // The dialog is posted through runOnUiThread, so it is created on the main thread
            // whatever thread delivers onResp.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The message joins the error code, sub-code and error text, and the button
                    // only dismisses the dialog held in the dialog field.
                    dialog = DialogUtil.showSingleButtonDialog(mContext, "分享失败", "分享失败,errorCode: " + response.errorCode + "subcode" + response.subErrorCode + " Error Msg : " + response.errorMsg, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
    }

    /**
     * @param showUserHome 是否需要显示用户主页
     */
    public static void startCalling(Context context, int selectPosition, ArrayList<FeedsEntity> feeds, String type, int infoId, boolean showUserHome) {
        // When showUserHome is true, selectPosition must be a valid index into feeds, because init
        // reads that feed's userId.
        Intent intent = new Intent(context, FeedsDetailActivity.class);
        intent.putParcelableArrayListExtra(FEEDS_EXTRA, feeds);
        intent.putExtra(SELECTED_POSITION_EXTRA, selectPosition);
        intent.putExtra(FEEDS_INFOID, infoId);
        intent.putExtra(FEEDS_TYPE, type);
        intent.putExtra(SHOW_USER_HOME_EXTRA, showUserHome);
        context.startActivity(intent);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_feeds_detail;
    }

    @Override
    protected void init() {
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        // Passing the launching intent lets the SDK deliver any result it carries to onReq or
        // onResp on this activity.
        douYinOpenApi.handleIntent(getIntent(), this);
        ArrayList<FeedsEntity> selectFeeds = getIntent().getParcelableArrayListExtra(FEEDS_EXTRA);
        int selectPosition = getIntent().getIntExtra(SELECTED_POSITION_EXTRA, 0);
        selectType = getIntent().getStringExtra(FEEDS_TYPE);
        int infoId = getIntent().getIntExtra(FEEDS_INFOID, 0);

        // The user-home page is shown unless the caller explicitly passed false.
        boolean showUserHome = getIntent().getBooleanExtra(SHOW_USER_HOME_EXTRA, true);
        mFragments = new ArrayList<>();
        mFeedDetailFragment = FragmentFeedsDetail.newInstance(selectPosition, selectFeeds, selectType, infoId, douYinOpenApi, mContext);
        mFragments.add(mFeedDetailFragment);
        if (showUserHome) {
            // The user-home page starts with the author of the first selected feed, and later
            // feeds update it through the selection listener below.
            mUserHomeFragment = FragmentShareUserHome.newInstance(selectFeeds.get(selectPosition).userId);
            mFragments.add(mUserHomeFragment);
        }
        mPagerAdapter = new SimplePagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mPagerAdapter);

        // Any page switch releases all videos, so playback on the feed page stops when the user
        // swipes to the user-home page.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Jzvd.releaseAllVideos();
            }
        });
        // On each feed change the detail fragment fills in that feed's missing data, and the
        // user-home page reloads for the new author if it exists. mUserHomeFragment stays null
        // when showUserHome was false.
        mFeedDetailFragment.setOnFeedSelectedChangeListener((position, feedsEntity) -> {
            if (mFeedDetailFragment != null) {
                mFeedDetailFragment.requestLackData(feedsEntity);
            }

            if (mUserHomeFragment != null) {
                mUserHomeFragment.requestDataBy(feedsEntity.userId);
            }
        });

        // When the detail fragment asks for more data, it is reloaded with the type given at
        // launch.
        mFeedDetailFragment.setOnLoadListenerData(new OnFeedLoadDataListener() {
            @Override
            public void onLoadData() {
                mFeedDetailFragment.loadNetData(selectType, true);
            }
        });
    }

    @Override
    protected FeedsDetailPresenter initPresenter() {
        return null;
    }


    @Override
    public void onErrorIntent(Intent intent) {

    }

    @Override
    public void onBackPressed() {
        // On the user-home page, back returns to the feed page instead of leaving the activity.
        if (mViewPager.getCurrentItem() == 1) {
            mViewPager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }

        // Runs in both branches, so videos are released whether the pager moves back or the
        // activity finishes.
        Jzvd.releaseAllVideos();
    }
}
