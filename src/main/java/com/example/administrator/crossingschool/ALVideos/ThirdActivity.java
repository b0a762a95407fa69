/*
 * Shows a paged two-column grid of video templates for one category or search condition, and loads
 * more when the user scrolls to the bottom. onCreate reads the category id, hasChildren flag and
 * condition from the intent, sets up the list and requests page 1; the scroll listener requests
 * each later page, which is appended to the same adapter. Three Boolean flags gate loading:
 * isagain blocks requests while one is pending or after an empty page, isrenovate enforces a
 * cooldown between scroll loads, and isPoint throttles the waiting notice. Timer threads reset the
 * last two, while the network callbacks run on the main thread.
 */
package com.example.administrator.crossingschool.ALVideos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.crossingschool.ALVideos.Api.PageListApi;
import com.example.administrator.crossingschool.ALVideos.ApiEntity.SendEntity;
import com.example.administrator.crossingschool.ALVideos.Entity.PageListEntity;
import com.example.administrator.crossingschool.ALVideos.adapter.WaterFallAdapter;
import com.example.administrator.crossingschool.ALVideos.fourthUtils.SplicingUtil;
import com.example.administrator.crossingschool.ALVideos.utils.ScreenUtils;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.SPUtil;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThirdActivity extends AppCompatActivity implements View.OnClickListener{

    private RecyclerView recycler_view;
    private final String TAG = "ThirdActivity";
    private TextView name_picture_book;
    /**
     * Null when the intent carried no id or 0, so the request names no category, since Gson leaves
     * null fields out of the JSON by default.
     */
    private Integer id;
    private Boolean hasChildren;
    private String condition;
    private Context mContext;
    /**
     * Last page asked for; starts at 1, is raised before each scroll load and is lowered again
     * when that load fails.
     */
    private int page = 1;
    private WaterFallAdapter waterFallAdapter;
    private Boolean isagain = false;  //防抖  false为可请求模式  true不可请求
    /**
     * Cooldown in milliseconds after each scroll load before another load may start.
     */
    private final long renovateTime = 1000;
    /**
     * False during the renovateTime cooldown; a Timer sets it back to true.
     */
    private Boolean isrenovate = true;
    /**
     * False for 1.5 s after a bottom scroll is blocked, so repeated blocked scrolls show the
     * notice at most that often.
     */
    private Boolean isPoint = true;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third);
        Log.e("20230421初始化","1");
        // Passed to the first data call below, so page 1 builds the grid adapter instead of
        // appending to one.
        ScreenUtils.IsFirst = true;
        mContext = this;
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        // 0 is the extra's default, so a missing id and an id of 0 both become null.
        if (id == 0) id = null;
        hasChildren = intent.getBooleanExtra("hasChildren", false);
        condition = intent.getStringExtra("condition");

        // The title comes from a static field in ScreenUtils, not from the intent.
        name = ScreenUtils.name;

        init();
        // isagain is still false on a fresh activity, so page 1 is always requested here.
        if(!isagain) data(page,condition,id,hasChildren,ScreenUtils.IsFirst);

        int width = getWindowManager().getDefaultDisplay().getWidth();//获取屏幕宽度 main原生分辨率
        int height = getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
         // Screen size in pixels is stored in static fields of SplicingUtil, shared across the app
         // process.
         SplicingUtil.width = width;
         SplicingUtil.height = height;
        Log.e(TAG, "  屏幕宽高  " + SplicingUtil.width + "   " + SplicingUtil.height);

        // The activity stays open only when the stored isExit preference is "true"; otherwise it
        // finishes just after the first request has started.
        if (SPUtil.getStringExtra(BaseApplication.applicationContext, "isExit", "").equals("true")) {
            Log.e("20230421返回3", "正常退回");
        } else {
            Log.e("20230421返回3", "不正常退回");
            finish();
        }
    }

    public void init(){
        recycler_view = findViewById(R.id.recycler_view);
        name_picture_book = findViewById(R.id.name_picture_book);
        if(name != null)  name_picture_book.setText(name);
        findViewById(R.id.img_return).setOnClickListener(this);

        // A plain linear layout until the first page arrives; setData then replaces it with the
        // two-column grid.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(layoutManager);

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down, that is,
                // the last row is in view.
                boolean isBottom = !recyclerView.canScrollVertically(1);//1检查能否继续向下滚动
                if (isBottom && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Either a request is pending, the last page was empty, or the cooldown is
                    // running; no load starts, only the throttled notice.
                    if(isagain || !isrenovate){
                        if(isPoint){
                            isPoint = false;
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    isPoint = true;
                                }
                            };
                            new Timer().schedule(task,1500);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The notice appears only during the cooldown, not while a
                                    // request is pending or after the list has ended.
                                    if(!isagain)
                                        Toast.makeText(mContext,"请稍等，正在加载...",Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }else{
                        // The cooldown starts before the request, so bottom scrolls within
                        // renovateTime cannot start a second load.
                        isrenovate = false;
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                isrenovate = true;
                            }
                        };
                        new Timer().schedule(task,renovateTime);
                        // Example: once page 1 has loaded this asks for page 2; if that fails,
                        // onError lowers page back to 1 and the next scroll asks for 2 again.
                        page++;
                        data(page,condition,id,hasChildren,false);
                    }
                }
            }
        });

    }

    //第一次调用
    public void setData(PageListEntity mpageListEntity) {
        // First page: switches to a two-column vertical staggered grid and creates the adapter
        // that later pages append to.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        waterFallAdapter = new WaterFallAdapter(this, mpageListEntity);
        recycler_view.setAdapter(waterFallAdapter);
    }

    //第二次调用
    public void setData2(PageListEntity mpageListEntity) {
        // Relies on setData having run, since waterFallAdapter is created only there; passes the
        // new items and their count.
        waterFallAdapter.addItem(mpageListEntity.getData(),mpageListEntity.getData().size());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_return:
                finish();
                break;
        }
    }

    /**
     * Sets isagain to true. A response with a non-empty list clears it, so after an empty page
     * further scroll loads are skipped. A failed later page is cleared too and asked for again by
     * the next scroll.
     */
    public void data(Integer page,String condition,Integer cId,Boolean hasChildren,Boolean isFirst){
        isagain = true;
        SendEntity sendEntity = new SendEntity();
        sendEntity.setPage(page);
        sendEntity.setCondition(condition);
        sendEntity.setcId(cId);
        sendEntity.setHasChildren(hasChildren);
        Gson gson = new Gson();
        String Json = gson.toJson(sendEntity);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, Json);
        // The header repeats the body's JSON media type; the call runs on the IO scheduler and
        // results arrive on the main thread, so the callbacks may touch views.
        Observable<PageListEntity> observable = RetrofitClient.getInstance(PageListApi.class,RetrofitClient.appUrl).getSend("application/json; charset=UTF-8",body);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PageListEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG,""+e.toString());
                        if (!isFirst) {
                            // Undoes the page++ from the scroll listener so that the same page is
                            // requested again.
                            ThirdActivity.this.page--;
                            isagain = false;
                        }
                    }

                    @Override
                    public void onNext(PageListEntity mpageListEntity) {
                        Log.e(TAG,""+mpageListEntity.toString());
                        MainUtils.setLog(mpageListEntity.toString());
                        Log.e(TAG,"模板个数"+(mpageListEntity.getData() == null ? 0 : mpageListEntity.getData().size()));
                        // An empty page, or a reply without a list, means there are no more
                        // results. isagain stays true, which stops later scroll loads.
                        if (mpageListEntity.getData() == null || mpageListEntity.getData().isEmpty()) {
                            Toast.makeText(mContext, "暂时没有更多了", Toast.LENGTH_SHORT).show();
                        } else {
                            isagain = false;
                        }

                        // Items are shown only when errorCode is "0" and the list is non-empty;
                        // isagain was already set above from the list alone.
                        if ("0".equals(mpageListEntity.getErrorCode())) {
                            if (mpageListEntity.getData() != null && mpageListEntity.getData().isEmpty() != true){
                                if(isFirst){
                                    setData(mpageListEntity);
                                }else{
                                    setData2(mpageListEntity);
                                }
                            }
                        }
                    }
                });
    }



    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
