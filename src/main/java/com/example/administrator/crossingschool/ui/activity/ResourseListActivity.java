/*
 * Pages through resources for a week id or a search name, up to ten items per request from
 * SchoolApi, shown in a RecyclerView. init builds the adapter over the shared resourseList and
 * wires pull-to-refresh to page 1 and load-more to the next page; initData loads page 1. Each
 * response replaces or extends the list and records the server's current and total page counts,
 * which decide whether load-more fetches again. Tapping an item opens its detail for members and
 * shows a dialog otherwise.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.ResourseListEntity;
import com.example.administrator.crossingschool.entity.extract.ResourseBean;
import com.example.administrator.crossingschool.net.api.SchoolApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.adapter.ResourseAdapter;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 资料列表: the resources of one week (extra "weekId") or of a search keyword (extra "name"), a
 * page at a time. The view fields are assigned by ResourseListActivity_ViewBinding.
 */
public class ResourseListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    ImageView ivBack;
    TextView tvTitle;
    RecyclerView rvContent;
    EasyRefreshLayout easylayout;

    /**
     * Sent to the server as the string page size, 10 items per request.
     */
    private static final String PAGE_SIZE = "10";
    private String weekId;
    private String name;
    /**
     * currentPage and totalPageSize both start at 1, so a load-more before the first response
     * reports that nothing more is available.
     */
    private int currentPage = 1;
    private int totalPageSize = 1;
    /**
     * The adapter holds this same list object, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<ResourseBean> resourseList;
    private ResourseAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_resourse_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        weekId = getIntent().getStringExtra("weekId");
        name = getIntent().getStringExtra("name");
        tvTitle.setText(TextUtils.isEmpty(name) ? "资料列表" : "搜索：" + name);
        resourseList = new ArrayList<>();
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ResourseAdapter(R.layout.item_resourse, resourseList);
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        easylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Example: after page 2 of 5, currentPage is 2 and load-more fetches page 3; at
                // page 5 of 5 it ends the spinner and toasts instead.
                if (currentPage < totalPageSize) {
                    getResourseList(currentPage + 1);
                } else {
                    easylayout.loadMoreComplete();
                    Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRefreshing() {
                getResourseList(1);
            }
        });
    }

    @Override
    protected void initData() {
        getResourseList(1);
    }

    /**
     * Page 1 replaces the list; later pages are appended.
     */
    private void getResourseList(final int page) {
        // Offline, the spinners are stopped at once because no response will arrive to end them.
        if (!Utils.isNetworkAvailable(this)) {
            stopRefresh();
            Toast.makeText(mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog();
        // An empty weekId or name is sent as null.
        RetrofitClient.getInstance(SchoolApi.class, null)
                .getResourseList(TextUtils.isEmpty(weekId) ? null : weekId, TextUtils.isEmpty(name) ? null : name,
                        page, PAGE_SIZE, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResourseListEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                        stopRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        stopRefresh();
                        Logger.e("resourseList" + e.toString());
                    }

                    @Override
                    public void onNext(ResourseListEntity entity) {
                        if (entity.isSuccess()) {
                            // Clearing only for page 1 lets later pages append, while a refresh
                            // starts the list over.
                            if (page == 1) {
                                resourseList.clear();
                            }
                            // A null course list on success adds nothing, but the page counters
                            // below are still updated.
                            if (entity.getEntity().getCourseList() != null) {
                                resourseList.addAll(entity.getEntity().getCourseList());
                            }
                            // Without page info the counters keep their previous values.
                            if (entity.getEntity().getPage() != null) {
                                currentPage = entity.getEntity().getPage().getCurrentPage();
                                totalPageSize = entity.getEntity().getPage().getTotalPageSize();
                            }
                            adapter.notifyDataSetChanged();
                            // Toasts when the list is still empty after this response, for example
                            // an empty first page.
                            if (resourseList.isEmpty()) {
                                Toast.makeText(mContext, "暂无资料", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, entity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Ends whichever spinner is running; it is called on every exit path of getResourseList,
     * including the offline return, and the null check covers a layout that was not bound.
     */
    private void stopRefresh() {
        if (easylayout == null) return;
        if (easylayout.isRefreshing()) {
            easylayout.refreshComplete();
        }
        if (easylayout.isLoading()) {
            easylayout.loadMoreComplete();
        }
    }

    /**
     * As in the resource library: members open the detail, others are asked to join.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The stored flag defaults to "no", and any other value, even an empty one, counts as a
        // member; for example "yes" opens ResourseInfoActivity with the item's courseId.
        String exclusive = SPUtil.getStringExtra(mContext, "user_hasmember", "no");
        if (!TextUtils.equals(exclusive, "no")) { // 为会员
            Intent intent = new Intent(mContext, ResourseInfoActivity.class);
            intent.putExtra("courseId", resourseList.get(position).getCourseId());
            startActivity(intent);
        } else {
            // Non-members get only this one-button prompt; no screen is opened.
            DialogUtil.showSingleButtonDialog(mContext, null, "激活会员", "确定", null);
        }
    }

    /**
     * Bound to the back button by ResourseListActivity_ViewBinding.
     */
    public void onViewClicked() {
        finish();
    }
}
