/*
 * Shows a class or school activity feed. A header holds the group name, counts and a strip of
 * student avatars, and below it is a paged list of feeds loaded through ShareTrendPresenter.
 * startCalling passes the trend type and an info id; init reads them, builds the adapters and
 * header, then starts an automatic refresh. Refresh and load-more events ask the presenter for a
 * page, which answers through fillData, setupFeedNum, showMessage and requestCompleted. Tapping a
 * student or a feed author opens that user's home page, and tapping a feed opens its detail at
 * that position.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringDef;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.contract.ShareTrendContract;
import com.example.administrator.crossingschool.entity.FeedsEntity;
import com.example.administrator.crossingschool.entity.FeedsUserEntity;
import com.example.administrator.crossingschool.entity.PageEntity;
import com.example.administrator.crossingschool.entity.ShareTrendEntity;
import com.example.administrator.crossingschool.presenter.ShareTrendPresenter;
import com.example.administrator.crossingschool.ui.activity.myactivity.NewsActivity;
import com.example.administrator.crossingschool.ui.adapter.FeedListAdapter;
import com.example.administrator.crossingschool.ui.adapter.HeadImgNameAdapter;
import com.example.administrator.crossingschool.ui.weight.DividerListItemDecoration;
import com.example.administrator.crossingschool.util.SpanUtils;
import com.example.administrator.crossingschool.util.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import butterknife.BindView;
import butterknife.OnClick;

public class ShareTrendActivity extends BaseActivity<ShareTrendPresenter> implements ShareTrendContract.TrendView, EasyRefreshLayout.EasyEvent {

    /**
     * These trend strings are passed to the presenter and to FeedsDetailActivity. fillData,
     * setupFeedNum and createStudentHeader compare against CLASS_TYPE to choose class or school
     * wording.
     */
    public static final String CLASS_TYPE = "class";
    public static final String SCHOOL_TYPE = "school";

    @StringDef({
            SCHOOL_TYPE,
            CLASS_TYPE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface TrendType {
    }

    private static final String TREND_EXTRA = "trend_extra";
    private static final String INFO_ID_EXTRA = "info_id_extra";

    /**
     * The trend type and info id go into the intent extras, and init reads them back from there.
     */
    public static void startCalling(Context context, int infoId, @TrendType String trend) {
        Intent intent = new Intent(context, ShareTrendActivity.class);
        intent.putExtra(TREND_EXTRA, trend);
        intent.putExtra(INFO_ID_EXTRA, infoId);
        context.startActivity(intent);
    }

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.iv_notice)
    ImageView ivNotice;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_clazz_name)
    TextView tvClazzName;
    @BindView(R.id.tv_clazz_info)
    TextView tvClazzInfo;
    @BindView(R.id.ll_clazz_info)
    TextView llClazzInfo;
    @BindView(R.id.recycler_view)
    RecyclerView videoRv;
    @BindView(R.id.easyRefreshLayout)
    EasyRefreshLayout mRefreshLayout;

    private RecyclerView mStudentRecycler;
    private HeadImgNameAdapter mStudentAdapter;

    //数据适配器
    private FeedListAdapter mFeedsAdapter;

    @TrendType
    private String mTrendType;
    private String mType;
    private int mInfoId;

    @Override
    protected ShareTrendPresenter initPresenter() {
        return new ShareTrendPresenter(this);
    }

    @Override
    protected void init() {
        mTrendType = getIntent().getStringExtra(TREND_EXTRA);
        // A missing id reads as 0.
        mInfoId = getIntent().getIntExtra(INFO_ID_EXTRA, 0);
        // Both allowed trend types set the feed type to "1". The adapter gets it parsed as the int
        // 1.
        if (mTrendType.equals(CLASS_TYPE) || mTrendType.equals(SCHOOL_TYPE)) {  //班级和校园
            mType = "1";
        }
        //视频Adapter
        mFeedsAdapter = new FeedListAdapter(Integer.parseInt(mType));
        // The header must be built here, before the listeners below, because createStudentHeader
        // is what assigns mStudentAdapter.
        mFeedsAdapter.addHeaderView(createStudentHeader());
        videoRv.setAdapter(mFeedsAdapter);

        // This spaces the feed rows with a 12dp divider.
        DividerListItemDecoration decoration = new DividerListItemDecoration(1, Utils.dp2px(mContext, 12), false);
        videoRv.addItemDecoration(decoration);

        mStudentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the student strip's own data, not the feed list.
                FeedsUserEntity studentEntity = (FeedsUserEntity) mStudentAdapter.getItem(position);
                String userId = studentEntity.userId;
                ShareUserHomeActivity.startCalling(mContext, userId);
            }
        });

        mFeedsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // It passes the whole current feed list and the tapped index, so the detail screen
                // starts at that feed within the same items.
                FeedsDetailActivity.startCalling(ShareTrendActivity.this, position, (ArrayList<FeedsEntity>) mFeedsAdapter.getData(), mTrendType, mInfoId, true);
            }
        });

        mFeedsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the head image and the name open the author's home page. Other child ids
                // match no case and do nothing.
                FeedsEntity entity = mFeedsAdapter.getItem(position);
                String userId = entity.userId;
                switch (view.getId()) {
                    case R.id.user_head_img:
                    case R.id.user_name_tv:
                        ShareUserHomeActivity.startCalling(mContext, userId);
                        break;
                }
            }
        });

        // The listener is registered before autoRefresh, so this activity receives the refresh
        // events that follow.
        mRefreshLayout.addEasyEvent(this);
        mRefreshLayout.autoRefresh();
    }

    @OnClick(R.id.iv_notice)
    public void onNotice(View view) {
        startActivity(new Intent(this, NewsActivity.class));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    public void fillData(ShareTrendEntity entity, boolean isLoadMore) {
        tvClazzName.setText(entity.name);
        String infoStr = mTrendType.equals(CLASS_TYPE) ?
                String.format("已有%1$s名学生", entity.studentNum) : String.format("已有%1$s学员分享了作品", entity.feedsNum);
        tvClazzInfo.setText(infoStr);

        mStudentAdapter.setNewData(entity.studentList);

        if (isLoadMore) {
            mFeedsAdapter.addData(entity.feedsList);
        } else {
            mFeedsAdapter.setNewData(entity.feedsList);
        }
    }

    @Override
    public void setupFeedNum(int feedNum) {
        // The count is appended as its own span colored colorEF3840. It follows the class or
        // school label and its padding spaces.
        llClazzInfo.setText(new SpanUtils()
                .append(String.format("%1$s作品      ", mTrendType.equals(CLASS_TYPE) ? "班级" : "校"))
                .append(String.valueOf(feedNum))
                .setForegroundColor(getResources().getColor(R.color.colorEF3840))
                .create()
        );
    }

    private View createStudentHeader() {
        // It is inflated without a parent because addHeaderView attaches it to the feed list.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_share_trend_student, null, false);
        mStudentRecycler = view.findViewById(R.id.student_recycler);
        TextView tvShareLabel = view.findViewById(R.id.tv_share_label);
        tvShareLabel.setText(String.format("%1$s分享之星", mTrendType.equals(CLASS_TYPE) ? "班级" : "校园"));
        mStudentAdapter = new HeadImgNameAdapter();
        mStudentRecycler.setAdapter(mStudentAdapter);

        return view;
    }

    @Override
    public void onLoadMore() {
        // true makes fillData append the next page to the feeds already shown.
        presenter.requestTrendList(mTrendType, mInfoId, true);
    }

    @Override
    public void onRefreshing() {
        // false makes fillData replace the feed list with the first page.
        presenter.requestTrendList(mTrendType, mInfoId, false);
    }

    @Override
    public void showMessage(String message) {
        Log.e("Toast10:", "");
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestCompleted(PageEntity entity) {
        // Both spinners are ended because this callback serves refresh and load-more alike. When
        // entity.last is true, load-more is switched off; otherwise it is turned back on, for
        // example after a fresh refresh.
        mRefreshLayout.refreshComplete();
        mRefreshLayout.loadMoreComplete();

        if (entity.last) {
            mRefreshLayout.setLoadMoreModel(LoadModel.NONE);
        } else {
            mRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_share_trend;
    }
}
