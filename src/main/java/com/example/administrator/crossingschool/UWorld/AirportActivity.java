/*
 * Runs the airport scene. onCreate reads the trip, node, video and status extras, builds a strip
 * 2.66 times the screen height wide, and pans it left over five seconds; when the pan ends it adds
 * a clickable area over the ticket machine. A tap on that area branches on StatusType: 0 opens
 * PurchaseDialog, whose buy button calls maipiao. A successful purchase updates the balance and
 * runs ejectAnimation, which slides a ticket in and after three seconds shows JumpDialog;
 * accepting it opens JiaoZiActivity. Every overlay copies imageView's layout params and sizes
 * itself from the real screen height, so imageView must be in layout1 before any overlay is built.
 */
package com.example.administrator.crossingschool.UWorld;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.UWorld.API.UWorldMainAPI;
import com.example.administrator.crossingschool.UWorld.Dialog.JumpDialog;
import com.example.administrator.crossingschool.UWorld.Dialog.PurchaseDialog;
import com.example.administrator.crossingschool.UWorld.UEntity.uWorldBuyTicker;
import com.example.administrator.crossingschool.UWorld.UUtils.TiaoZiUtil;
import com.example.administrator.crossingschool.UWorld.UUtils.UWorldMainUtils;
import com.example.administrator.crossingschool.UWorld.view.BalanceView;
import com.example.administrator.crossingschool.my.ZegoLogHelper;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 新机场，机场逻辑
 * 一、买票:
 * 1、若车票已售出则点击立即跳转
 * 2、若未售出则显示购票窗口，点击购票后即出现动画,后执行跳转逻辑
 * 二、跳转:
 * 弹出询问跳转的dialog，确认后跳转视频界面
 */
