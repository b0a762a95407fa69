/*
 * Lists a course's catalog entries, starts the chosen video only when it is free or already
 * bought, and reports how many seconds were watched to the server. A main-thread Handler ticks
 * once a second while the player is in state 3, adding to timer. A switch to another point, the
 * player reaching state 6, or onPause sends timer for kpointId. Unsent records are kept as JSON
 * under the "timer_record" key, and checkTimer sends one again when the view is set up. A
 * successful reply marks the stored record as submitted, with its times set to zero.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jzvd.JzvdStd;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.ResourseInfoEntity;
import com.example.administrator.crossingschool.entity.extract.TimerBean;
import com.example.administrator.crossingschool.net.api.LiveVideoApi;
import com.example.administrator.crossingschool.net.api.SchoolApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.adapter.ResourseCatalogAdapter;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentResourseCatalog extends BaseFragment implements ResourseCatalogAdapter.OnVideoClickListener {

    /**
     * Never assigned in this class; initData uses it straight away, so it must be set before
     * initData runs.
     */
    RecyclerView courseTableRecycle;

    private ResourseCatalogAdapter adapter;
    /**
     * The adapter holds this same list, so setData refills it in place and then needs only
     * notifyDataSetChanged.
     */
    private List<ResourseInfoEntity.EntityBean.ResourceDetailBean.DetailListBean> detailList;
    /**
     * Price and purchase flag decide onVideoClick: a price above 0 needs haveBuy to be true before
     * anything plays.
     */
    private int currentPrice;
    private boolean haveBuy;
    /**
     * The player clicked last; each Handler tick reads its currentState and does nothing while it
     * is null.
     */
    private JzvdStd videoplayer;
    /**
     * Holds the request built by the TimerBean overload of submitWatchTime; each call replaces it.
     */
    private Observable<ResponseBody> observable;
    /**
     * The point whose seconds timer is counting, with 0 meaning none yet. On a switch it keeps the
     * old id until the submit for that point finishes.
     */
    private int kpointId = 0;
    private int userId;
    private int courseId;
    /**
     * Seconds counted by the handler tick. It is reset to 0 when a submit for the current point
     * finishes, whether it succeeds or fails, and when onPause hands it to a submit.
     */
    private int timer = 0;//播放时长
    /**
     * Written by onPause and by the success path of the int overload; created from
     * TimerBean.getInstance() on first use.
     */
    private TimerBean timerBean;

    public static FragmentResourseCatalog newInstance() {
        return new FragmentResourseCatalog();
    }

    @Override
    protected void initView() {
        // A record stored by an earlier onPause whose submit never succeeded is sent again here.
        checkTimer();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_course_table;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read once at setup, with 0 as the default, and sent with every submit.
        userId = SPUtil.getIntExtra(mContext, "user_id", 0);
        detailList = new ArrayList<>();
        courseTableRecycle.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ResourseCatalogAdapter(R.layout.item_course_table, detailList);
        courseTableRecycle.setAdapter(adapter);
        adapter.setOnVideoClickListener(this);
    }

    /**
     * Call only after initData, which creates detailList and adapter. The course id, price and
     * purchase flag all come from the same entity and are read by later clicks and submits.
     */
    public void setData(ResourseInfoEntity.EntityBean entityBean) {
        detailList.clear();
        detailList.addAll(entityBean.getResourceDetail().getDetailList());
        currentPrice = entityBean.getResourceDetail().getCurrentPrice();
        haveBuy = entityBean.isHaveBuy();
        courseId = entityBean.getResourceDetail().getCourseId();
        adapter.notifyDataSetChanged();
    }

    private void checkTimer() {
        // A missing record (default "") is skipped, and so is a record already marked submitted,
        // so a successful submit is not repeated.
        String timer_record = SPUtil.getStringExtra(mContext, "timer_record", "");
        if (!TextUtils.isEmpty(timer_record)) {
            Gson gson = new Gson();
            TimerBean timerBean = gson.fromJson(timer_record, TimerBean.class);
            if (!timerBean.isSubmit()) {
                submitWatchTime(timerBean);
            }
        }
    }

    /**
     * Play type 4 goes to SchoolApi.submitWatchTime with playTime only; any other type goes to
     * LiveVideoApi.addCreditHistory, which also takes totalPlayTime and the type. onPause always
     * stores type 4.
     */
    private void submitWatchTime(final TimerBean timerBean) {
        Log.e("TAG", "submitWatchTime: KpointId=" + timerBean.getKpointId() + "  PlayTime=" + timerBean.getPlayTime()+"           type:"+timerBean.getPlayType());
        if (timerBean.getPlayType() == 4) {
            observable = RetrofitClient.getInstance(SchoolApi.class, null)
                    .submitWatchTime(timerBean.getCourseId(), timerBean.getKpointId(), timerBean.getUserId(), timerBean.getPlayTime(), Utils.getToken(), Utils.getCurTimeLong());
        } else {
            observable = RetrofitClient.getInstance(LiveVideoApi.class, null)
                    .addCreditHistory(String.valueOf(timerBean.getKpointId()), timerBean.getUserId(), timerBean.getCourseId(), timerBean.getPlayTime(), timerBean.getTotalPlayTime(), timerBean.getPlayType(),
                            Utils.getToken(), Utils.getCurTimeLong());
        }
        // The request runs on the io scheduler and callbacks come back on the main thread, so
        // onNext runs after the calling method has returned.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        Log.i("TAG", "提交用时onCompleted: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "提交用时onError: "+e.getMessage() );
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // An unparsable body or a missing "success" key throws, the exception is
                        // caught below, and the stored record stays unsubmitted for checkTimer to
                        // send again.
                        try {
                            String response = new String(responseBody.bytes());
                            Log.e("TAG", "提交用时onNext: " + response);
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // Marks the passed record submitted with zero times, copies it
                                // into the TimerBean.getInstance() object and stores that, so
                                // checkTimer skips it next time.
                                TimerBean timerBean1 = TimerBean.getInstance();
                                timerBean.setSubmit(true);
                                timerBean.setTotalPlayTime(0);
                                timerBean.setPlayTime(0);
                                timerBean1.copy(timerBean);
                                Gson gson = new Gson();
                                String toJson = gson.toJson(timerBean1);
                                SPUtil.putStringExtra(BaseApplication.getApplication(), "timer_record", toJson);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    /**
     * Each message 13 is one poll. In state 3 every tick adds one second, so five ticks while
     * playing leave timer at 5. The hasMessages check keeps only one tick pending even when
     * onVideoClick posts another. State 6 submits and posts nothing, and any state other than 3,
     * 6, 1 or 0 posts nothing either, so the loop stops until the next onVideoClick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 13 && videoplayer != null) {
                Log.e("TAG", "handleMessage   currentState==" + videoplayer.currentState);
                // 播放器状态：3 计时，6 提交，1、0 继续轮询
                if (videoplayer.currentState == 3) {
                    timer++;
                    Log.e("TAG", "handleMessage: " + timer);
                    if (!handler.hasMessages(13)) {
                        sendEmptyMessageDelayed(13, 1000);
                    }
                } else if (videoplayer.currentState == 6) {
                    submitWatchTime(kpointId);
                } else if (videoplayer.currentState == 1 || videoplayer.currentState == 0) {
                    if (!handler.hasMessages(13)) {
                        sendEmptyMessageDelayed(13, 1000);
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Removing queued messages stops the tick loop from running after the fragment is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onVideoClick(JzvdStd jzvdStd, int kpoint) {
        videoplayer = jzvdStd;
        // Clicking the same point again neither submits nor resets timer. The first click only
        // records the point.
        if (kpointId != kpoint) {
            if (kpointId > 0) {
                // The new id is passed, but the int overload sends the old kpointId with the
                // current timer and switches kpointId to the new id only in its callbacks.
                submitWatchTime(kpoint);
            } else {
                kpointId = kpoint;
            }
        }
        // Content priced at 0 or below always plays. Paid content plays only when bought;
        // otherwise a toast is shown and no tick starts.
        if (currentPrice > 0) {
            if (haveBuy) {//购买了才能看
                jzvdStd.onClick(jzvdStd.startButton);
                // Starts the polling loop; the first tick checks the player state right away.
                handler.sendEmptyMessage(13);
            } else {
                Toast.makeText(mContext, "请购买后观看", Toast.LENGTH_SHORT).show();
            }
        } else {
            jzvdStd.onClick(jzvdStd.startButton);
            handler.sendEmptyMessage(13);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing is stored or sent when no seconds were counted.
        if (timer > 0) {
            if (timerBean == null) {
                timerBean = TimerBean.getInstance();
            }
            // The record is marked unsubmitted, with play type 4 and the counted seconds as both
            // play time and total time.
            timerBean.setSubmit(false);
            timerBean.setUserId(userId);
            timerBean.setCourseId(courseId);
            timerBean.setKpointId(kpointId);
            timerBean.setPlayTime(timer);
            timerBean.setPlayType(4);
            timerBean.setTotalPlayTime(timer);
            Gson gson = new Gson();
            String toJson = gson.toJson(timerBean);
            // The request starts first, but its onNext runs later on the main thread, so the
            // unsubmitted record written just below is already stored when a success reply
            // overwrites it as submitted.
            submitWatchTime(timerBean);
            SPUtil.putStringExtra(mContext, "timer_record", toJson);
            // Cleared at once so seconds already handed to this submit are not counted again.
            timer = 0;
        }
    }

    /**
     * Sends the current kpointId and timer, not the id parameter. Once the request completes or
     * fails, kpointId becomes id and timer is set to 0, whatever was counted while the request was
     * running.
     */
    private void submitWatchTime(int id) {
        RetrofitClient.getInstance(SchoolApi.class, null)
                .submitWatchTime(courseId, kpointId, userId, timer, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        kpointId = id;
                        timer = 0;
                    }

                    @Override
                    public void onError(Throwable e) {
                        kpointId = id;
                        timer = 0;
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String response = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(response);
                            boolean success = jsonObject.getBoolean("success");
                            // On success the field timerBean is stored as submitted with zero
                            // times. Its point and course ids are whatever was last set on it, and
                            // if onPause never ran it comes straight from TimerBean.getInstance().
                            if (success) {
                                if (timerBean == null) {
                                    timerBean = TimerBean.getInstance();
                                }
                                timer = 0;
                                timerBean.setPlayTime(0);
                                timerBean.setTotalPlayTime(0);
                                timerBean.setSubmit(true);
                                Gson gson = new Gson();
                                String toJson = gson.toJson(timerBean);
                                SPUtil.putStringExtra(BaseApplication.getApplication(), "timer_record", toJson);
                            }
                            Log.e("TAG", "onNext: response=" + response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

}
