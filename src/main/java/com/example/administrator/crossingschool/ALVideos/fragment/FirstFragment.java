/*
 * Shows a two-column staggered grid of list items and pages more in when the user scrolls to the
 * bottom. The host passes the first page and the request parameters to setData, which rebuilds the
 * adapter and the scroll listener. The listener calls data, which posts the same condition, cId
 * and hasChildren with the next page number as JSON and appends any returned items to the adapter.
 * Three flags gate loading: isagain blocks while a request is out or after an empty page,
 * isrenovate spaces requests at least a second apart, and isPoint limits the wait toast to one per
 * 1.5 seconds.
 */
package com.example.administrator.crossingschool.ALVideos.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.administrator.crossingschool.ALVideos.Api.PageListApi;
import com.example.administrator.crossingschool.ALVideos.ApiEntity.SendEntity;
import com.example.administrator.crossingschool.ALVideos.Entity.PageListEntity;
import com.example.administrator.crossingschool.ALVideos.adapter.WaterFallAdapter;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FirstFragment extends Fragment {
    /**
     * First page handed in by setData; it is only used to build the adapter in setUp.
     */
    private PageListEntity mpageListEntity;
    private RecyclerView recycler_view;
    private WaterFallAdapter waterFallAdapter;
    private String condition;
    private Integer cId;
    private Boolean hasChildren;
    private final String TAG = "FirstFragment";
    /**
     * True from the moment data sends a request until a non-empty page arrives or the request
     * fails; while true, bottom scrolls send nothing.
     */
    private Boolean isagain = false;
    /**
     * Number of the last page requested; setData resets it to 1, so the first bottom scroll asks
     * for page 2.
     */
    private int page = 1;
    /**
     * Cleared for 1.5 seconds after each blocked bottom scroll so the wait toast is not stacked;
     * volatile because a Timer thread sets it back.
     */
    private volatile Boolean isPoint = true;

    //是否刷新加载更多
    private volatile Boolean isrenovate = true;

    //刷新时间
    private final long renovateTime = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        recycler_view = view.findViewById(R.id.recycler_view);

        return view;
    }

    /**
     * Must be called after onCreateView, since setUp uses the recycler_view found there.
     */
    public void setData(PageListEntity pageListEntity, String condition, Integer cId, Boolean hasChildren) {
        this.mpageListEntity = pageListEntity;
        this.condition = condition;
        this.cId = cId;
        this.hasChildren = hasChildren;
        // New data starts its own paging: the page given here is page 1.
        page = 1;
        isagain = false;
        setUp();
    }

    public void setUp() {
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        waterFallAdapter = new WaterFallAdapter(getContext(), mpageListEntity);
        recycler_view.setAdapter(waterFallAdapter);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling has stopped with the list unable to move further down.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 已经到达底部，添加新的数据项目
                    if (!isagain && isrenovate) {
                        Log.e(TAG, "加载更多");
                        // The page is advanced before the request and onError steps it back, e.g.
                        // page 3 failing returns the counter to 2, so the next bottom scroll asks
                        // for 3 again.
                        page++;
                        //获取数据
                        isrenovate = false;

                        // Reopens the isrenovate gate after renovateTime (1000 ms); the task
                        // cancels its own Timer so the timer thread ends after this one run.
                        final Timer timer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                isrenovate = true;
                                timer.cancel();
                            }
                        };
                        timer.schedule(timerTask, renovateTime);
                        //刷新

                        data(page, condition, cId, hasChildren);
                    } else {
                        if (isPoint) {
                            isPoint = false;
                            final Timer timer = new Timer();
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    isPoint = true;
                                    timer.cancel();
                                }
                            };
                            timer.schedule(timerTask, 1500);
                            // The toast shows only when the one-second gate blocked the load, not
                            // when isagain is set by an outstanding request or an empty page.
                            if (!isagain) {
                                Toast.makeText(getContext(), "请稍等，正在加载...", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                }
            }
        });
    }

    //新的数据
    public void data(int page, String condition, int cId, Boolean hasChildren) {
        // Blocks further loads until a non-empty page arrives. An empty page leaves this true, so
        // later bottom scrolls send no request and only the toast branch can run. A failed page is
        // asked for again by the next bottom scroll.
        isagain = true;
        SendEntity sendEntity = new SendEntity();
        sendEntity.setPage(page);
        sendEntity.setCondition(condition);
        sendEntity.setcId(cId);
        sendEntity.setHasChildren(hasChildren);

        String jsonData = new Gson().toJson(sendEntity);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonData);
        // The request runs on the io scheduler and the result is delivered on the main thread,
        // where the toasts and the adapter are touched.
        RetrofitClient.getInstance(PageListApi.class, RetrofitClient.appUrl)
                .getSend("application/json; charset=UTF-8", requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PageListEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("FirstFragment", e.toString());
                        FirstFragment.this.page--;
                        isagain = false;
                    }

                    @Override
                    public void onNext(PageListEntity pageListEntity) {
                        // Any non-empty page reopens loading even if its errorCode is not "0";
                        // then its items are not added but page stays advanced.
                        if (pageListEntity.getData() == null || pageListEntity.getData().isEmpty()) {
                            if (getContext() != null) {
                                Toast.makeText(getContext(), "暂时没有更多了", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            isagain = false;
                        }


                        if ("0".equals(pageListEntity.getErrorCode())) {
                            if (pageListEntity.getData() != null && !pageListEntity.getData().isEmpty()) {
                                // addItem receives the new items and their count; only pages with
                                // errorCode "0" reach it.
                                waterFallAdapter.addItem(pageListEntity.getData(), pageListEntity.getData().size());
                            }
                        }
                    }
                });
    }


}
