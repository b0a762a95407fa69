/*
 * Drives the three fixed sections of the home screen list: a recommended-course list, a
 * playback-course list and a single video player. getItemViewType hands back the position, so
 * positions 0, 1 and 2 map directly onto the three type constants, and onBindViewHolder switches
 * on the same number. setData swaps in a new NewHomeEntity and rebinds every section, rebuilding
 * the nested NewRecommendAdapter and NewHotAdapter each time. Taps on recommended courses are
 * dispatched by course type, either to MainActivity or to joinZegoTutoring. joinZegoTutoring
 * queries the server and then either shows a two-button dialog that reports the choice through
 * ItemOnClickInterface or opens NomalDetialActivity. Several paths cast mContext to MainActivity,
 * so the adapter must be created with that activity.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.NameColorUtils;
import com.example.administrator.crossingschool.Utils.VariableView;
import com.example.administrator.crossingschool.entity.NewHomeEntity;
import com.example.administrator.crossingschool.my.Utils.Util;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.activity.NomalDetialActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.MyCreditsActivity;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.weex.API.ZegoTutoringAPI;
import com.example.administrator.crossingschool.weex.Entity.ZeGoTutoringEntity;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewHomeAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows and start activities, and cast to MainActivity in click handlers and in
     * joinZegoTutoring, so those paths throw ClassCastException for any other context.
     */
    private final Context mContext;
    // 直播课类型
    private static final int TYPE_RECOMMEND = 0;
    // 热门课类型
    private static final int TYPE_HOT = 1;

    /**
     * Third row, holding the video player; 0, 1 and 2 double as the row positions.
     */
    private static final int TYPE_EASY_SCHOOL = 2;
    /**
     * Replaced with a fresh instance on every bind of the first row.
     */
    private NewRecommendAdapter recommendAdapter;
    /**
     * Null until setData is called; every bind branch checks it before reading data.
     */
    private NewHomeEntity entityBean;
    private NewHotAdapter hotAdapter;
    /**
     * Optional; the dialog listeners skip the callback when it is null.
     */
    private ItemOnClickInterface itemOnClickInterface;

    public NewHomeAdapter(Context context) {
        mContext = context;
    }

    public void setItemOnClickInterface(ItemOnClickInterface itemOnClickInterface) {
        this.itemOnClickInterface = itemOnClickInterface;
    }

    /**
     * The position itself is the view type, which matches the constants only because getItemCount
     * is fixed at 3, e.g. position 1 yields TYPE_HOT.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The first two rows share one layout and holder class but get separate view types; a view
        // type outside 0 to 2 would return null, which the fixed count of 3 never produces.
        switch (viewType) {
            case TYPE_RECOMMEND:
                View view1 = View.inflate(mContext, R.layout.layout_recommend, null);
                return new RecommendViewHolder(view1);
            case TYPE_HOT:
                View view2 = View.inflate(mContext,R.layout.layout_recommend,null);
                return new RecommendViewHolder(view2);
            case TYPE_EASY_SCHOOL:
                View view3 = View.inflate(mContext, R.layout.layout_easy_school, null);
                return new EasySchoolViewHolder(view3);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switching on position rather than holder type works because each position has its own
        // view type, so the cast below always matches the holder created for it.
        switch (position) {
            case TYPE_RECOMMEND:   //直播课推荐
                final RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
                recommendViewHolder.tv_name.setText("推荐");
                // The red dot is reset to GONE first so a recycled or rebound holder only shows it
                // while VariableView.isRed is still true.
                recommendViewHolder.recommend_image.setVisibility(View.VISIBLE);
                recommendViewHolder.recommend_image_red.setVisibility(View.GONE);
                if (VariableView.isRed){
                    recommendViewHolder.recommend_image_red.setVisibility(View.VISIBLE);
                }
                recommendViewHolder.recommend_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the shared flag keeps the dot hidden on later binds as well as
                        // in this view.
                        VariableView.isRed = false;
                        recommendViewHolder.recommend_image_red.setVisibility(View.GONE);
                        Intent intent = new Intent(mContext, MyCreditsActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                // The nested list and its container are shown only for a non-null, non-empty
                // recommendation list; otherwise both are hidden.
                if (entityBean != null && entityBean.getData().getCourseRecommend() != null && !entityBean.getData().getCourseRecommend().isEmpty()) {
                    recommendViewHolder.tv_nolive.setVisibility(View.GONE);
                    recommendViewHolder.all_layout.setVisibility(View.VISIBLE);
                    recommendViewHolder.rvRecommend.setVisibility(View.VISIBLE);
                    recommendViewHolder.rvRecommend.setLayoutManager(new LinearLayoutManager(mContext));
                    // A new layout manager and adapter are built on every bind, and the entity's
                    // timestamp is handed to the nested adapter together with the list.
                    recommendAdapter = new NewRecommendAdapter(R.layout.home_recycle_recomend_layout, entityBean.getData().getCourseRecommend(), entityBean.getTimestamp());
                    recommendViewHolder.rvRecommend.setAdapter(recommendAdapter);
                    recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // Stores the tapped course's young value before any screen is opened.
                            NameColorUtils.setYoung(entityBean.getData().getCourseRecommend().get(position).getYoung());
                            // Once Util.timerEnd is set, the item's type is overwritten in the
                            // shared list itself, so a course of type 1 tapped afterwards goes to
                            // joinZegoTutoring instead of startPreView, now and on every later
                            // tap.
                            if (Util.timerEnd) {    //定时结束时改为类型2
                                entityBean.getData().getCourseRecommend().get(position).setType(2);
                            }
                            // Type 1 opens a preview, types 2 and 3 go through joinZegoTutoring,
                            // types 4 and 5 only log, and any other type does nothing.
                            switch (entityBean.getData().getCourseRecommend().get(position).getType()) {
                                case 1:
                                    ((MainActivity) mContext).startPreView(entityBean.getData().getCourseRecommend().get(position).getCourseId(), entityBean.getData().getCourseRecommend().get(position).getCourseName());
                                    break;
                                case 2:
                                case 3:
                                    //zego直播课
                                    joinZegoTutoring(position, entityBean.getData().getCourseRecommend().get(position).getCourseId(), entityBean.getData().getCourseRecommend().get(position).getKpointId());
                                    break;
                                case 4:
                                    Log.e("TAG", "补习 ");
                                    break;
                                case 5:
                                    Log.e("TAG", "复习");
                                    break;
                            }
                        }
                    });
                } else {
                    recommendViewHolder.rvRecommend.setVisibility(View.GONE);
                    recommendViewHolder.all_layout.setVisibility(View.GONE);
                }
                break;
            case TYPE_HOT:
                RecommendViewHolder recomendViewHolder2 = (RecommendViewHolder) holder;
                recomendViewHolder2.tv_name.setText("回放");
                // INVISIBLE hides the link but keeps its space in the header.
                recomendViewHolder2.tv_more.setVisibility(View.INVISIBLE);
                // Made visible before the data check so a rebind with data restores the container
                // after an earlier empty bind hid it.
                recomendViewHolder2.all_layout.setVisibility(View.VISIBLE);
                if (entityBean != null && entityBean.getData().getPlayBackList() != null && entityBean.getData().getPlayBackList().size() > 0) {
                    recomendViewHolder2.tv_nolive.setVisibility(View.GONE);
                    recomendViewHolder2.rvRecommend.setVisibility(View.VISIBLE);

                    recomendViewHolder2.rvRecommend.setLayoutManager(new LinearLayoutManager(mContext));
                    // The playback list is bound with the school row layout; taps arrive through
                    // the child click target that NewHotAdapter registers on each row.
                    hotAdapter = new NewHotAdapter(R.layout.home_recycle_school_layout, entityBean.getData().getPlayBackList());
                    recomendViewHolder2.rvRecommend.setAdapter(hotAdapter);
                    hotAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            Log.e("TAG", "点击了回放课");
                            // Only types 4 and 5 open a screen, via startRecordVideo with last
                            // argument 1 or 2 respectively; types 1 to 3 only log.
                            switch (entityBean.getData().getPlayBackList().get(position).getType()) {
                                case 2:
                                    Log.e("TAG", "点击了回放课" + entityBean.getData().getPlayBackList().get(position).getType());
                                    break;
                                case 3:
                                    Log.e("TAG", "点击了回放课" + entityBean.getData().getPlayBackList().get(position).getType());
                                    break;
                                case 4:
                                    Log.e("TAG", "点击了补习课" + entityBean.getData().getPlayBackList().get(position).getType());
                                    NameColorUtils.setYoung(entityBean.getData().getPlayBackList().get(position).getYoung());
                                    ((MainActivity) mContext).startRecordVideo(entityBean.getData().getPlayBackList().get(position).getKpointId(), entityBean.getData().getPlayBackList().get(position).getCourseId(), entityBean.getData().getPlayBackList().get(position).getCourseName(), 1);

                                    break;
                                case 5:
                                    Log.e("TAG", "点击了复习课" + entityBean.getData().getPlayBackList().get(position).getType());
                                    NameColorUtils.setYoung(entityBean.getData().getPlayBackList().get(position).getYoung());
                                    ((MainActivity) mContext).startRecordVideo(entityBean.getData().getPlayBackList().get(position).getKpointId(), entityBean.getData().getPlayBackList().get(position).getCourseId(), entityBean.getData().getPlayBackList().get(position).getCourseName(), 2);

                                    break;
                                case 1:
                                    Log.e("TAG", "点击了回放课" + entityBean.getData().getPlayBackList().get(position).getType());
                                    break;
                            }
                        }
                    });
                } else {
                    recomendViewHolder2.all_layout.setVisibility(View.GONE);
                    recomendViewHolder2.rvRecommend.setVisibility(View.GONE);
                }
                break;
            case TYPE_EASY_SCHOOL:
                EasySchoolViewHolder easySchoolViewHolder = (EasySchoolViewHolder) holder;
                // When no data has arrived the player is left without a source or thumbnail.
                if (entityBean != null) {
                    // The player takes its stream from getVideo, while the thumbnail below is
                    // loaded from getVideoUrl.
                    easySchoolViewHolder.videoplayer.setUp(entityBean.getData().getVideo(), "", 0);
                    easySchoolViewHolder.videoplayer.batteryLevel.setVisibility(View.GONE);
                    GlideImageLoader.loadImage(mContext,easySchoolViewHolder.videoplayer.thumbImageView,entityBean.getData().getVideoUrl());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the whole entity and rebinds all three rows, which also rebuilds both nested
     * adapters and resets their listeners.
     */
    public void setData(NewHomeEntity bean) {
        this.entityBean = bean;
        notifyDataSetChanged();
    }

    /**
     * Holds the JzvdStd player of the third row.
     */
    class EasySchoolViewHolder extends RecyclerView.ViewHolder {
        JzvdStd videoplayer;

        public EasySchoolViewHolder(View itemView) {
            super(itemView);
            // 横向
            JzvdStd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            // 竖向
            JzvdStd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            videoplayer = (JzvdStd) itemView.findViewById(R.id.videoplayer);
        }
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rvRecommend;
        TextView tv_nolive;
        TextView tv_name;
        ImageView recommend_image;
        ImageView recommend_image_red;
        RelativeLayout all_layout;
        TextView tv_more;

        /**
         * Views are looked up once here; both the recommend row and the playback row read them
         * from the same layout.
         */
        public RecommendViewHolder(View itemView) {
            super(itemView);
            rvRecommend = (RecyclerView) itemView.findViewById(R.id.rv_recommend);
            tv_nolive = itemView.findViewById(R.id.tv_nolive);
            tv_name = itemView.findViewById(R.id.tv_name);
            recommend_image = itemView.findViewById(R.id.recommend_image);
            recommend_image_red = itemView.findViewById(R.id.recommend_image_red);
            all_layout = itemView.findViewById(R.id.all_layout);
            tv_more = itemView.findViewById(R.id.tv_more);
        }
    }

    @Override
    public int getItemCount() {
        // Always three rows regardless of data; empty sections are hidden during binding instead
        // of removed.
        return 3;
    }

    /**
     * position indexes the recommendation list and is used again when opening the detail screen;
     * courseId is only logged, and only kpointId is sent to the server.
     */
    public void joinZegoTutoring(final int position, int courseId, final int kpointId) {
        Log.e("Zego补习获取下载地址courseId", courseId + "      kpointId" + kpointId + "         ");
        // Captures the current entity so the response reads the list that was tapped, even if
        // setData replaces entityBean while the request is in flight.
        final NewHomeEntity requestBean = entityBean;
        // The request runs on the IO scheduler and results are observed on the main thread, so the
        // dialog and activity start happen on the UI thread.
        RetrofitClient.getInstance(ZegoTutoringAPI.class, RetrofitClient.appUrl)
                .getClassType("application/json; charset=UTF-8", kpointId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ZeGoTutoringEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Failures are swallowed, so a failed request leaves the tap with no visible
                    // result.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ZeGoTutoringEntity responseBody) {
                        // With error code "0" the server message is shown in a two-button dialog;
                        // with any other code the detail screen opens, but only if
                        // SPUtil.getAuthority allows it.
                        Log.e("TAG ZeGo补习课20211228", responseBody.toString());
                        // 1.获取课程状态
                        if ("0".equals(responseBody.getErrorCode())) {
                            // Each dialog's listeners cancel their own dialog.
                            final Dialog[] shown = new Dialog[1];
                            // The listeners read shown[0] only when clicked, by which time the
                            // array holds the dialog returned here; the one-element array gives
                            // the anonymous classes a final reference to fill in later.
                            shown[0] = DialogUtil.showDoubleButtonAndListenerDialog(mContext, "提示", responseBody.getMessage(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // This button reports choice 1 after cancelling, the other
                                    // reports 0 before cancelling; callers tell the buttons apart
                                    // only by that number.
                                    shown[0].cancel();
                                    if (itemOnClickInterface != null) {
                                        itemOnClickInterface.onItemClick(1);
                                    }
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (itemOnClickInterface != null) {
                                        itemOnClickInterface.onItemClick(0);
                                    }
                                    shown[0].cancel();
                                }
                            });
                        } else {
                            if (SPUtil.getAuthority((MainActivity) mContext)) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, NomalDetialActivity.class);
                                // Course id, kpoint id and name come from the captured snapshot at
                                // the tapped position, while liveBroadcastType 0 and
                                // TutoringAndReview 1 are fixed values.
                                intent.putExtra("courseId", requestBean.getData().getCourseRecommend().get(position).getCourseId());
                                intent.putExtra("kpointId", requestBean.getData().getCourseRecommend().get(position).getKpointId());
                                intent.putExtra("liveBroadcastType", 0);
                                intent.putExtra("TutoringAndReview", 1);
                                intent.putExtra("classname", requestBean.getData().getCourseRecommend().get(position).getCourseName());
                                mContext.startActivity(intent);
                            }
                        }
                    }
                });
    }

    /**
     * Receives 1 or 0 from the two buttons of the dialog shown in joinZegoTutoring.
     */
    public interface ItemOnClickInterface {
        void onItemClick(int choice);
    }

}
