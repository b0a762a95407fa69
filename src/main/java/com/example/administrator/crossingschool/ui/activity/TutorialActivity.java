/*
 * Shows a list of tutoring courses fetched from the server and opens a playback screen for the
 * chosen course. init sets up the RecyclerView, pull-to-refresh and item clicks, then loads the
 * list if the network is available. Pull-to-refresh and onRestart clear the list and fetch it
 * again. getRemediationList appends the fetched courses through the adapter or shows the
 * empty-state views. startRecordVideo requests a course's playback info and, for the zego or
 * alivideo types with authority granted, starts NomalDetialActivity. Both requests deliver their
 * results on the main thread.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.NameColorUtils;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.DibblingVideoUrlMainEntity;
import com.example.administrator.crossingschool.net.api.HomeApi;
import com.example.administrator.crossingschool.net.api.ThemeDetialApi;
import com.example.administrator.crossingschool.net.api.apiEntity.NewRemediationEntity;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.adapter.TutorialAdapter;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.weex.util.ZegoTutoringUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TutorialActivity extends BaseActivity {
    /**
     * These view fields are filled by TutorialActivity_ViewBinding and set back to null when it is
     * unbound, which is why the callbacks below null-check some of them.
     */
    ImageView ivBack;
    TextView tvTitle;
    RecyclerView rvContent;
    EasyRefreshLayout easyRefresh;
    private TutorialAdapter adapter;
    /**
     * The list handed to the adapter. Clearing it and calling notifyDataSetChanged empties the
     * screen before a reload, and item clicks index into it by position.
     */
    private List<NewRemediationEntity.RemediationBean> courseList;
    ImageView ivDefault;
    TextView tvDefault;
    /**
     * Name of the most recently clicked course, passed on to startRecordVideo.
     */
    private String name;

    @Override
    protected int getContentView() {
        return R.layout.activity_tutorial;
    }

    @Override
    protected void init() {
        tvTitle.setText("补习");
        courseList = new ArrayList<>();
        // Only pull-to-refresh is used and load-more is switched off, so onLoadMore is left empty.
        easyRefresh.setLoadMoreModel(LoadModel.NONE);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TutorialAdapter(R.layout.home_recycle_school_layout, courseList);
        rvContent.setAdapter(adapter);
        // Without a network the list stays empty and only a toast is shown; the user can pull to
        // refresh later.
        if (Utils.isNetworkAvailable(this)) {
            getRemediationList();
        } else {
            Toast.makeText(mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        easyRefresh.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }
            @Override
            public void onRefreshing() {
                if (Utils.isNetworkAvailable(TutorialActivity.this)) {
                    // Rows are cleared first because the fetch appends with addData. Without this,
                    // each refresh would duplicate the whole list.
                    courseList.clear();
                    adapter.notifyDataSetChanged();
                    Log.e("TAG", "手动刷新了一次");
                    getRemediationList();
                } else {
                    // No request is started when offline, so the spinner is stopped here or it
                    // would keep spinning.
                    if (easyRefresh == null) return;
                    if (easyRefresh.isRefreshing()) {
                        easyRefresh.refreshComplete();
                    }
                    Toast.makeText(mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position comes from the adapter, so it indexes the same list the adapter was
                // built on.
                NewRemediationEntity.RemediationBean dataBean = courseList.get(position);
                NameColorUtils.setYoung(dataBean.getYoung());
                name = dataBean.getCourseName();
                startRecordVideo(dataBean.getKpointId(), dataBean.getCourseId(), name);
            }
        });
    }

    /**
     * 讲课回看接口
     */
    public void startRecordVideo(int kpointId, int courseId, String name) {
        // Requests playback info for kpointId within courseId. The loading dialog shown here is
        // closed by onCompleted or by onError.
        Log.e("补习列表进补习参数", kpointId + "    " + courseId + "    " + name);
        showLoadingDialog();
        RetrofitClient.getInstance(ThemeDetialApi.class, RetrofitClient.appUrl)
                .getRecordVideoUrl(courseId, kpointId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DibblingVideoUrlMainEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Logger.e(e.toString());
                        Toast.makeText(TutorialActivity.this.mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(DibblingVideoUrlMainEntity s) {
                        // For example, errorCode "0" with videotype "zego" and authority granted
                        // opens NomalDetialActivity. errorCode "0" with any other or missing
                        // videotype shows a please-wait toast. Any other errorCode shows the
                        // server's message.
                        if (s.getErrorCode().equals("0")) {
                            if (s.getData() != null && s.getData().getUserNumber() != null) {
                                // userNumber is stored in a static field on ZegoTutoringUtil that
                                // other code can read. It is left unchanged when the response has
                                // no data or no user number.
                                ZegoTutoringUtil.userNumber = s.getData().getUserNumber();
                            }
                            String videotype = s.getData() != null ? s.getData().getVideotype() : null;
                            if ("zego".equals(videotype) || "alivideo".equals(videotype)) {
                                // When authority is not granted, nothing is opened and no message
                                // is shown.
                                if (SPUtil.getAuthority(TutorialActivity.this)) {
                                    Intent intent = new Intent(mContext, NomalDetialActivity.class);
                                    intent.putExtra("courseId", courseId);
                                    intent.putExtra("kpointId", kpointId);
                                    // These fixed extras are always sent together with the course
                                    // id, point id and name.
                                    intent.putExtra("liveBroadcastType", 1);
                                    intent.putExtra("TutoringAndReview", 0);
                                    intent.putExtra("classname", name);
                                    TutorialActivity.this.startActivity(intent);
                                }
                            } else {//其他平台
                                Utils.setToast(TutorialActivity.this.mContext, "正在生成回放课，请稍等...");
                            }
                        } else {
                            Toast.makeText(TutorialActivity.this.mContext, s.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fetches the full course list on the io scheduler. Results are appended, so callers clear
     * courseList first when reloading.
     */
    private void getRemediationList() {
        RetrofitClient.getInstance(HomeApi.class, RetrofitClient.appUrl)
                .getRemediationList("application/json; charset=UTF-8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewRemediationEntity>() {
                    @Override
                    public void onCompleted() {
                        // The null check covers a response that arrives after the views were
                        // unbound.
                        if (easyRefresh != null && easyRefresh.isRefreshing()) {
                            easyRefresh.refreshComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // finally makes sure the dialog is closed and the error is logged even
                        // when the early return is taken.
                        try {
                            if (easyRefresh == null) return;
                            if (easyRefresh.isRefreshing()) {
                                easyRefresh.refreshComplete();
                            }
                        } finally {
                            dismissLoadingDialog();
                            Logger.e(e.toString());
                        }

                    }

                    @Override
                    public void onNext(NewRemediationEntity remediationEntity) {
                        // Putting the constant first tolerates a null errorCode, which then falls
                        // to the network-error toast.
                        if ("0".equals(remediationEntity.getErrorCode())) {
                            dismissLoadingDialog();
                            if (adapter != null) {
                                // A null or empty data list shows the placeholder views and
                                // returns without touching the adapter. A non-empty list hides
                                // them and is appended.
                                if (remediationEntity.getData() == null || remediationEntity.getData().isEmpty()) {
                                    if (ivDefault != null) {
                                        ivDefault.setVisibility(View.VISIBLE);
                                    }
                                    tvDefault.setVisibility(View.VISIBLE);
                                    return;
                                } else {
                                    if (ivDefault != null) {
                                        ivDefault.setVisibility(View.GONE);
                                    }
                                    tvDefault.setVisibility(View.GONE);
                                }
                                adapter.addData(remediationEntity.getData());
                            } else {
                                Toast.makeText(TutorialActivity.this, remediationEntity.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(TutorialActivity.this, "网络错误:" + remediationEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Called by the view binding when the back icon is clicked.
     */
    public void onViewClicked() {
        finish();
    }

    @Override
    protected BasePresenter initPresenter() {
        // There is no presenter; this activity makes its requests directly.
        return null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads each time the activity returns from the stopped state, for example after coming
        // back from NomalDetialActivity. The list is cleared first so addData does not duplicate
        // rows.
        if (Utils.isNetworkAvailable(this)) {
            courseList.clear();
            adapter.notifyDataSetChanged();
            getRemediationList();
        } else {
            if (easyRefresh == null) return;
            if (easyRefresh.isRefreshing()) {
                easyRefresh.refreshComplete();
            }
        }
    }
}
