/*
 * Shows one share leaderboard page, with the user's own row on top and the ranked users returned
 * by the model below it. newInstance stores the rank type and order in the arguments, and initView
 * reads them, labels the header and wires the adapter and pull-to-refresh. Both initData and each
 * pull call requestRanking. On success requestRanking fills the self row and replaces the adapter
 * data; any failure ends the refresh animation and shows a toast.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.contract.ShareRankingConstract;
import com.example.administrator.crossingschool.entity.FeedsRankingEntity;
import com.example.administrator.crossingschool.model.ShareRankingModel;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.ui.activity.ShareRankingActivity;
import com.example.administrator.crossingschool.ui.activity.ShareUserHomeActivity;
import com.example.administrator.crossingschool.ui.weight.CircleImageView;
import com.example.administrator.crossingschool.ui.weight.DividerListItemDecoration;
import com.example.administrator.crossingschool.util.Utils;

/**
 * 一页分享排行：总、月或周榜（rankType）按作品、围观或点赞（order）排，上面是自己的名次。
 */
public class FragmentShareRanking extends BaseFragment {

    private static final String RANK_TYPE_EXTRA = "rank_type";
    private static final String ORDER_EXTRA = "order";
    /**
     * Passed to the model as a string for the number of entries to request.
     */
    private static final String LIST_SIZE = "50";

    TextView mSelfFeedsView;
    TextView mNumberOneView;
    TextView mNumberTwoView;
    CircleImageView ivUserImage;
    TextView tvUserLevel;
    TextView tvUserName;
    ImageView teamImg;
    LinearLayout tvUserNameLl;
    TextView tvUserTitle;
    TextView tvIntergralNum;
    TextView tvLessonNum;
    TextView tvBuxiCount;
    LinearLayout rlUserInfo;
    RecyclerView recyclerView;
    EasyRefreshLayout mRefreshLayout;

    private int mRankType;
    /**
     * 1 means works, 2 views and any other value likes, as unit() maps it; set from the arguments
     * in initView.
     */
    private int mOrder;
    /**
     * Set only once fillSelf has seen a self row; until then onSelfFeeds does nothing.
     */
    private String mSelfUserId;
    private RankingAdapter mAdapter;
    private final ShareRankingConstract.ShareRankingModel mModel = new ShareRankingModel();

    public static Fragment newInstance(int rankType, int order) {
        Bundle args = new Bundle();
        args.putInt(RANK_TYPE_EXTRA, rankType);
        args.putInt(ORDER_EXTRA, order);
        FragmentShareRanking fragment = new FragmentShareRanking();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_share_ranking;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // getArguments is not null-checked, so the fragment must be created through newInstance;
        // missing keys fall back to the total ranking and order 1.
        mRankType = getArguments().getInt(RANK_TYPE_EXTRA, ShareRankingActivity.TOTAL_RANKING);
        mOrder = getArguments().getInt(ORDER_EXTRA, 1);
        mNumberOneView.setText(unit());
        mNumberTwoView.setText("名次");
        mAdapter = new RankingAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            FeedsRankingEntity.RankingBean bean = mAdapter.getItem(position);
            ShareUserHomeActivity.startCalling(mContext, bean.userId);
        });
        recyclerView.setAdapter(mAdapter);
        // A 1dp gap above every row except the first, because includeEdge is false.
        recyclerView.addItemDecoration(new DividerListItemDecoration(1, Utils.dp2px(mContext, 1), false));
        // Load-more is switched off and onLoadMore is empty; each refresh reloads the whole list.
        mRefreshLayout.setLoadMoreModel(LoadModel.NONE);
        mRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshing() {
                requestRanking();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestRanking();
    }

    private String unit() {
        return mOrder == 1 ? "作品" : (mOrder == 2 ? "围观" : "点赞");
    }

    private void requestRanking() {
        // The two empty strings go to the model unchanged; both subscriber paths call
        // refreshComplete, so the spinner stops whether the request succeeds or fails.
        mModel.requestRanking(LIST_SIZE, "", "", mRankType, mOrder)
                .subscribe(result -> {
                    mRefreshLayout.refreshComplete();
                    if (result.success) {
                        // A success with no self entry hides the user header instead of leaving
                        // old values in it.
                        fillSelf(result.entity.self);
                        mAdapter.setNewData(result.entity.rankingList);
                    } else {
                        showMessage(result.message);
                    }
                }, throwable -> {
                    mRefreshLayout.refreshComplete();
                    showMessage(throwable.getMessage());
                });
    }

    private void fillSelf(FeedsRankingEntity.RankingBean self) {
        if (self == null) {
            rlUserInfo.setVisibility(View.GONE);
            return;
        }
        rlUserInfo.setVisibility(View.VISIBLE);
        mSelfUserId = self.userId;
        GlideImageLoader.loadImage(mContext, ivUserImage, R.drawable.head_2, self.avatar);
        tvUserName.setText(self.englishName);
        tvUserLevel.setText(self.className);
        tvUserTitle.setText(self.chineseName);
        // Any faction other than "red", null included, shows the blue badge; putting the constant
        // first means a null faction cannot throw.
        teamImg.setImageResource("red".equals(self.faction) ? R.drawable.red_team : R.drawable.blue_team);
        // For example, with order 2 and num 15 this reads "围观 15"; a ranking of 3 gives "第3名",
        // while 0 or below gives "未上榜".
        tvIntergralNum.setText(String.format("%1$s %2$s", unit(), self.num));
        tvLessonNum.setText(self.ranking > 0 ? String.format("第%1$s名", self.ranking) : "未上榜");
        tvBuxiCount.setText(String.format("作品 %1$s", self.feedsNum));
    }

    /**
     * 我的作品
     */
    public void onSelfFeeds(View view) {
        // Guarded because the self row may not have loaded yet or may have been absent.
        if (mSelfUserId != null) {
            ShareUserHomeActivity.startCalling(mContext, mSelfUserId);
        }
    }

    private void showMessage(String message) {
        // getContext is null once the fragment is detached, so a late result is dropped without a
        // toast.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static, so it keeps no reference to the fragment; mContext here is the adapter's own context
     * field.
     */
    private static class RankingAdapter extends BaseQuickAdapter<FeedsRankingEntity.RankingBean, BaseViewHolder> {

        RankingAdapter() {
            super(R.layout.item_share_ranking);
        }

        @Override
        protected void convert(BaseViewHolder helper, FeedsRankingEntity.RankingBean item) {
            ImageView avatar = helper.getView(R.id.iv_avatar);
            GlideImageLoader.loadImage(mContext, avatar, R.drawable.head_2, item.avatar);
            // The name cell stacks the English name over the Chinese name; num is the count for
            // this page's chosen order.
            helper.setText(R.id.tv_ranking, String.valueOf(item.ranking))
                    .setText(R.id.tv_name, String.format("%1$s\n%2$s", item.englishName, item.chineseName))
                    .setText(R.id.tv_class, item.className)
                    .setText(R.id.tv_num, String.valueOf(item.num));
        }
    }
}
