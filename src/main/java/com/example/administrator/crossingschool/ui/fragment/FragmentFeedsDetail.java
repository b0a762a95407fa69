/*
 * Shows a single feed detail page through a FeedDetailView, starting from a feed list and selected
 * position passed in the arguments. User actions arrive through the OnFeedDetailListener methods
 * and are forwarded to the presenter. The presenter's results come back through the
 * FeedsDetailView callbacks and are pushed into the view. initData fills the view, selects the
 * position and requests the selected feed's details, and fillData(FeedsEntity) later applies the
 * like state and share URL. Paging state lives in pageIndex and islast; requestComplete updates
 * islast, and each later list update passes it to the view.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.contract.FeedsDetailContract;
import com.example.administrator.crossingschool.entity.FeedsCommentEntity;
import com.example.administrator.crossingschool.entity.FeedsCommentListEntity;
import com.example.administrator.crossingschool.entity.FeedsEntity;
import com.example.administrator.crossingschool.entity.FeedsLikeEntity;
import com.example.administrator.crossingschool.entity.PageEntity;
import com.example.administrator.crossingschool.entity.ShareTrendEntity;
import com.example.administrator.crossingschool.presenter.FeedsDetailPresenter;
import com.example.administrator.crossingschool.ui.listener.OnFeedDetailListener;
import com.example.administrator.crossingschool.ui.listener.OnFeedLoadDataListener;
import com.example.administrator.crossingschool.ui.listener.OnFeedSelectedChangeListener;
import com.example.administrator.crossingschool.ui.weight.FeedDetailView;

import java.util.ArrayList;
import java.util.List;

public class FragmentFeedsDetail extends BaseFragment<FeedsDetailPresenter>
    implements FeedsDetailContract.FeedsDetailView, OnFeedDetailListener {

  /**
   * loadNetData compares selectType against these two strings; besides them it handles "class",
   * "school" and numeric user ids.
   */
  private static final String NEW_TYPE = "5";               //最新
  private static final String RECOMMENT_TYPE = "4";         //排行
  /**
   * This is static and set by newInstance. showMessage toasts through the application context of
   * the context the latest newInstance call received.
   */
  private static Context mContext;
    private ArrayList<FeedsEntity> mFeeds = new ArrayList<>();
    /**
     * Changed only by requestComplete, so it is still false when initData fills the view with the
     * first list.
     */
    private boolean islast;
    /**
     * Starts at the page count computed in newInstance and is advanced only in the RECOMMENT_TYPE
     * branch of loadNetData.
     */
    private int pageIndex;

    FeedDetailView mDetailView;
    String selectType;          //当前列表类型：排行、最新、班级、学校或用户id
    int mInfoId;                //选择  类型对应的id
    int selectedPos;            //当前选择  filed 在  id列表中的位置

    public FragmentFeedsDetail() {
    }

    public static FragmentFeedsDetail newInstance(int selectedPosition, ArrayList<FeedsEntity> feedsCommentList,
                              String selectType, int infoId, DouYinOpenApi douYinOpenApi, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("feeds_type", selectType);
        bundle.putInt("feeds_infoid", infoId);
        bundle.putParcelableArrayList("feeds_extra", feedsCommentList);
        bundle.putInt("selected_position_extra", selectedPosition);
        mContext = context == null ? null : context.getApplicationContext();
        //  获取页数 并 传值 （目前1页为10条数据）
        double pageNumber = feedsCommentList.size()%10==0?
                Math.ceil(feedsCommentList.size()/10):
                Math.ceil(feedsCommentList.size()/10.0F);
        bundle.putInt("page_index",(int)pageNumber);

        FragmentFeedsDetail fragment = new FragmentFeedsDetail();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected FeedsDetailPresenter initPresenter() {
        return new FeedsDetailPresenter(this);
    }

    @Override
    protected void initView() {
        mDetailView.setOnFeedDetailListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Relies on newInstance having set the arguments; the passed list replaces the empty one
        // created with the field.
        mFeeds = this.getArguments().getParcelableArrayList("feeds_extra");
        selectType = this.getArguments().getString("feeds_type");
        mInfoId = this.getArguments().getInt("feeds_infoid", 0);
        mDetailView.setNewData(mFeeds,islast);
        selectedPos = this.getArguments().getInt("selected_position_extra", 0);
        pageIndex = this.getArguments().getInt("page_index",1);
        mDetailView.setSelectedPos(selectedPos);
        // selectedPos must be a valid index into mFeeds; an empty list or an out-of-range position
        // throws here.
        this.requestLackData(mFeeds.get(selectedPos));
    }

    /**
     * b is forwarded unchanged to whichever request matches. For "4" pageIndex is advanced first,
     * so a value of 2 requests page 3. Any type that is not "4", "5", "class" or "school" is
     * parsed as a user id, and a non-numeric value throws NumberFormatException.
     */
    public void loadNetData(String selectType,boolean b){
        int size = mFeeds.size();
        Log.e("TAGselectType", ""+selectType);
        if(selectType.equals(RECOMMENT_TYPE)){      //  推荐
            pageIndex = pageIndex+1;
            presenter.requestHotFeeds(b,pageIndex);
        }else if(selectType.equals(NEW_TYPE)){      //  最新
            presenter.requestNewFeeds(b);
        }else if (selectType.equals("class")) {
            presenter.requestClassTrendList(mInfoId,b);
        } else if (selectType.equals("school")) {
            presenter.requestSchoolTrendList(mInfoId,b);
        } else {
            presenter.requestUserFeeds(Integer.valueOf(selectType),b);
        }
    }

    /**
     * The listener reaches the view only 200 ms later, on the main thread; selection changes
     * before then are not reported to it.
     */
    public void setOnFeedSelectedChangeListener(final OnFeedSelectedChangeListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mDetailView.setOnFeedSelectedChangeListener(listener);
            }
        },200);

    }

    /**
     * Same 200 ms main-thread delay as setOnFeedSelectedChangeListener.
     */
    public void setOnLoadListenerData(final OnFeedLoadDataListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mDetailView.setOnLoadDataListener(listener);
            }
        },200);
    }

    public void requestLackData(FeedsEntity currentEntity) {
        presenter.requestFeedDetail(currentEntity.id);
    }

    @Override
    public void fillData(FeedsEntity feedsEntity) {
        Log.e("TAG", "fillData: 详情测试");
        FeedsLikeEntity likeEntity = new FeedsLikeEntity();
        likeEntity.islike = feedsEntity.islike;
        likeEntity.likeNum = feedsEntity.likeNum;
        likeEntity.auditStatus = feedsEntity.auditStatus;
        mDetailView.refreshLike(likeEntity, false);
        mDetailView.addShareUrl(feedsEntity);
    }


  /**
   * Video playback follows the fragment's lifecycle: it resumes with onResume and stops in
   * onPause.
   */
  @Override public void onResume() {
    super.onResume();
        mDetailView.playVideo();
  }

  @Override public void onPause() {
    super.onPause();
        mDetailView.pauseVideo();
  }



    @Override
    public void fillComment(FeedsCommentListEntity entity) {
        mDetailView.setNewComment(entity);
    }

    @Override
    public void fillReplyComment(List<FeedsCommentEntity> entity) {
        mDetailView.addReplyComment(entity);
    }

    @Override
    public void showMessage(String message) {
        // Uses the static context stored by the latest newInstance call, not this fragment's own
        // context.
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

  @Override public void requestFailedNeedFinish() {
    // Closes the hosting activity; needs the fragment to be attached, since getActivity would be
    // null otherwise.
    getActivity().finish();
  }

  @Override protected int getLayoutResource() {
    return R.layout.fragment_feeds_detail;
  }

    @Override
    public void onUserClick(View view, FeedsEntity entity) {
    }

    @Override
    public void notifyCommentSuccess(FeedsCommentEntity entity) {
        mDetailView.addComment(entity);
    }

    @Override
    public void notifyReplyCommentSuccess(FeedsCommentEntity entity) {
        mDetailView.addReplyComment(entity);
    }

    @Override
    public void availableComment( boolean available) {
        // The presenter decides whether commenting is allowed; the comment sheet is shown or
        // hidden to match.
        if (available)
            mDetailView.setMCommentSheetViewVisibility(View.VISIBLE);
        else
            mDetailView.setMCommentSheetViewVisibility(View.GONE);
    }

  @Override public void notifyLikeSuccess(FeedsLikeEntity likeEntity) {
        mDetailView.refreshLike(likeEntity, true);
  }

  @Override public void refreshShareNum(FeedsEntity entity) {
    mDetailView.refreshShareNum(entity);
  }

  /**
   * Uses islast as last set by requestComplete, so the flag the view gets depends on whether the
   * presenter calls requestComplete before this method.
   */
  @Override public void fillData(ShareTrendEntity dataEntity, boolean isLoadMore) {

    if (isLoadMore)
      mDetailView.addNewData(dataEntity.feedsList, islast);
    else
      mDetailView.setNewData(dataEntity.feedsList, islast);
  }

  @Override public void fillHotData(List<FeedsEntity> dataEntity, boolean isLoadMore) {
      if (isLoadMore)
          mDetailView.addNewData(dataEntity, islast);
      else
          mDetailView.setNewData(dataEntity, islast);
  }

  @Override public void fillNewData(List<FeedsEntity> dataEntity, boolean isLoadMore) {
      if (isLoadMore)
          mDetailView.addNewData(dataEntity, islast);
      else
          mDetailView.setNewData(dataEntity, islast);
  }

  @Override public void requestComplete(PageEntity entity) {
      // Only place islast changes; the next list update sends it to the view.
      islast = entity.last;
  }

  @Override public void showWait() {
    showLoadingDialog();
  }

  @Override public void dismissWait() {
    dismissLoadingDialog();
  }

  @Override public void loadReplyComment(String commentId) {
    presenter.requestCommentReply(commentId);
  }

  @Override public void onBackClick(View view) {
    getActivity().onBackPressed();
  }

  /**
   * Liking goes through the presenter, whose reply arrives in notifyLikeSuccess.
   */
  @Override public void onLikeClick(View v, FeedsEntity feedsEntity) {
    presenter.requestLike(feedsEntity.id);
  }

  @Override public void onShareClick(View view, FeedsEntity feedsEntity) {
        Log.e("TAG", "onShareClick: " + feedsEntity.shareUrl );
  }

  /**
   * Loads comments for this feed; the list comes back through fillComment.
   */
  @Override public void onCommentClick(View view, FeedsEntity feedsEntity) {
    presenter.requestComment(feedsEntity.id);
  }

  @Override public void addReplyComment(String commentId, String replyCid, String commentContent) {
    presenter.requestAddReplyComment(commentId, replyCid, commentContent);
  }

  @Override public void addNewComment(String recordId, String commentContent) {
    presenter.requestAddComment(recordId, commentContent);
  }
}
