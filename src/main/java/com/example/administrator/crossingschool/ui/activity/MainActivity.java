/*
 * Hosts the app's main screen: a bottom navigation bar that swaps five tab fragments inside one
 * container, plus a level picker panel and a floating button that opens a task dialog. On start it
 * clears cached downloads, records screen data, resubmits any unsent watch time, checks for a
 * membership reminder and an app update, and fetches the level list and an advertisement page.
 * Each network call runs on a background scheduler and handles its result on the main thread,
 * where it shows dialogs, toasts or starts other activities. Fragments and other screens call the
 * public methods here to launch preview, live and replay pages and to change the bottom bar's
 * badges and labels. A broadcast receiver and an EventBus subscription let other parts of the app
 * close the level panel or switch to the class tab.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import cn.jzvd.JzvdStd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.crossingschool.ALVideos.utils.ScreenUtils;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.UWorld.API.ToUWord;
import com.example.administrator.crossingschool.UWorld.UEntity.ToUWorldEntity;
import com.example.administrator.crossingschool.UWorld.UWorldMainActivity;
import com.example.administrator.crossingschool.Utils.DataUtils;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.Utils.TeamUtil;
import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.DibblingVideoUrlMainEntity;
import com.example.administrator.crossingschool.entity.LevelEntity;
import com.example.administrator.crossingschool.entity.LiveInfoEntity;
import com.example.administrator.crossingschool.entity.extract.TimerBean;
import com.example.administrator.crossingschool.entity.queryPreClassPreviewEntity;
import com.example.administrator.crossingschool.my.API.AdvertisementApi;
import com.example.administrator.crossingschool.my.API.TaskApi;
import com.example.administrator.crossingschool.my.AdvertisementEntity;
import com.example.administrator.crossingschool.my.Dialog.NewTaskDialog;
import com.example.administrator.crossingschool.my.TaskEntity;
import com.example.administrator.crossingschool.my.ZegoLogHelper;
import com.example.administrator.crossingschool.net.api.LiveVideoApi;
import com.example.administrator.crossingschool.net.api.NomalDetialApi;
import com.example.administrator.crossingschool.net.api.PerfectInfoApi;
import com.example.administrator.crossingschool.net.api.PreViewApi;
import com.example.administrator.crossingschool.net.api.SchoolApi;
import com.example.administrator.crossingschool.net.api.ThemeDetialApi;
import com.example.administrator.crossingschool.net.api.UserLevelApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.activity.myactivity.AdvertisementWebActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.PerfectInfoActivity;
import com.example.administrator.crossingschool.ui.adapter.LevelAdapter;
import com.example.administrator.crossingschool.ui.fragment.FragmentClazz;
import com.example.administrator.crossingschool.ui.fragment.FragmentHome;
import com.example.administrator.crossingschool.ui.fragment.FragmentMall;
import com.example.administrator.crossingschool.ui.fragment.FragmentMine;
import com.example.administrator.crossingschool.ui.fragment.FragmentSchool;
import com.example.administrator.crossingschool.util.CheckVsnDelegat;
import com.example.administrator.crossingschool.util.DeleteZipUtil;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.EventBusMsg;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.util.levelUtil;
import com.example.administrator.crossingschool.weex.util.DownloadUnzipAddressUtil;
import com.example.administrator.crossingschool.weex.util.ZegoTutoringUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity {

    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.bnv)
    BottomNavigationView bnv;
    @BindView(R.id.level_recycle)
    RecyclerView levelRecycle;
    @BindView(R.id.level_layout)
    LinearLayout levelLayout;
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;
    /**
     * The five tab fragments in bottom bar order: home, school, class, mall and mine;
     * switchFrament indexes into this list.
     */
    private List<BaseFragment> fragments;
    /**
     * The fragment now visible in the container; switchFrament hides it before showing the next
     * one.
     */
    private BaseFragment lastFragment;
    /**
     * Set the first time the force offline dialog is shown and not reset afterwards, so onResume
     * shows that dialog at most once per activity.
     */
    private Dialog dialogForce;
    private SimpleDateFormat simpleDateFormat;
    private Date date;

    private NewTaskDialog taskDialog = null;
    /**
     * Time of the last back press that showed the exit hint; 0 makes the first press always show
     * the hint.
     */
    private long exitTime = 0;

    private Activity activity;

    /**
     * Action of the broadcast this activity listens for in order to close the level panel.
     */
    public static final String CHANGE_LEVEL = "CHANGE_LEVEL";

    /**
     * Action broadcast when the user picks a level from the panel, carrying the chosen subject id
     * as the "level" extra.
     */
    public static final String SELECT_LEVEL = "SELECT_LEVEL";

    private LevelAdapter levelAdapter;
    private LevelBroadcast levelBroadcast;

    /**
     * Levels from the last successful initLevelData reply; item click handlers read the subject id
     * from it by position.
     */
    private List<LevelEntity.EntityBean> levelList;
    private Intent in;
    private int userId;
    private String type;
    /**
     * The timeout or remote login dialog from onResume; any earlier one is dismissed before a new
     * one is shown.
     */
    private Dialog dialog;
    private Observable<ResponseBody> observable;

    /**
     * Lets a tap on the compass button start a task query only when no query is already running.
     */
    private Boolean isTask=true;

    /**
     * Stored user level, passed to LevelAdapter so it can tell which level is current.
     */
    private int level;

    /**
     * Set by startRecordVideo and read by startLiveInfo; it stays 0 until a replay has been
     * started.
     */
    private int kPointId;
    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        // Deletes the template and zip folders left by earlier downloads, so every launch starts
        // with no leftover unpacked files.
        DeleteZipUtil.DeleteFile(new File(DownloadUnzipAddressUtil.getTemplatePath()));
        DeleteZipUtil.DeleteFile(new File(DownloadUnzipAddressUtil.getZipPath()));
        activity=this;

        simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date = new Date(System.currentTimeMillis());
        // Stores the launch time as text, for example "2020-01-02 08:30:00", in a static field
        // that other classes can read.
        ScreenUtils.thisTime = simpleDateFormat.format(date);
        // Defers reading the display size until the main queue has no pending messages; returning
        // false removes the handler after it has run once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                int height = wm.getDefaultDisplay().getHeight();
                DataUtils.setWidth(width);
                DataUtils.setHeight(height);
                return false;
            }
        });
        bnv.setItemIconTintList(null);

        userId = SPUtil.getIntExtra(this, "user_id", 0);
        // A stored sex of 0 means the profile was never filled in, so the profile form opens on
        // top of this screen.
        int sex=SPUtil.getIntExtra(this,"user_sex",0);
        if (sex==0){
            startActivity(new Intent(MainActivity.this, PerfectInfoActivity.class));
        }

        // The reminder is fetched at most once per day for a logged in user: getMemberEndTime
        // stores today's date after showing it, and the check here skips the call when that date
        // matches.
        if (userId>0&&!TextUtils.equals(Utils.getCurrentDate(),SPUtil.getStringExtra(this,"member_warning_record",""))){
            getMemberEndTime();//提醒会员到期时间
        }

        // The fragments must exist before initListener attaches the navigation handler, because
        // that handler indexes into the list.
        initFragment();

        // Without a network the level list is not requested, so the level panel stays empty until
        // the next launch.
        if(Utils.isNetworkAvailable(this)){
            initLevelData();
        }else{
            Toast.makeText(this, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        in = new Intent("com.sample.person.yiyiyun.FORCE_OFFLINE");
        type = in.getStringExtra("type");

        initListener();
        // Resends any watch time saved by an earlier session that did not reach the server.
        checkTimer();

        CheckVsnDelegat.isUpdate =false;
        CheckVsnDelegat.with(this).checkVersion(true);

        showUWorld();


        Log.e("TAG","开起Log" + SPUtil.getIntExtra(mContext,"user_id",0));
        BaseApplication.setUserId(SPUtil.getIntExtra(mContext,"user_id",0));
        ZegoLogHelper.getInstance(this).start();
        ZegoLogHelper.setLog("开起Log 版本号:"+ Utils.getVersionName());
        String timestamp=Utils.getCurTimeLong();
        ZegoLogHelper.setLog("user-agent:"+ Utils.getProductUserAgent());
        ZegoLogHelper.setLog("timestamp:" + timestamp);

        // Runs last, so the advertisement page may open above this screen once its request
        // returns.
        BaseApplication.socketSend(0);

        getColorData();
    }

    /**
     * Sets up the compass button, records whether the screen is wider than 9:16, and relabels the
     * fourth tab.
     */
    public void showUWorld() {
        initCompass();
        getProportion();
        addUWorld();

    }

    /**
     * Sets levelUtil.proportion to true only when width divided by height exceeds 9/16. For 1080
     * by 1920 the ratio is exactly 0.5625, so it is false; for 1080 by 1800 it is 0.6, so it is
     * true.
     */
    public void getProportion() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double v = (double)dm.widthPixels / (double)dm.heightPixels;
        levelUtil.proportion=v>9.0/16.0?true:false;
    }

    /**
     * Asks the server whether the membership is close to ending; on a successful reply it shows
     * the server's message once and stores today's date so init skips the request until tomorrow.
     */
    private void getMemberEndTime() {
        RetrofitClient.getInstance(PerfectInfoApi.class, null)
                .getMemberEndTime(userId, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG","onError: "+e.toString());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body can be read only once, so it is turned into a string first
                            // and then parsed as JSON.
                            String result = new String(responseBody.bytes());
                            Log.e("TAG","会员到期提醒onNext: "+result);
                            JSONObject obj = new JSONObject(result);
                            boolean success = obj.getBoolean("success");
                            String message = obj.getString("message");
                            // On an unsuccessful reply no date is stored, so the request is made
                            // again on the next launch that same day.
                            if (success){
                                DialogUtil.showSingleButtonDialog(MainActivity.this,"提示",message,"知道了",null);
                                SPUtil.putStringExtra(MainActivity.this,"member_warning_record",Utils.getCurrentDate());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Only the home fragment is added at first; switchFrament adds each of the others the first
     * time its tab is chosen. commitNow makes the home fragment present before init continues.
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        fragments.add(FragmentHome.newInstance());
        fragments.add(FragmentSchool.newInstance());
        fragments.add(FragmentClazz.newInstance());
        fragments.add(FragmentMall.newInstance());
        fragments.add(FragmentMine.newInstance());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragments.get(0)).commitNow();
        lastFragment=fragments.get(0);
    }

    /**
     * Hides the current fragment and shows the one at the given index, adding it first if it was
     * never added. Choosing the tab already visible changes nothing. For the school tab it first
     * calls toItem when MainUtils.isStart is set, and it always marks menu item 1 checked, so a
     * switch to index 1 made from code also updates the bar.
     */
    public void switchFrament(int index) {
        BaseFragment to = fragments.get(index);
        if (index == 1) {
            if (MainUtils.isStart == true) {
                ((FragmentSchool) fragments.get(index)).toItem();
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets a switch that is triggered by a late network reply or event
        // still commit after the activity state has been saved.
        if (lastFragment != to) {
            transaction.hide(lastFragment);
            if (!to.isAdded()) {
                //进行初始化加第一次启动时需要进行初始化
                transaction.add(R.id.fl_container, to).commitAllowingStateLoss();
            } else {
                transaction.show(to).commitAllowingStateLoss();
            }
            lastFragment = to;
        }
        if (index == 1) {
            bnv.getMenu().getItem(1).setChecked(true);
        }
    }
    /**
     * The compass button is always visible here, because the second setVisibility call overrides
     * the first.
     */
    private void initCompass(){
        ImageView img=(ImageView)findViewById(R.id.daohanglan);
        img.setVisibility(levelUtil.live?View.VISIBLE:View.GONE);
        img.setVisibility(View.VISIBLE);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isTask)
                {
                    // The flag blocks repeat taps while a task request is pending. It returns to
                    // true once the request ends, whether with a reply of any code or an error.
                    isTask=false;
                    QueryTask();
                }

            }
        });
    }
    /**
     * Fetches the task list and shows a NewTaskDialog when the reply's error code is "0". A new
     * dialog is built only when none exists or the last one has closed, so a quick second reply
     * does not stack dialogs.
     */
    public void QueryTask(){
        RetrofitClient.getInstance(TaskApi.class, RetrofitClient.appUrl).getTask("application/json; charset=UTF-8")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TaskEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("getAdvertisement1",e.toString());
                        isTask=true;
                    }

                    @Override
                    public void onNext(TaskEntity taskEntity) {
                        if(taskEntity.getErrorCode().equals("0")){
                            if (taskDialog == null || !taskDialog.isShowing()) {
                            taskDialog = new NewTaskDialog(mContext,taskEntity,MainActivity.this);
                            taskDialog.show();
                            }
                        }
                        isTask=true;
                    }
                });
    }

    /**
     * Sets both the selection and reselection handlers of the bottom bar, with reselection reusing
     * the selection logic.
     */
    private void initListener() {

        final BottomNavigationView.OnNavigationItemSelectedListener selected = new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.home:
                        switchFrament(0);
                        ((FragmentHome) fragments.get(0)).Refresh();
                        break;
                    case R.id.course:
                        switchFrament(1);
                        break;
                    case R.id.clazz:
                        switchFrament(2);
                        break;
                    case R.id.mall:
                        // When levelUtil.live is set, the fourth tab asks the server first;
                        // IsItTheUWorld then decides between opening another activity and showing
                        // the mall fragment.
                        if (levelUtil.live)
                            IsItTheUWorld();
                        else
                            switchFrament(3);
                        break;
                    case R.id.mine:
                        switchFrament(4);
                        break;
                }
                // The handler returns false, so the bottom bar does not mark the item itself; this
                // call does it instead.
                item.setChecked(true);

                // Leaving the course tab always closes the level panel, since the panel belongs to
                // that tab.
                if (item.getItemId() != R.id.course) {
                    if (levelLayout.isShown()) {
                        levelLayout.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        };
        bnv.setOnNavigationItemSelectedListener(selected);
        // A reselected tab does what selecting it does; reselecting the course tab also opens the
        // level panel, or closes it when it is open.
        bnv.setOnNavigationItemReselectedListener(item -> {
            selected.onNavigationItemSelected(item);
            if (item.getItemId() == R.id.course) {
                levelLayout.setVisibility(levelLayout.isShown() ? View.GONE : View.VISIBLE);
            }
        });
    }
    /**
     * Asks the server whether the fourth tab leads to the separate world screen. When the reply's
     * entity is true, a user whose stored "user_hasmember" is "no", or missing, gets a toast and
     * any other user gets UWorldMainActivity; when it is false, the mall fragment at index 3 is
     * shown.
     */
    public void IsItTheUWorld() {
        RetrofitClient.getInstance(ToUWord.class, null)
                .getboolean(userId, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ToUWorldEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG GoldBonus e", e.toString());
                    }

                    @Override
                    public void onNext(ToUWorldEntity baseEntity) {
                        if (baseEntity.getEntity())
                            if (TextUtils.equals(SPUtil.getStringExtra(MainActivity.this.mContext,"user_hasmember","no"),"no"))
                            {
                                Toast.makeText(MainActivity.this.mContext, "您还不是会员哦！", Toast.LENGTH_SHORT).show();
                            }
                        else
                            {
                                Intent intent = new Intent(MainActivity.this, UWorldMainActivity.class);
                                startActivity(intent);
                            }
                        else
                        {
                            switchFrament(3);
                        }
                    }
                });
    }

    /**
     * Registration is checked first because onStart runs on every return to the screen, and
     * registering the same subscriber twice throws an error in EventBus.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Being sticky, a "go_to_clazz" event posted while this activity was not registered is still
     * delivered when onStart registers it, which switches to the class tab and marks menu item 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,priority = 100,sticky = true)
    public void onEvent(EventBusMsg event) {
        if(TextUtils.equals(event.type,"go_to_clazz")){
            Log.e("TAG","onEvent: go_to_clazz");
            switchFrament(2);
            bnv.getMenu().getItem(2).setChecked(true);
        }
    }
    /**
     * Reads the watch time record saved as JSON under "timer_record"; an empty record or one
     * already flagged as submitted is skipped.
     */
    private void checkTimer() {
        String record = SPUtil.getStringExtra(MainActivity.this,"timer_record","");
        if (!TextUtils.isEmpty(record)){
            TimerBean bean = new Gson().fromJson(record, TimerBean.class);
            if (!bean.isSubmit()){
                submitWatchTime(bean);
            }
        }
    }


    /**
     * Play type 4 sends the time to the course watch time endpoint; every other play type sends a
     * credit history entry that also carries the total play time.
     */
    private void submitWatchTime(TimerBean bean) {
        Log.e("TAG","submitWatchTime: KpointId="+bean.getKpointId()+"  PlayTime="+bean.getPlayTime());
        if (bean.getPlayType() == 4) {
            observable = RetrofitClient.getInstance(SchoolApi.class, null)
                    .submitWatchTime(bean.getCourseId(),bean.getKpointId(),bean.getUserId(),bean.getPlayTime(),Utils.getToken(),Utils.getCurTimeLong());
        } else {
            observable = RetrofitClient.getInstance(LiveVideoApi.class, null)
                    .addCreditHistory(String.valueOf(bean.getKpointId()), bean.getUserId(), bean.getCourseId(),
                            bean.getPlayTime(), bean.getTotalPlayTime(), bean.getPlayType(),Utils.getToken(),Utils.getCurTimeLong());
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        Log.i("TAG", "提交用时onCompleted: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "提交用时onError: "+e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = new String(responseBody.bytes());
                            Log.e("TAG", "提交用时onNext: "+string);
                            JSONObject object = new JSONObject(string);
                            // On success the record is flagged as submitted and its times are set
                            // to 0, then saved back, so checkTimer will not send it again; on an
                            // error or an unsuccessful reply the record stays as it was and is
                            // retried on the next launch.
                            if (object.getBoolean("success")) {
                                bean.setSubmit(true);
                                bean.setTotalPlayTime(0);
                                bean.setPlayTime(0);
                                String record = new Gson().toJson(bean);
                                // The application context is used for saving, so the write does
                                // not depend on this activity still being alive.
                                SPUtil.putStringExtra(BaseApplication.getApplication(), "timer_record", record);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Loads the level list into the panel's RecyclerView, with the stored user level marked. The
     * loading dialog is dismissed in both onCompleted and onError, so it closes on every outcome.
     */
    public void initLevelData(){
        level = SPUtil.getIntExtra(mContext,"user_level",0);
        showLoadingDialog();
        RetrofitClient.getInstance(UserLevelApi.class, null).getUserLevel(Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LevelEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(LevelEntity levelEntity) {
                        if(levelEntity.isSuccess()){
                            // Returns early when the bound view field is null, so a reply that
                            // arrives late does not touch a missing view.
                            if (levelRecycle==null)
                                return;

                            levelList=levelEntity.getEntity();

                            levelAdapter = new LevelAdapter(mContext,level,levelList);

                            LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            levelRecycle.setLayoutManager(layoutManager);
                            levelRecycle.setAdapter(levelAdapter);

                            levelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Marks the tapped level in the adapter, tells listeners
                                    // through the SELECT_LEVEL broadcast, then closes the panel.
                                    levelAdapter.setLevel(levelList.get(position).getSubjectId());
                                    Intent intent = new Intent(SELECT_LEVEL);
                                    intent.putExtra("level",levelList.get(position).getSubjectId());
                                    sendBroadcast(intent);

                                    if(levelLayout.isShown()){
                                        levelLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * The next four methods let other screens change the bottom bar: the fifth item's icon toggles
     * between the plain one and one with a message dot, and the fourth item toggles between the
     * "U世界" and "商城" icon and label.
     */
    public void addNews(){
        bnv.getMenu().getItem(4).setIcon(R.drawable.selector_me_with_point);
    }
    public void addUWorld(){
        bnv.getMenu().getItem(3).setIcon(R.drawable.selector_mall);
        bnv.getMenu().getItem(3).setTitle("U世界");
    }
    public void addmaill(){
        bnv.getMenu().getItem(3).setIcon(R.drawable.selector_mall2);
        bnv.getMenu().getItem(3).setTitle("商城");
    }

    public void clearNews(){
        bnv.getMenu().getItem(4).setIcon(R.drawable.selector_mine);
    }

    // 清除消息小红点
    public void clearNews1(){
        bnv.getMenu().getItem(4).setIcon(R.drawable.selector_mine);
    }
    /**
     * 开始预览
     */
    public void startPreView(int courseId, final String courseName) {
        showLoadingDialog();
        Log.e("TAG","startPreView: userId"+userId + "  courseId="+courseId);
        RetrofitClient.getInstance(PreViewApi.class, RetrofitClient.appUrl)
                .getNewPreViewUrl("application/json; charset=UTF-8", courseId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<queryPreClassPreviewEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Logger.e("Main" + e.toString());
                    }

                    @Override
                    public void onNext(queryPreClassPreviewEntity baseEntity) {
                        Log.e("TAGbaseEntity",baseEntity.toString());
                        if (baseEntity.getErrorCode().equals("0")) {
                            Intent intent = new Intent(MainActivity.this, PreViewCourseActivity.class);
                            intent.putExtra("courseId", courseId);
                            intent.putExtra("courseName", courseName);
                            intent.putExtra("linkaddress", baseEntity.getData());
                            startActivity(intent);
                        } else {
                            Toast.makeText(MainActivity.this, baseEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * 开始直播
     *
     * @param courseId
     */
    public void startLiveInfo(final int courseId) {
        showLoadingDialog();
        RetrofitClient.getInstance(NomalDetialApi.class, null)
                .getLiveInfo(courseId, userId, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveInfoEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(LiveInfoEntity liveInfoEntity) {
                        if (liveInfoEntity.isSuccess()) {
                            if (SPUtil.getAuthority(activity)) {
                                Intent live = new Intent(MainActivity.this, NomalDetialActivity.class);
                                live.putExtra("courseId", courseId);
                                live.putExtra("kpointId", kPointId);
                                live.putExtra("liveBroadcastType", 0);
                                live.putExtra("TutoringAndReview", 1);
                                startActivity(live);
                            }
                        } else {
                            Log.e("TAG", liveInfoEntity.getMessage());
                            Toast.makeText(MainActivity.this, liveInfoEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * 开始回放
     *
     * @param kPointId
     */
    public void startRecordVideo(final int kPointId, final int courseId, final String classname, final int liveBroadcastType) {
        // Saves the point id in the field that startLiveInfo later sends.
        this.kPointId = kPointId;
        showLoadingDialog();
        RetrofitClient.getInstance(ThemeDetialApi.class, RetrofitClient.appUrl)
                .getRecordVideoUrl(courseId, kPointId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DibblingVideoUrlMainEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(DibblingVideoUrlMainEntity baseEntity) {
                        if (baseEntity.getErrorCode().equals("0")) {

                            if (baseEntity.getData() != null) {
                                // Stores the user number in a static field of ZegoTutoringUtil
                                // when the reply carries one, for the player screen to read.
                                if (null != baseEntity.getData().getUserNumber()) {
                                    ZegoTutoringUtil.userNumber = baseEntity.getData().getUserNumber();
                                }
                            }

                            // A null data object leaves videoType null, which falls through to the
                            // "still generating" toast instead of throwing.
                            String videoType = baseEntity.getData() != null ? baseEntity.getData().getVideotype() : null;
                            // Only these two video types open the player, in replay mode with
                            // TutoringAndReview set to 0; any other type means the replay is not
                            // ready yet.
                            if ("zego".equals(videoType) || "alivideo".equals(videoType)) {
                                if (SPUtil.getAuthority(activity)) {
                                    Intent intent = new Intent(MainActivity.this, NomalDetialActivity.class);
                                    intent.putExtra("courseId", courseId);
                                    intent.putExtra("kpointId", kPointId);
                                    intent.putExtra("liveBroadcastType", liveBroadcastType);
                                    intent.putExtra("TutoringAndReview", 0);
                                    intent.putExtra("classname", classname);
                                    startActivity(intent);
                                }
                            } else {
                                Utils.setToast(MainActivity.this, "正在生成回放课，请稍等...");
                            }
                        } else {
                            Toast.makeText(MainActivity.this, baseEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        Log.e("强制竖屏", "触发1");

        // If a video player is in full screen, the back press only leaves full screen.
        if (JzvdStd.backPress()) {
            return;
        }
        // Leaving takes two back presses within 2000 ms. The first press shows a hint and saves
        // its time; for example, a second press 1500 ms later closes the screen, but one 2500 ms
        // later only shows the hint again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Utils.setToast(mContext,"再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every player when the screen leaves the foreground, so none keeps playing in the
        // background.
        JzvdStd.releaseAllVideos();
    }

    /**
     * Checks on every return to the screen whether the account was forced offline, then registers
     * the level broadcast receiver.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The stored type picks the dialog: "login", the default, shows the force offline dialog;
        // "timeout" shows the session message; any other value shows the remote login warning.
        type=SPUtil.getStringExtra(this,"type","login");
        Log.e("TAGTYPE",""+type);
        String action = SPUtil.getStringExtra(this,"force_offline","default");
        if (TextUtils.equals(action,"FORCE_OFFLINE")){
            if (TextUtils.equals(type,"login") && dialogForce == null){
                dialogForce = DialogUtil.showForceOfflineDialog(this);
            } else if(TextUtils.equals(type, "timeout")){
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                // Confirming clears the stored session, opens the login screen and closes this
                // screen; the dialog is dismissed first so it does not outlive the activity.
                dialog = DialogUtil.showSingleButtonDialog(this, null, DialogUtil.message, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SPUtil.exit(MainActivity.this);
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        finish();
                    }
                });
            }else{
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                dialog = DialogUtil.showSingleButtonDialog(this, null, "账号异地登录，请确认账号安全！", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SPUtil.exit(MainActivity.this);
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        finish();
                    }
                });
            }
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(CHANGE_LEVEL);

        // A single receiver object is kept and reused, so onDestroy unregisters the same object
        // that was registered.
        if(levelBroadcast==null){
            levelBroadcast=new LevelBroadcast();
        }
        registerReceiver(levelBroadcast,filter);
    }

    /**
     * Releases what this activity registered or showed: the level receiver, the force offline
     * dialog and the EventBus subscription.
     */
    @Override
    protected void onDestroy() {
        if (levelBroadcast!=null){
            unregisterReceiver(levelBroadcast);
        }
        if (dialogForce!=null){
            dialogForce.dismiss();
        }
        if (lastFragment!=null){
            lastFragment = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Public wrappers so fragments can show and hide this activity's loading dialog.
     */
    public void showLoading(){
        showLoadingDialog();
    }

    public void dismissLoading(){
        dismissLoadingDialog();
    }


    /**
     * 获取广告数据并打开广告页
     */
    public void getColorData(){
        RetrofitClient.getInstance(AdvertisementApi.class, RetrofitClient.appUrl)
                .getAdvertisement("application/json; charset=UTF-8")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AdvertisementEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("getAdvertisement1",e.toString());
                    }

                    @Override
                    public void onNext(AdvertisementEntity advertisementEntity) {
                        Log.e("getAdvertisement2",advertisementEntity.toString());
                        if(advertisementEntity.getErrorCode().equals("0")){
                            TeamUtil.setListURL(advertisementEntity.getData());
                            Intent intent = new Intent(MainActivity.this, AdvertisementWebActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }


    /**
     * Closes the level panel when a CHANGE_LEVEL broadcast arrives; the action is checked again
     * because this receiver has no other filter of its own.
     */
    class LevelBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals(CHANGE_LEVEL)){
                if(levelLayout.isShown()){
                    levelLayout.setVisibility(View.GONE);
                }
            }
        }
    }

}
