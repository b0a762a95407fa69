/*
 * Shows one feed tab of a user, such as own works, likes, history, hot or newest, as a paged list.
 * Pulling down or reaching the end calls presenter.requestFeeds with a load-more flag; fillData
 * then adds or replaces rows, and requestComplete ends the spinners and turns load-more off on the
 * last page. Tapping a row's menu view stores that row's position and feed in mPosition and
 * feedsEntity, which the popup's delete and edit actions and notifyUploadSuccess then act on.
 * Tapping the row itself opens the detail screen with the whole loaded list.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.base.fragment.PagerLazyFragment;
import com.example.administrator.crossingschool.contract.FeedsListContract;
import com.example.administrator.crossingschool.entity.FeedsEntity;
import com.example.administrator.crossingschool.entity.PageEntity;
import com.example.administrator.crossingschool.presenter.FeedsListPresenter;
import com.example.administrator.crossingschool.ui.activity.FeedsDetailActivity;
import com.example.administrator.crossingschool.ui.activity.FeedsUploadActivity;
import com.example.administrator.crossingschool.ui.adapter.FeedListAdapter;
import com.example.administrator.crossingschool.ui.weight.DividerListItemDecoration;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.ToastUtils;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.view.CustomPopupWindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

public class FragmentFeedsList extends PagerLazyFragment<FeedsListPresenter>
    implements FeedsListContract.FeedsListView {
  private static final String FEED_TYPE_EXTRA = "feed_type";
  private static final String USER_ID_EXTRA = "user_id_extra";
  /**
   * String.valueOf turns these into the type text sent to the detail screen; 4 and 5 become "4"
   * and "5", the same text FragmentFeedsDetail compares for its hot and newest branches.
   */
  public static final int    SELF_TYPE = 1;
  public static final int    LIKE_TYPE = 2;
  public static final int    HISTORY_TYPE = 3;
  public static final int    HOT_TYPE = 4;
  public static final int    NEWS_TYPE = 5;
  /**
   * Set together with feedsEntity by the child click listener; notifyUploadSuccess removes the row
   * at this position.
   */
  public int mPosition;
  private FeedListAdapter    mAdapter;
  /**
   * Stays 0 unless the viewer owns the list on the self tab, then 8; the adapter gets this value
   * when it is created.
   */
  private int selectType;
  private String mUserId;
  private int mFeedType;
  private Dialog dialog;
  public FeedsEntity feedsEntity;
  @BindView(R.id.recycle_view) RecyclerView mRecyclerView;
  @BindView(R.id.refresh_layout) EasyRefreshLayout mRefreshLayout;
  public CustomPopupWindow customPopupWindow;


  @Retention(RetentionPolicy.SOURCE)
  @IntDef({ SELF_TYPE, LIKE_TYPE, HISTORY_TYPE, HOT_TYPE,NEWS_TYPE })
  public @interface FeedType {
  }

  public static FragmentFeedsList newInstance(@FeedType int type, String userId) {
    Bundle bundle = new Bundle();
    bundle.putInt(FEED_TYPE_EXTRA, type);
    bundle.putString(USER_ID_EXTRA, userId);
    FragmentFeedsList fragment = new FragmentFeedsList();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override protected FeedsListPresenter initPresenter() {
    return new FeedsListPresenter(this);
  }

  @Override protected void initView() {
    mUserId = this.getArguments().getString(USER_ID_EXTRA, "");
    // -1 when no user id is saved, which never equals a parsed id unless the argument is "-1".
    int userId = SPUtil.getIntExtra(BaseApplication.applicationContext,"user_id",-1);
    mFeedType = this.getArguments().getInt(FEED_TYPE_EXTRA);
    // The userId argument must be numeric; the default "" or any other non-number makes
    // Integer.parseInt throw.
    if (userId==Integer.parseInt(mUserId)){
      if (SELF_TYPE==mFeedType){
        selectType = 8;
      }
    }
    mAdapter = new FeedListAdapter(selectType);
    mRecyclerView.setAdapter(mAdapter);
    DividerListItemDecoration decoration = new DividerListItemDecoration(
        DividerItemDecoration.VERTICAL, Utils.dp2px(getContext(), 12), true);
    mRecyclerView.addItemDecoration(decoration);
    // Load-more passes true and refresh passes false as the third argument; both request the same
    // user and feed type.
    mRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
      @Override public void onLoadMore() {
        presenter.requestFeeds(mUserId, mFeedType, true);
      }

      @Override public void onRefreshing() {
        presenter.requestFeeds(mUserId, mFeedType, false);
      }
    });
    //初始化popupwindow，传入上下文
    customPopupWindow = new CustomPopupWindow(mContext);

    // Both actions use feedsEntity as set by the last menu tap, so the popup must have been opened
    // from a row first.
    customPopupWindow.setOnClickListener(view -> {
      switch (view.getId()) {
        case R.id.tv_delete:// 删除
          // Deletion is sent only when the user confirms; the popup itself is closed right after
          // the dialog is shown.
          dialog = DialogUtil.showDoubleButtonDialog(mContext, "删除", "确定删除作品吗？", new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
              presenter.requestDeletaFeeds(feedsEntity.id);

              customPopupWindow.dismiss();
            }
          });
          dialog.show();
          if (customPopupWindow != null)
            customPopupWindow.dismiss();
          break;
        case R.id.tv_edit:  //编辑
          FeedsUploadActivity.startCallingData(getActivity(), feedsEntity.videoUrl,
              feedsEntity.title, feedsEntity.id, 1);
          if (customPopupWindow != null)
            customPopupWindow.dismiss();
          break;
      }
    });
    mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
      mPosition = position;
      feedsEntity = (FeedsEntity) mAdapter.getData().get(position);
      switch (view.getId()) {
        case R.id.tv_dian:
          // Checking for null first keeps equals from throwing; only audit status "2" switches the
          // popup to its edit content.
          if (feedsEntity.auditStatus != null && feedsEntity.auditStatus.equals("2")) {
            customPopupWindow.setEditContent();
          }
          int[] location = new int[2];
          view.getLocationOnScreen(location);
          //showAtLocation(View parent, int gravity, int x, int y);
          //parent:任意一个已经显示的view，为了获得windowToken
          //gravity:要显示的位置
          //x,y:偏移量，相对于gravity所在的位置,不设置时默认为0
          customPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1] - view.getHeight());

          break;
      }
    });
    mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The cast needs the adapter's data to be an ArrayList, since the detail screen is
            // handed the list as it is.
            ArrayList<FeedsEntity> feeds = (ArrayList<FeedsEntity>) mAdapter.getData();
            // A row without a video URL opens nothing and shows a toast instead.
            if(feeds.get(position).videoUrl!=null){
                Log.e("TAG", " list 视频数据传递解析（1） " + feeds.get(0).auditStatus);
                FeedsDetailActivity.startCalling(getContext(), position,
                        feeds, String.valueOf(mFeedType),0,false);
            }else{
                ToastUtils.showShort("视频正在转码中");
            }
        });
  }

  final void closeDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
      dialog = null;
    }
  }

  @Override public void lazyRequestData() {
    // Starts a refresh after 100 ms, which calls onRefreshing and so loads the first page when the
    // tab is first shown.
    mRefreshLayout.autoRefresh(100);
  }

  @Override public void fillData(List<FeedsEntity> dataEntity, boolean isLoadMore) {
    if (isLoadMore) {
      mAdapter.addData(dataEntity);

    } else {
      mAdapter.setNewData(dataEntity);
    }
  }

  /**
   * Ends both spinners whichever request finished; the last page disables load-more until a later
   * response says otherwise.
   */
  @Override public void requestComplete(PageEntity entity) {
    mRefreshLayout.refreshComplete();
    mRefreshLayout.loadMoreComplete();
    if (entity.last) {
      mRefreshLayout.setLoadMoreModel(LoadModel.NONE);
    } else {
      mRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
    }
  }

    @Override
    public void notifyUploadSuccess() {
        // Removes whatever row mPosition held at the last menu tap, so rows must not have shifted
        // since.
        mAdapter.remove(mPosition);
    }

  @Override protected int getLayoutResource() {
    return R.layout.fragment_feeds_list;
  }
}
