/*
 * Splash screen that, after 2000 ms, sends the user to the guide, agreement, login or main screen,
 * based on stored preferences and, when online and logged in, a server check of the saved profile.
 * At the same time it fetches the socket address, stores it in ApiService.SOCKET and connects the
 * socket for a logged-in user. Both requests run on the io scheduler and report on the main
 * thread, where they read and write the same preferences. A duplicate start from the launcher on
 * an existing task finishes at once.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.entity.NewmPerfectInfoEntity;
import com.example.administrator.crossingschool.entity.SocketEntity;
import com.example.administrator.crossingschool.my.ZegoLogHelper;
import com.example.administrator.crossingschool.net.ApiService;
import com.example.administrator.crossingschool.net.api.PerfectInfoApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.StatusBarUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.luck.picture.lib.tools.ToastManage;

import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StartActivity extends AppCompatActivity {
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //解决桌面APP重复打开
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_start);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setActivityTranslucent(this);
        init();
    }

    protected void init() {
        // A missing network only shows a warning; routing still runs, and a logged-in user then
        // enters through the offline path.
        if(!Utils.isNetworkAvailable(this)){
            ToastManage.s(this, "网络不佳，请检查网络设置");
        }
        // Started before the delay, so the socket address can arrive while the splash is showing.
        getSocketAddress();
        ImageView start_img = (ImageView) findViewById(R.id.iv_start);
        try {
            getBitmapForImgResourse(R.drawable.img_start, start_img);
        } catch (IOException e) {
            Log.i("TAG", "加载图片异常==" + e.getMessage());
            e.printStackTrace();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 是否第一次使用app
                boolean isFirstUse = (boolean) SPUtil.getBooleanExtra(StartActivity.this, "first_start", true, true);
                if (isFirstUse) {
                    SPUtil.putBooleanExtra(StartActivity.this, "first_start", false, true);
                    startActivity(new Intent(StartActivity.this, GuideActivity.class));
                    finish();
                } else {
                    int userId = SPUtil.getIntExtra(StartActivity.this, "user_id", 0);
                    // A user_id above 0 means a saved login; 0 is the default when none is stored.
                    if (userId > 0) {       //用户已登录
                        int level = SPUtil.getIntExtra(StartActivity.this, "user_level", 0);

                        // Online, the profile is checked with the server before entering; offline,
                        // the cached login goes straight to MainActivity.
                        if (Utils.isNetworkAvailable(StartActivity.this)) {      //联网
                            checkUserInfo(userId);
                        } else {        //未联网
                            startActivity(level);

                        }
                    } else {

                        // agreement stays 0 until SignAgreementActivity saves 1 or 2, so
                        // logged-out users see the agreement screen until they consent.
                        if(SPUtil.getIntExtra(StartActivity.this, "agreement",0)==0){
                            startActivity(new Intent(StartActivity.this, SignAgreementActivity.class));
                        }else {
                            startActivity(new Intent(StartActivity.this, LoginActivity.class));
                        }
                        finish();
                    }

                }

            }
        }, 2000);
    }

    /**
     * Opens MainActivity whatever level is passed, then closes the splash.
     */
    private void startActivity(int level) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * 检查用户信息
     *
     * @param user_id
     */
    private void checkUserInfo(final int user_id) {
        Log.e("TAG20210926", "更新用户数据:" + user_id);
        PerfectInfoApi perfectInfoApi = RetrofitClient.getInstance(PerfectInfoApi.class, RetrofitClient.appUrl);
        Observable<NewmPerfectInfoEntity> observable = perfectInfoApi.queryNewUserInfo("application/json; charset=UTF-8");

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewmPerfectInfoEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the profile request is treated as an expired login.
                        // SPUtil.exit clears the preferences, so the mobile number is read first
                        // and written back afterwards to survive the clear.
                        Toast.makeText(StartActivity.this, "登录状态已过期，请重新登陆！", Toast.LENGTH_SHORT).show();
                        Log.e("TAG20210926", e.toString());
                        ZegoLogHelper.setLog(e.toString());

                        String userPhone = SPUtil.getStringExtra(StartActivity.this, "user_mobile", "");
                        SPUtil.exit(StartActivity.this);
                        SPUtil.putStringExtra(StartActivity.this, "user_mobile", userPhone);// 保存手机号码
                        startActivity(new Intent(StartActivity.this, LoginActivity.class));

                        StartActivity.this.closeDialog();
                        MainUtils.isStart=false;
                        finish();
                    }

                    @Override
                    public void onNext(NewmPerfectInfoEntity entity) {
                        MainUtils.setLog(entity.toString());
                        // An errorCode of "0" means success; any other code opens login without
                        // clearing preferences.
                        if (entity.getErrorCode().equals("0")) {
                            NewmPerfectInfoEntity.EntityBean bean = entity.getData();

                            //判断本地保存的手机号与服务端返回的是否一致
                            if(!SPUtil.getStringExtra(StartActivity.this,"user_mobile","").equals(bean.getMobile())){
                                dialog= DialogUtil.showSingleButtonDialog(StartActivity.this,null,"您的登录信息已失效，请重新登录！","确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SPUtil.exit(StartActivity.this);
                                        startActivity(new Intent(StartActivity.this, LoginActivity.class));
                                        StartActivity.this.closeDialog();
                                        finish();
                                    }
                                });
                            }else {
                                // 保存个人信息
                                SPUtil.putIntExtra(StartActivity.this, "user_id", bean.getUserId());
                                SPUtil.putIntExtra(StartActivity.this, "user_sex", bean.getSex());
                                SPUtil.putIntExtra(StartActivity.this, "user_level", bean.getLevel());
                                SPUtil.putIntExtra(StartActivity.this, "user_clazz", bean.getClassGradesId());       // 班级编号
                                SPUtil.putStringExtra(StartActivity.this, "user_picimage", bean.getPicImg());        // 头像
                                SPUtil.putStringExtra(StartActivity.this, "user_hasmember", bean.getHasMember());
                                SPUtil.putStringExtra(StartActivity.this, "user_ukmember", bean.getUkMember());
                                SPUtil.putStringExtra(StartActivity.this, "user_name", bean.getUserName());         // 姓名
                                SPUtil.putStringExtra(StartActivity.this, "user_english_name", bean.getShowName());         // 英文姓名
                                SPUtil.putStringExtra(StartActivity.this, "class_name", bean.getClassGradesName());  //班级名称
                                SPUtil.putStringExtra(StartActivity.this, "faction", bean.getFaction());
                                startActivity(bean.getLevel());
                            }

                        } else {
                            startActivity(new Intent(StartActivity.this, LoginActivity.class));
                            finish();
                        }
                    }
                });

    }

    private void closeDialog(){
        // The field is cleared only when the dialog was showing; a hidden dialog stays referenced.
        if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
        }
    }


    /**
     * Decodes the raw resource as RGB_565, which uses 2 bytes per pixel instead of 4 for
     * ARGB_8888. A 1080x1920 image therefore takes 4,147,200 bytes rather than 8,294,400. FIT_XY
     * stretches it to fill the view.
     */
    public void getBitmapForImgResourse(int img_res, ImageView view) throws IOException {
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        InputStream is = this.getResources().openRawResource(img_res);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap btp = BitmapFactory.decodeStream(is, null, options);
        view.setAdjustViewBounds(false);
        view.setImageBitmap(btp);
        // An IOException from closing the stream propagates to init, whose catch only logs it.
        is.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取socket地址
     */
    private void getSocketAddress() {
        PerfectInfoApi perfectInfoApi = RetrofitClient.getInstance(PerfectInfoApi.class, RetrofitClient.appUrl);
        Observable<SocketEntity> observable = perfectInfoApi.getSocketAddrs("application/json; charset=UTF-8");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SocketEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the socket still connects, using whatever value
                        // ApiService.SOCKET already holds.
                        Log.e("获取socket地址失败", e.toString());
                        socketNet();
                    }

                    @Override
                    public void onNext(SocketEntity entity) {
                        Log.e("TAG", "获取socket地址: " + entity.toString());
                        MainUtils.setLog(entity.toString());
                        // Only errorCode "0" updates the address and connects; with other codes
                        // this call starts no connection.
                        if (entity.getErrorCode().equals("0")) {
                            String socketAddr = entity.getData().getSocketAddr();
                            // The new address is stored in the shared static before socketNet
                            // runs.
                            ApiService.SOCKET = socketAddr;
                            socketNet();
                            Log.e("TAG", "获取的socket连接: " + socketAddr);

                            // 应用缓存前缀
                            String memfix = entity.getData().getMemfix();
                            // The cache prefix is stored under "memfix" in preferences.
                            SPUtil.putStringExtra(StartActivity.this,"memfix",memfix);
                            Log.e("应用缓存前缀",memfix);
                        }
                    }
                });

    }

    private void getMemfix(){
    }

    // 重新socket连接
    private void socketNet() {
        // Connects only for a logged-in user (user_id above 0); the socketOffline value is read
        // only for the log line.
        int userId = SPUtil.getIntExtra(this, "user_id", 0);
        String offline = SPUtil.getStringExtra(this, "socketOffline", "");
        if (userId > 0) {
            Log.i("TAG", "我是MainActivity强制下线=" + offline + "=intExtra=" + userId);
            BaseApplication.connectSocket(Utils.getSerialNumber(this), String.valueOf(userId),1);
        }

    }
}
