/*
 * Full-screen landscape activity that plays one node's video. When the player reports completion,
 * it tells the server the video finished and moves on to PintuActicity. onCreate reads tripId,
 * nodeId, videoUrl and cityName from the launching Intent and the user id from SPUtil. It
 * registers itself with CallBackUtils as a CustomJzvd.CallBack and then starts playback in init.
 * doSomeThing does the rest: it fires the finishVideo request, passes the same ids plus cityName
 * to PintuActicity and finishes this activity without waiting for the server's reply. Playback is
 * released in onPause.
 */
package com.example.administrator.crossingschool.UWorld;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.UWorld.API.UWorldMainAPI;
import com.example.administrator.crossingschool.UWorld.UEntity.finishVideoEntity;
import com.example.administrator.crossingschool.UWorld.UUtils.CallBackUtils;
import com.example.administrator.crossingschool.UWorld.view.CustomJzvd;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.my.ZegoLogHelper;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.StatusBarUtil;
import com.example.administrator.crossingschool.util.Utils;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JiaoZiActivity extends AppCompatActivity implements CustomJzvd.CallBack{
    private final String TAG = JiaoZiActivity.class.getSimpleName();
    private CustomJzvd videoplayer;
    /**
     * Filled once from Intent extras in onCreate; a missing extra stays null and is still sent to
     * the server and passed on.
     */
    private String tripId, nodeId, videoUrl, cityName;
    /**
     * Read from SPUtil under user_id, defaulting to 0 when nothing is stored.
     */
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_jiaozi);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.rotationAnimation = 0x00000003;//添加横竖屏幕旋转方式的属性
        getWindow().setAttributes(attrs);
        StatusBarUtil.setActivityTranslucent(this);
        //隐藏虚拟按键
        CallBackUtils.setCallBack(this);
        hideBottomUIMenu();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //屏幕横向
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        userId = SPUtil.getIntExtra(JiaoZiActivity.this, "user_id", 0);
        videoplayer = (CustomJzvd) findViewById(R.id.videoplayer111);
        Intent intent = getIntent();
        tripId = intent.getStringExtra("tripId");
        nodeId = intent.getStringExtra("nodeId");
        videoUrl = intent.getStringExtra("videoUrl");
        cityName = intent.getStringExtra("cityName");

        ZegoLogHelper.setLog("饺子播放器收到的参数");
        ZegoLogHelper.setLog("tripId" + tripId);
        ZegoLogHelper.setLog("nodeId" + nodeId);
        ZegoLogHelper.setLog("videoUrl" + videoUrl);

        // Playback starts only after every extra has been read, because init needs videoUrl and
        // the completion path later needs the ids.
        init(videoUrl);
    }


    public void init(String url) {
        // SAVE_PROGRESS is a static flag of the player library, so turning it off here affects
        // every Jzvd player in the process, not only this one.
        cn.jzvd.Jzvd.SAVE_PROGRESS = false;//不实用进度缓存
        JzvdStd.FULLSCREEN_ORIENTATION = 0;
        videoplayer.setUp(url
                , "", 0);
        videoplayer.batteryLevel.setVisibility(View.GONE);//去掉电池电量

        videoplayer.startVideo();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // releaseAllVideos stops and frees every player, so leaving the activity even briefly ends
        // playback. Returning does not restart the video, because init runs only from onCreate.
        cn.jzvd.JzvdStd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When backPress returns true the player has handled the event itself, so the activity
        // stays open.
        if (cn.jzvd.JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    //隐藏返回键
    protected void hideBottomUIMenu() {
        Window _window = getWindow();    //隐藏虚拟按键(home)
        WindowManager.LayoutParams params = _window.getAttributes();
        // HIDE_NAVIGATION alone would let any touch bring the navigation bar back; adding
        // IMMERSIVE keeps it hidden while the user interacts.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE; //hide navigation bar
        _window.setAttributes(params);
    }


    //视频播放完成调用
    public void finishVideo() {
        // A fresh token and the current time are fetched for each call, so each report carries its
        // own tokenTime.
        Observable<finishVideoEntity> finishVideo =
                RetrofitClient.getInstance(UWorldMainAPI.class, RetrofitClient.appUrl).finishVideo(userId,
                        tripId, nodeId, Utils.getToken(), Utils.getCurTimeLong());
        // The HTTP call runs on the IO scheduler and its result comes back on the main thread. The
        // returned Subscription is not kept, so the request carries on after this activity
        // finishes.
        finishVideo.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<finishVideoEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed report is only logged; by then the user has already been moved
                        // on to PintuActicity and is not told.
                        Log.e(TAG, "播放完毕 错误" + e.toString());
                    }

                    @Override
                    public void onNext(finishVideoEntity finishVideoEntity) {
                        // The response is logged twice, here and through MainUtils.setLog; nothing
                        // in it changes the app's state.
                        Log.e(TAG, "播放完毕" + finishVideoEntity.toString());
                        MainUtils.setLog(finishVideoEntity.toString());
                    }
                });
    }


    @Override
    public void doSomeThing(int num) {
        Log.e(TAG, "播放器播放完毕" + num);
        // finishVideo only starts the asynchronous request, so the next activity opens without
        // knowing whether the server accepted it.
        finishVideo();
        ZegoLogHelper.setLog("播放器播放完毕跳转的参数");
        ZegoLogHelper.setLog("userId" + userId);
        ZegoLogHelper.setLog("tripId" + tripId);
        ZegoLogHelper.setLog("nodeId" + nodeId);
        Intent intent = new Intent(JiaoZiActivity.this, PintuActicity.class);
        // userId goes as an int extra while the other three are strings, so PintuActicity must
        // read each one with the matching getter type.
        intent.putExtra("userId", userId);
        intent.putExtra("tripId", tripId);
        intent.putExtra("nodeId", nodeId);
        intent.putExtra("cityName", cityName);
        startActivity(intent);
        // Finishing takes the player screen off the back stack, so pressing back in PintuActicity
        // does not return to the video.
        this.finish();
    }


}
