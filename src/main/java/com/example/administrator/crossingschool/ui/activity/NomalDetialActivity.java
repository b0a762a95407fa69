/*
 * Shows a lesson's name, teacher and introduction, and then either its live-room number or a
 * playable replay. init reads the lesson ids and mode from the intent and sets placeholder state
 * text. initData posts courseId, kpointId and liveBroadcastType as JSON, and on success showInfo
 * fills the views. The request's Subscription is kept so onDestroy can cancel it. EventBus
 * registration happens only when kpointId is positive, so that a sign-in success message shows a
 * dialog. Playback is released on pause, and the back key first goes to the player.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.net.api.NomalDetialApi;
import com.example.administrator.crossingschool.net.api.apiEntity.NewGetLiveInfoEntity;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.EventBusMsg;
import com.example.administrator.crossingschool.util.SignInUtil;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A lesson's classroom: its live class (TutoringAndReview 1) or its replay (TutoringAndReview 0).
 * liveBroadcastType: 0 live, 1 tutoring replay (补习), 2 review replay (复习), 3 live room.
 * The lesson's introduction, room and replay address come from POST /app/course/toIntroduce.
 */
public class NomalDetialActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.videoplayer)
    JzvdStd videoplayer;

    /**
     * Taken from the intent and 0 when absent; a kpointId of 0 skips the sign-in prompt.
     */
    private int courseId;
    private int kpointId;
    private int liveBroadcastType;
    /**
     * 1 selects live mode; any other value, including the default 0, selects the replay player.
     */
    private int tutoringAndReview;
    /**
     * Kept so onDestroy can cancel an unfinished request and stop its callbacks from running on a
     * closed screen.
     */
    private Subscription subscription;

    @Override
    protected int getContentView() {
        return R.layout.activity_nomal_detial;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        courseId = getIntent().getIntExtra("courseId", 0);
        kpointId = getIntent().getIntExtra("kpointId", 0);
        liveBroadcastType = getIntent().getIntExtra("liveBroadcastType", 0);
        tutoringAndReview = getIntent().getIntExtra("TutoringAndReview", 0);
        String classname = getIntent().getStringExtra("classname");
        tvTitle.setText(TextUtils.isEmpty(classname) ? "课堂" : classname);
        // Live mode hides the player; showInfo then only adds the room number and sets up no
        // video.
        if (tutoringAndReview == 1) {
            tvState.setText("直播课堂");
            videoplayer.setVisibility(View.GONE);
        } else {
            // Any liveBroadcastType other than 2, including 0 and 3, is labelled as a tutoring
            // replay.
            tvState.setText(liveBroadcastType == 2 ? "复习回放" : "补习回放");
        }
        // 进入课堂时弹出这节课的每日签到（今天已签到则不弹）
        if (kpointId > 0) {
            // Registration happens only in this branch, which is why onDestroy checks isRegistered
            // before unregistering.
            EventBus.getDefault().register(this);
            // The instance is not kept; SignInUtil receives this activity and the lesson id as a
            // string, so 37 becomes "37".
            new SignInUtil(this, String.valueOf(kpointId));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {
        // Other message types on the bus are ignored.
        if ("sign_success".equals(msg.type)) {
            DialogUtil.showSignInSuccess(this, 0, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops onNext and onCompleted from touching the views of this finished
        // activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initData() {
        JsonObject json = new JsonObject();
        json.addProperty("courseId", courseId);
        json.addProperty("kpointId", kpointId);
        json.addProperty("liveBroadcastType", liveBroadcastType);
        // The body is the JSON text in insertion order, for example
        // {"courseId":12,"kpointId":37,"liveBroadcastType":2}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // Dismissed by onCompleted or onError, whichever ends the stream.
        showLoadingDialog();
        subscription = RetrofitClient.getInstance(NomalDetialApi.class, RetrofitClient.appUrl)
                .newGetLiveInfo("application/json; charset=UTF-8", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewGetLiveInfoEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Logger.e("toIntroduce" + e.toString());
                    }

                    @Override
                    public void onNext(NewGetLiveInfoEntity entity) {
                        // Success requires error code "0" and non-null data; anything else,
                        // including "0" with null data, toasts the server message.
                        if ("0".equals(entity.getErrorCode()) && entity.getData() != null) {
                            showInfo(entity.getData());
                        } else {
                            Toast.makeText(mContext, entity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fills the text views from the response. In live mode the state line gains the room number;
     * otherwise the player is set up only when a replay address is present, so an empty address
     * leaves it blank.
     */
    private void showInfo(NewGetLiveInfoEntity.DataBean data) {
        tvCourseName.setText(data.getCourseName());
        tvTeacherName.setText("主讲：" + data.getTeacherName());
        tvIntroduce.setText(data.getIntroduce());
        if (tutoringAndReview == 1) {
            // The live class itself runs in the live-class engine, which joins this room.
            tvState.setText("直播课堂 房间号：" + data.getRoomId());
        } else if (!TextUtils.isEmpty(data.getVideoUrl())) {
            videoplayer.setUp(data.getVideoUrl(), data.getCourseName(), Jzvd.SCREEN_WINDOW_NORMAL);
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the press, for example by leaving full
        // screen, and the activity then stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every player on pause so a replay does not keep playing in the background; nothing
        // here restarts it on resume.
        JzvdStd.releaseAllVideos();
    }
}
