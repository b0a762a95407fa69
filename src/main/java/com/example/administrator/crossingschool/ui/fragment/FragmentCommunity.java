/*
 * Shows the community feed list under a CommunityHomeHeaderLayout header, whose action callbacks
 * come back to this fragment. Every refresh or load-more asks the presenter for the header data
 * and for a page of the currently selected feed type. The presenter answers through fillData,
 * fillHotData or fillNewData and requestComplete. requestComplete stops the spinners and turns
 * paging off after the last page. mSelectedType is set by the header's hot and new clicks, read by
 * initLoadData and passed on to the detail screen. The school and team avatars check the
 * "user_clazz" preference that FragmentClazz writes.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.crossingschool.ALVideos.TemplateListActivity;
import com.example.administrator.crossingschool.ALVideos.utils.ScreenUtils;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.contract.CommunityContract;
import com.example.administrator.crossingschool.entity.FeedsEntity;
import com.example.administrator.crossingschool.entity.FeedsHomeEntiry;
import com.example.administrator.crossingschool.entity.PageEntity;
import com.example.administrator.crossingschool.presenter.CommunityPresenter;
import com.example.administrator.crossingschool.ui.activity.FeedsDetailActivity;
import com.example.administrator.crossingschool.ui.activity.ShareRankingActivity;
import com.example.administrator.crossingschool.ui.activity.ShareTrendActivity;
import com.example.administrator.crossingschool.ui.adapter.FeedListAdapter;
import com.example.administrator.crossingschool.ui.weight.CommunityHomeHeaderLayout;
import com.example.administrator.crossingschool.ui.weight.DividerListItemDecoration;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.ToastUtils;
import com.example.administrator.crossingschool.util.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class FragmentCommunity extends BaseFragment<CommunityPresenter> implements CommunityContract.CommunityViewInter, CommunityHomeHeaderLayout.OnCommunityHomeHeaderListener {

    /**
     * Lint restricts ints marked with this annotation to the three constants below; with SOURCE
     * retention, nothing of it remains at run time.
     */
    @IntDef({RECOMMENT_TYPE, NEW_TYPE, DouYin_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FeedListType {
    }

    private static final int RECOMMENT_TYPE = 4;
    private static final int NEW_TYPE = 5;
    private static final int DouYin_TYPE = 6;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.easy_refresh_layout_community)
    EasyRefreshLayout easyRefreshLayoutCommunity;

    private CommunityHomeHeaderLayout mHeaderLayout;
    private FeedListAdapter mFeedAdapter;

    /**
     * Starts on NEW_TYPE, so the first load asks for new feeds.
     */
    private int mSelectedType = NEW_TYPE;
    /**
     * Null until the first fillData, and the school and team avatar clicks are ignored until then.
     */
    private FeedsHomeEntiry mHomeEntity;
    /**
     * Refreshed from the "user_clazz" preference on each school or team avatar click.
     */
    int classId;
    public static FragmentCommunity newInstance() {
        Bundle args = new Bundle();
        FragmentCommunity fragment = new FragmentCommunity();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected CommunityPresenter initPresenter() {
        return new CommunityPresenter(this);
    }

    @Override
    protected void initView() {
        // The adapter receives the type current at creation, here NEW_TYPE.
        mFeedAdapter = new FeedListAdapter(mSelectedType);
        mFeedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Passes the whole loaded list, the clicked position and the current type as a
                // string (for example "5" for new feeds) to the detail screen.
                ArrayList<FeedsEntity> feeds = (ArrayList<FeedsEntity>) mFeedAdapter.getData();
                FeedsDetailActivity.startCalling(mContext, i, feeds, String.valueOf(mSelectedType), 0, true);
            }
        });
        mHeaderLayout = new CommunityHomeHeaderLayout(getContext());
        mHeaderLayout.setOnCommunityHomeHeaderListener(this);
        // The header is added to the adapter as a header view, so it scrolls with the feeds.
        mFeedAdapter.addHeaderView(mHeaderLayout);

        recyclerView.setAdapter(mFeedAdapter);
        // Puts a 12dp gap, converted to pixels, between list items.
        DividerListItemDecoration dividerListItemDecoration = new DividerListItemDecoration(
                1, Utils.dp2px(getContext(), 12.0F), false);
        recyclerView.addItemDecoration(dividerListItemDecoration);
        easyRefreshLayoutCommunity.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                initLoadData(true);
            }

            @Override
            public void onRefreshing() {
                initLoadData(false);
            }
        });

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_community;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initLoadData(false);
    }

    private void initLoadData(boolean isLoadMore) {
        // The header data is fetched again on every refresh and every load-more, not only the
        // first time.
        presenter.requestHomeData();

        // Only the recommended and new types load feed pages; any other value of mSelectedType
        // fetches just the header data.
        if (mSelectedType == RECOMMENT_TYPE) {
            presenter.requestHotFeeds(isLoadMore);
        } else if (mSelectedType == NEW_TYPE) {
            presenter.requestNewFeeds(isLoadMore);
        }
    }

    @Override
    public void fillData(FeedsHomeEntiry feedsHomeEntiry) {
        mHomeEntity = feedsHomeEntiry;
        mHeaderLayout.fillData(feedsHomeEntiry);
    }


    @Override
    public void fillHotData(List<FeedsEntity> feedsEntities, boolean isLoadMore) {
        // Load-more appends the page; a refresh replaces the list, so the list starts again from
        // the new first page.
        if (isLoadMore) {
            mFeedAdapter.addData(feedsEntities);
        } else {
            mFeedAdapter.setNewData(feedsEntities);
        }
    }

    @Override
    public void fillNewData(List<FeedsEntity> feedsEntities, boolean isLoadMore) {
        if (isLoadMore) {
            mFeedAdapter.addData(feedsEntities);
        } else {
            mFeedAdapter.setNewData(feedsEntities);
        }
    }

    @Override
    public void showMessage(String s) {
        Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestComplete(PageEntity pageEntity) {
        // Both spinners are stopped because the response does not say whether it answered a
        // refresh or a load-more.
        easyRefreshLayoutCommunity.refreshComplete();
        easyRefreshLayoutCommunity.loadMoreComplete();

        // On the last page load-more is switched off. Any other page switches it back on, so a
        // refresh after reaching the end restores paging.
        if (pageEntity.last) {
            easyRefreshLayoutCommunity.setLoadMoreModel(LoadModel.NONE);
        } else {
            easyRefreshLayoutCommunity.setLoadMoreModel(LoadModel.COMMON_MODEL);
        }
    }

    @Override
    public void showWait() {
        showLoadingDialog();
    }

    @Override
    public void dismissWait() {
        dismissLoadingDialog();
    }

    @Override
    public void DouYin() {
        // ScreenUtils.isClick is cleared before the screen opens, so repeated calls start no more
        // activities until it is set true again. A string "true" is also stored under "isExit".
        if (ScreenUtils.isClick) {
            ScreenUtils.isClick = false;
            SPUtil.putStringExtra(mContext,"isExit","true");
            Intent intent = new Intent(mContext, TemplateListActivity.class);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onActionClick(View view) {
        switch (view.getId()) {
            case R.id.month_avatar:
                ShareRankingActivity.startCalling(getContext(), ShareRankingActivity.MONTH_RANKING);
                break;
            case R.id.school_avatar:
                // A stored class id of 0 or below, including the default for a missing value,
                // counts as not joined: a toast is shown and nothing opens.
                classId = SPUtil.getIntExtra(mContext,"user_clazz",0);
                if (classId<=0){
                    ToastUtils.showShort("未加入班级");
                    return;
                }
                // Without header data there is no school id to pass, so the click is dropped
                // without a message.
                if (mHomeEntity == null) {
                    break;
                }
                ShareTrendActivity.startCalling(getContext(), mHomeEntity.schoolId, ShareTrendActivity.SCHOOL_TYPE);
                break;
            case R.id.team_avatar:
                classId = SPUtil.getIntExtra(mContext,"user_clazz",0);
                if (classId<=0){
                    ToastUtils.showShort("未加入班级");
                    return;
                }
                if (mHomeEntity == null) {
                    break;
                }
                ShareTrendActivity.startCalling(getContext(), mHomeEntity.classId, ShareTrendActivity.CLASS_TYPE);
                break;
            case R.id.total_avatar:
                ShareRankingActivity.startCalling(getContext(), ShareRankingActivity.TOTAL_RANKING);
                break;
            case R.id.week_avatar:
                ShareRankingActivity.startCalling(getContext(), ShareRankingActivity.WEEK_RANKING);
                break;
        }
    }

    @Override
    public void onHotClick(View view) {
        // Only a real switch reloads. It asks for the first hot page, which replaces the list
        // through fillHotData; tapping the current tab again does nothing.
        if (mSelectedType != RECOMMENT_TYPE) {
            mSelectedType = RECOMMENT_TYPE;
            presenter.requestHotFeeds(false);
        }
    }

    @Override
    public void onNewClick(View view) {
        // Same rule for new feeds, which replace the list through fillNewData.
        if (mSelectedType != NEW_TYPE) {
            mSelectedType = NEW_TYPE;
            presenter.requestNewFeeds(false);
        }
    }

    @Override
    public void onDouYinClick(View view) {
        // Asks the presenter for the DouYin feeds without changing mSelectedType, so later
        // refreshes still load the hot or new list.
        presenter.requestDouYinFeeds();
    }

}