public class AirportActivity extends UWorldBaseActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate; used to build views, dialogs and intents, and returned by
     * getContext().
     */
    private Context mContext;
    private final String TAG = "AirportActivity";
    private String tripId;  //行程ID
    private String nodeId;  //节点ID
    private String videoUrl; //视频的URL
    /**
     * Holds the "location not open" dialog so the dialog's own button can cancel it.
     */
    private Dialog dianlg;
    /**
     * Recreated by initDialog on each tap while StatusType is 0.
     */
    private PurchaseDialog dialog;
    /**
     * Read from the intent, defaulting to 0. The click switch handles 0, 1, 2 and 100; any other
     * value makes a tap do nothing. jumpingDialog sets it to 1.
     */
    private int StatusType;     //点击跳转的类型
    /*-------------弹出来的提示是用的弹出的jumpdialog-------------*/
    private JumpDialog jumpDialog;
    /**
     * Read from preferences under "user_id", defaulting to 0; sent to buyTicket and passed on to
     * PintuActicity.
     */
    private int userId;
    private String destination;    //目的地
    private String message;   //Intent传过来的消息
    /**
     * Shown in PurchaseDialog; 0 if the extra is missing.
     */
    private int price;       //车票的价格
    private LinearLayout layout; //建一个layout
    /**
     * The panned strip, sized height*2.66 by height; it holds the background and every overlay
     * image, ticket and gif.
     */
    private RelativeLayout layout1;
    private RelativeLayout u_layout_import;
    private BalanceView mBalanceView;
    /**
     * The first ticket-machine image; its layout params are the template every later overlay
     * copies.
     */
    private ImageView imageView; //这个是第一次出现的动画
    private ImageView Curtain;//购票机上遮挡的图片
    private Button button;  //test代码弹窗口用的
    /**
     * The clickable area over the ticket machine, created only when the pan animation ends.
     */
    private ImageView newimageView111; //新的imageview再一次用
    private GifImageView goumaiGif; //平移动画结束后出现的动画
    private GifImageView newgoumaiGif; //购票后出现的动画
    private ImageView jipiao;   //飞机票 从上滑下来的动画
    private String cityName; //当前城市
    //判断屏幕的宽高
    private int width;
    private int height;
    private final String guideText = "欢迎来到机场大厅，点击自动购票机，购买机票开始你的旅程吧！"; //眼睛说的话
    private TiaoZiUtil tiaoziUtil;
    private TextView activity_airport_guide; //眼睛
    private RelativeLayout activity_airport_guide_layout;    //控制眼睛的leyout
    /**
     * Unsubscribed in onDestroy so a late purchase response cannot touch views of a destroyed
     * screen.
     */
    private Subscription buySubscription;

    @Override
    protected int getContentView() {
        return R.layout.activity_airport;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideBottomUIMenu();//隐藏底部导航栏
        userId = SPUtil.getIntExtra(AirportActivity.this, "user_id", 0);
        /*---------------------以下是Intent的值-------------------------*/
        Intent intent = getIntent();
        tripId = intent.getStringExtra("tripId");
        nodeId = intent.getStringExtra("nodeId");
        videoUrl = intent.getStringExtra("videoUrl");
        StatusType = intent.getIntExtra("StatusType", 0); //点击跳转Activity分类标记
        destination = intent.getStringExtra("destination");//目的地
        message = intent.getStringExtra("message");     //消息
        cityName = intent.getStringExtra("cityName"); //获取参数
        price = intent.getIntExtra("price", 0); //获取价格
        /*---------------------以下控制余额-------------------------*/
        u_layout_import = (RelativeLayout) (this.findViewById(R.id.u_layout_import));
        // The balance widget is put into the included layout; its value is set below from
        // UWorldMainUtils.balance and again after a purchase.
        mBalanceView = new BalanceView(AirportActivity.this, 2, false);
        u_layout_import.addView(mBalanceView);
        layout = (LinearLayout) findViewById(R.id.layout);
        /*----------------------获取屏幕的宽高----------------*/
        WindowManager manager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display getSize = manager.getDefaultDisplay();
        Point outPoint = new Point();
        getSize.getRealSize(outPoint);
        height = outPoint.y;
        width = outPoint.x;
        /*----------------------imageview的位置设置  讲各种view加入到layout1当中----------------*/
        layout1 = new RelativeLayout(mContext);
        // The strip is always exactly one screen height tall and 2.66 heights wide; with height
        // 1080 it is 2872 px wide.
        LinearLayout.LayoutParams set2 = new LinearLayout.LayoutParams((int) (height * 2.66), (height));
        layout1.setLayoutParams(set2);
        ImageView an1 = new ImageView(AirportActivity.this);
        LinearLayout.LayoutParams set1 = new LinearLayout.LayoutParams((int) (height * 2.66), (height));
        an1.setLayoutParams(set1);
        an1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        try {
            // The background is decoded into an1 and added first, so every later child draws on
            // top of it.
            getBitmapForImgResourse(mContext, R.drawable.bg_jichang2, an1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        layout1.addView(an1);
        Log.e(TAG, "   我获取到的宽高" + width + "     " + height);
        /**
         * 创造了移动图
         */

        TranslateAnimation animation = new TranslateAnimation(
                0, -(float) (2.66 * height - width), 0, 0);
        animation.setDuration(5000);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.setFillAfter(true);
                animation.setFillBefore(false);
                //用新的imageview
                newimageView111 = new ImageView(mContext);
                newimageView111.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ViewGroup.MarginLayoutParams margin8 = new ViewGroup.MarginLayoutParams(imageView.getLayoutParams());
                // Subtracts the pan distance from the machine's 1.855*height margin, so the click
                // area sits where the machine appears after panning. With height 1080 and width
                // 1920: 2003 - 952 = 1051 px.
                margin8.leftMargin = (int) (height * 1.855 - (2.66 * height - width));
                margin8.topMargin = (int) (height * 0.25);
                RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(margin8);
                layoutParams8.height = (int) (height * 0.55);
                layoutParams8.width = height / 3;
                newimageView111.setLayoutParams(layoutParams8);
                layout1.addView(newimageView111);
                newimageView111.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG, "购票逻辑");
                        // Chooses the tap action from StatusType, which jumpingDialog may have
                        // changed to 1 since onCreate.
                        switch (StatusType) {
                            case 0:
                                //0代表未购票
                                //弹出购票窗口
                                initDialog();
                                break;
                            case 1:
                                //代表已购票
                                ZegoLogHelper.setLog("message 跳转看视频" + "您已购票，请继续您的旅程" + videoUrl);
                                // Already bought: confirming goes straight to the video screen,
                                // with no purchase or animation.
                                DialogUtil.showSingleButtonDialog(mContext, null, "您已购票，请继续您的旅程", "确定",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // 跳转交子界面
                                                toJiaoZiAcdtivity(videoUrl); //跳转视频
                                            }
                                        });
                                break;
                            case 2:
                                //代表车票已售出
                                DialogUtil.showSingleButtonDialog(mContext, null, "您已购票，请继续您的旅程", "确定",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Ticket sold: confirming opens PintuActicity with
                                                // the user, trip, node and city, and finishes this
                                                // screen.
                                                Intent intent = new Intent(mContext, PintuActicity.class);
                                                intent.putExtra("userId", userId);
                                                intent.putExtra("tripId", tripId);
                                                intent.putExtra("nodeId", nodeId);
                                                intent.putExtra("cityName", cityName);
                                                mContext.startActivity(intent);
                                                AirportActivity.this.finish();
                                            }
                                        });
                                break;
                            case 100:
                                //代表地点未开启
                                ZegoLogHelper.setLog("地点暂未开启" + "  " + "该地点暂未开启\n" + message);
                                // The dialog is stored in dianlg before its button can be pressed,
                                // so the listener can cancel that same instance; the intent's
                                // message is appended to the notice.
                                dianlg = DialogUtil.showSingleButtonDialog(mContext, null, "  该地点暂未开启\n" + message
                                        , "确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //点击侦听器
                                                dianlg.cancel();
                                            }
                                        });
                                break;
                        }
                    }
                });
                //出现一个 new 的一个gif
                goumaiGif = new GifImageView(mContext);
                try {
                    GifDrawable gifFromUrl = new GifDrawable(getResources(), R.drawable.newgoupiaoji);
                    goumaiGif.setBackground(gifFromUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ViewGroup.MarginLayoutParams margin9 = new ViewGroup.MarginLayoutParams(imageView.getLayoutParams());
                margin9.leftMargin = (int) (height * 1.855);
                margin9.topMargin = (int) (height * 0.25);
                RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(margin9);
                layoutParams9.height = (int) (height * 0.55);
                layoutParams9.width = height / 3;
                Log.e("layoutParams.height", "" + layoutParams9.height);
                Log.e("layoutParams.width", "" + layoutParams9.width);
                goumaiGif.setLayoutParams(layoutParams9);
                layout1.addView(goumaiGif);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The animation starts before imageView exists. imageView is created and added
        // synchronously below, before any frame runs, so onAnimationEnd can safely read its layout
        // params.
        layout1.startAnimation(animation);  //让layout1的动画开始
        /*----------------这是imageview在2.6帧图中的位置-----------------------*/
        imageView = new ImageView(AirportActivity.this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        try {
            //gif的动画
            getBitmapForImgResourse(mContext, R.drawable.goupiaojigif, imageView);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // addView must come before the copy below: it gives the image default layout params, and
        // without any params getLayoutParams would return null and the MarginLayoutParams copy
        // would fail.
        layout1.addView(imageView);
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(imageView.getLayoutParams());
        // Places the machine in strip coordinates. With height 1080 the left margin is 2003 and
        // the top 270, in a 360 x 594 box; later overlays reuse these numbers.
        margin.leftMargin = (int) (height * 1.855);
        margin.topMargin = (int) (height * 0.25);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        layoutParams.height = (int) (height * 0.55);
        layoutParams.width = height / 3;
        Log.e("layoutParams.height", "" + layoutParams.height);
        Log.e("layoutParams.width", "" + layoutParams.width);
        imageView.setLayoutParams(layoutParams);
        // layout1 is attached only after its background and machine image are in place.
        layout.addView(layout1);
        // The starting balance comes from the shared static that maipiao updates after a purchase.
        mBalanceView.setYellowBalance(UWorldMainUtils.balance); //设置用户余额用于显示
        Log.e("TAG","获取到的余额:"+UWorldMainUtils.balance);
        init1(); //配置 眼睛编辑 导览的方法
        /*---------------------------按钮是测试用的---------------------------*/
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ejectAnimation();
            }
        });
    }

    /**
     * 逻辑控制，购买了一次票
     */
    public void maipiao() {
        // Shows the loading dialog and calls buyTicket with the user, trip, node, token and
        // current time. The request runs on the io scheduler and the result is delivered on the
        // main thread. Only error code "0" updates the balance and starts the animation; other
        // codes are only logged, and errors just dismiss the loading dialog.
        showLoadingDialog();
        buySubscription = RetrofitClient.getInstance(UWorldMainAPI.class, RetrofitClient.appUrl).buyTicket(
                userId, tripId, nodeId, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<uWorldBuyTicker>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, e.toString());
                        dismissLoadingDialog();
                        ZegoLogHelper.setLog("买票返回的 错误   " + e.toString());
                    }

                    @Override
                    public void onNext(uWorldBuyTicker uWorldBuyTicker) {
                        Log.e(TAG, uWorldBuyTicker.toString());
                        ZegoLogHelper.setLog("买票返回的 正确   " + uWorldBuyTicker.toString());
                        // The constant is compared first, so a null error code falls to the else
                        // branch instead of throwing.
                        if ("0".equals(uWorldBuyTicker.getErrorCode())) {
                            mBalanceView.setYellowBalance(uWorldBuyTicker.getData().getUcoin());
                            // The shared static is updated too, so this screen and any other
                            // reading UWorldMainUtils.balance show the new amount.
                            UWorldMainUtils.balance = uWorldBuyTicker.getData().getUcoin();
                            //执行一次弹窗,弹窗成功后点击后即执行跳转方法
                            ejectAnimation();
                        } else {
                            Log.e(TAG, "买票返回的 正确   " + "错误" + uWorldBuyTicker.getMessage());
                            ZegoLogHelper.setLog("买票返回的 正确   " + "错误" + uWorldBuyTicker.getMessage());
                        }
                    }
                });

    }

    @Override
    protected Context getContext() {
        return mContext;
    }

    @Override
    protected void onDestroy() {
        if (buySubscription != null) buySubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 执行购票的与弹窗走动画!下射
     */


    public void ejectAnimation() {
        // Each call adds three new views to layout1 (ticket, curtain, gif) and never removes
        // earlier ones, so repeated calls stack copies.
        jipiao = new ImageView(mContext);
        jipiao.setScaleType(ImageView.ScaleType.CENTER_CROP);
        try {
            getBitmapForImgResourse(mContext, R.drawable.minijipiao, jipiao);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ViewGroup.MarginLayoutParams margin7 = new ViewGroup.MarginLayoutParams(imageView.getLayoutParams());
        // Right-aligned near the strip's end: 2.66h - 0.733h = 1.927h. With height 1080 the ticket
        // is at left 2081, top 626, sized 154 x 97.
        margin7.leftMargin = (int) (height * 2.66 - (height * 0.733));
        margin7.topMargin = (int) (height * 0.58);
        RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(margin7);
        layoutParams7.height = (int) (height * 0.09);
        layoutParams7.width = height / 7;
        Log.e("layoutParams.height", "" + layoutParams7.height);
        Log.e("layoutParams.width", "" + layoutParams7.width);
        jipiao.setLayoutParams(layoutParams7);
        layout1.addView(jipiao);
        //一定要在gif之上
        Curtain = new ImageView(mContext);
        Curtain.setScaleType(ImageView.ScaleType.CENTER_CROP);
        try {
            getBitmapForImgResourse(mContext, R.drawable.goupiaoji_ban, Curtain);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ViewGroup.MarginLayoutParams margin5 = new ViewGroup.MarginLayoutParams(imageView.getLayoutParams());
        margin5.leftMargin = (int) (height * 1.855);
        margin5.topMargin = (int) (height * 0.25);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(margin5);
        layoutParams5.height = (int) (height * 0.55);
        layoutParams5.width = height / 3;
        Log.e("layoutParams.height", "" + layoutParams5.height);
        Log.e("layoutParams.width", "" + layoutParams5.width);
        Curtain.setLayoutParams(layoutParams5);
        layout1.addView(Curtain);
        //出现一个 new 的一个gif
        newgoumaiGif = new GifImageView(mContext);
        try {
            GifDrawable gifFromUrl = new GifDrawable(getResources(), R.drawable.newgoupiaoji);
            newgoumaiGif.setBackground(gifFromUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ViewGroup.MarginLayoutParams margin6 = new ViewGroup.MarginLayoutParams(imageView.getLayoutParams());
        margin6.leftMargin = (int) (height * 1.855);
        margin6.topMargin = (int) (height * 0.25);
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(margin6);
        layoutParams6.height = (int) (height * 0.55);
        layoutParams6.width = height / 3;
        Log.e("layoutParams.height", "" + layoutParams6.height);
        Log.e("layoutParams.width", "" + layoutParams6.width);
        newgoumaiGif.setLayoutParams(layoutParams6);
        layout1.addView(newgoumaiGif);
        // Starts exactly one ticket height (0.09*height) above the final spot and slides down over
        // 3000 ms; with height 1080 that is 97 px.
        TranslateAnimation animation = new TranslateAnimation(0, 0, (int) (-1 * (height * 0.09)), 0);
        animation.setDuration(3000);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation);
        jipiao.startAnimation(set);
        Log.e(TAG, "开始动画");
        //弹窗口
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                timer.cancel();
                AirportActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing())
                            jumpingDialog();
                        Log.e(TAG, "结束动画");
                    }
                });

            }
        };
        timer.schedule(task, 3000);
    }


    /**
     * 弹出弹窗,询问是否跳转
     */

    public void jumpingDialog() {
        // Only the accept button is handled: it dismisses the dialog and jumps to the video.
        jumpDialog = new JumpDialog(mContext,
                new JumpDialog.LeaveMyDialogListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_accept:
                                //用户点击跳转，开始跳转 事件
                                jumpDialog.dismiss();
                                startJumping();
                                break;

                        }
                    }
                });
        jumpDialog.show();
        // Set as soon as the dialog shows, so even if it is closed some other way, a later tap on
        // the machine takes the "already bought" path.
        StatusType = 1;
    }

    /**
     * 点击跳转，跳转视频界面
     * 直接跳转
     * 跳转理由：用户买完票点击跳转
     */
    public void startJumping() {
        toJiaoZiAcdtivity(videoUrl);
        finish();
    }

    /**
     * 跳转交子界面
     */
    public void toJiaoZiAcdtivity(String Url) {
        ZegoLogHelper.setLog("买票跳转视频参数   " + Url);

        // Passes trip, node, video URL and city to the video screen, then finishes so Back does
        // not return here.
        Intent intent = new Intent(mContext, JiaoZiActivity.class);
        intent.putExtra("tripId", tripId);
        intent.putExtra("nodeId", nodeId);
        intent.putExtra("videoUrl", Url);
        intent.putExtra("cityName", cityName);
                    ZegoLogHelper.setLog("跳转视频参数");
            ZegoLogHelper.setLog("tripId" + tripId);
            ZegoLogHelper.setLog("nodeId" + nodeId);
            ZegoLogHelper.setLog("videoUrl" + Url);
        mContext.startActivity(intent);
        finish();
    }

    //setContentView后调用
    protected void hideBottomUIMenu() {
        //隐藏底部导航栏
        Window _window = getWindow();
        WindowManager.LayoutParams params = _window.getAttributes();
        // These two values equal the platform flags View.SYSTEM_UI_FLAG_IMMERSIVE and
        // View.SYSTEM_UI_FLAG_HIDE_NAVIGATION. They share no bits, so adding them equals OR-ing
        // them.
        int mImmersive = 0x00000800;
        int mHideNavigation = 0x00000002;
        params.systemUiVisibility = mImmersive + mHideNavigation;
        _window.setAttributes(params);
    }

    private void initDialog() {

        // A new dialog is built on every call with the destination and price. Close only
        // dismisses; buy dismisses and then starts the purchase request.
        dialog = new PurchaseDialog(mContext, new PurchaseDialog.LeaveMyDialogListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_close: {
                        dialog.dismiss();
                        break;
                    }
                    case R.id.dialog_goumai: {
                        dialog.dismiss();
                        Log.e(TAG, "买了一次票");
                        maipiao();//购买
                        break;
                    }

                }
            }
        }, destination, price);
        setDialogHeight(dialog);
    }

    /**
     * 设置window大小
     *
     * @param dialog
     */
    private void setDialogHeight(PurchaseDialog dialog) {
        // Sizes the dialog window to the full display and then shows it; initDialog relies on this
        // call to display the dialog at all.
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = this.getWindowManager().getDefaultDisplay().getWidth();
        params.height = getWindowManager().getDefaultDisplay().getHeight();
        win.setAttributes(params);
        dialog.show();
    }

    /**
     * Holds only the most recent decoded bitmap; each getBitmapForImgResourse call overwrites it.
     */
    public static Bitmap btp;

    /**
     * 读取图片资源并设置到ImageView
     *
     * @param context
     * @param bm
     * @throws IOException
     */
    public void getBitmapForImgResourse(Context context, int bm, ImageView imgv)
            throws IOException {
        // Replaces the CENTER_CROP the callers set just before calling, so every image here is
        // stretched to its box.
        imgv.setScaleType(ImageView.ScaleType.FIT_XY);
        // 获取一个InputStream对资源文件进行读取
        InputStream is = context.getResources().openRawResource(bm);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 动态的回收和分配内存
        options.inPurgeable = true;
        // 当系统内存不够的时候图片自动被回收
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        // RGB_565 uses 2 bytes per pixel and has no alpha channel, halving memory compared with
        // ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        btp = BitmapFactory.decodeStream(is, null, options);
        // 不调整边界，为图片设置btp这个Bitmap.
        imgv.setAdjustViewBounds(false);
        imgv.setImageBitmap(btp);
        // The stream is closed only after decoding and setting the bitmap, on the normal path.
        is.close();
    }

    public void init1() {
        // After 1000 ms the guide layout is made visible and TiaoZiUtil is started with guideText
        // and an interval of 200. The view lookup and TiaoZiUtil setup run on the UI thread, and
        // the timer cancels itself after its single run.
        activity_airport_guide_layout = (RelativeLayout) findViewById(R.id.activity_airport_guide_layout);
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                timer.cancel();
                AirportActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity_airport_guide_layout.setVisibility(View.VISIBLE);
                        activity_airport_guide = (TextView) findViewById(R.id.activity_airport_guide);
                        tiaoziUtil = new TiaoZiUtil(activity_airport_guide, guideText, 200);
                    }
                });
            }
        };
        timer.schedule(task, 1000);
    }
}
