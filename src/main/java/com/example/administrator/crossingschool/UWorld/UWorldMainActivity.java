/*
 * Shows the trip map screen: it requests one theme's data from the server and paints eight node
 * icons, their images and names, grey and yellow connecting lines and the balance view from that
 * response. myinit binds the views and starts the request. The onNext callback in UWorldMain walks
 * the node list in order and writes into shared fields the first enabled unfinished node's jump
 * parameters, the first disabled node's remark and whether every node is done. onClick later reads
 * those fields to choose between the all-open dialog and the airport screen, and uses the stored
 * period number to step between themes. Switching a theme rebuilds the layout through deleteAll
 * and myinit, while onRestart only re-requests the same theme.
 */
package com.example.administrator.crossingschool.UWorld;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.kuaishang.util.StringUtil;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.UWorld.API.UWorldMainAPI;
import com.example.administrator.crossingschool.UWorld.Dialog.OpenAllDialog;
import com.example.administrator.crossingschool.UWorld.Dialog.addUDialog;
import com.example.administrator.crossingschool.UWorld.UEntity.BuyDebrisEntity;
import com.example.administrator.crossingschool.UWorld.UEntity.uWorldMainEntity;
import com.example.administrator.crossingschool.UWorld.UUtils.ImgUtils;
import com.example.administrator.crossingschool.UWorld.UUtils.UWorldMainUtils;
import com.example.administrator.crossingschool.UWorld.view.BalanceView;
import com.example.administrator.crossingschool.UWorld.view.DrawView;
import com.example.administrator.crossingschool.UWorld.view.YellowDrawView;
import com.example.administrator.crossingschool.my.ZegoLogHelper;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One click listener serves the two theme arrows, the airport and the shop; onClick tells them
 * apart by view id.
 */
public class UWorldMainActivity extends UWorldBaseActivity implements View.OnClickListener {
    /*头部-----------*/
    private Context mContext;
    private TextView u_world_topic;//主题文本
    /**
     * Holds the latest server response; it is null until the first onNext and is replaced by each
     * later response.
     */
    private uWorldMainEntity mUWorldMainUtils;
    private BalanceView mBalanceView;//U币香蕉豆显示的view
    /**
     * Arrow buttons that step to the previous or next theme by period number.
     */
    private ImageView reduce;
    private ImageView add;
    //当前主题的期数
    private int sort;

    /*中部-----------*/
    private ImageView stars1;
    private ImageView stars2;
    private ImageView stars3;
    private ImageView stars4;
    private ImageView stars5;
    private ImageView stars6;
    private ImageView stars7;
    private ImageView stars8;
    private TextView nameT1;
    private TextView nameT2;
    private TextView nameT3;
    private TextView nameT4;
    private TextView nameT5;
    private TextView nameT6;
    private TextView nameT7;
    private TextView nameT8;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private ImageView image5;
    private ImageView image6;
    private ImageView image7;
    private ImageView image8;
    private ImageView xingxing1;
    private ImageView u_world_iv_share_bg;//地图
    private List<ImageView> imageViewList;//节点图标
    private List<ImageView> imageViewList2;//节点图片
    private List<TextView> nameList;
    /**
     * Nodes of the current response in list order; a node's own sort value, not its list position,
     * selects its star icon.
     */
    private List<uWorldMainEntity.DataBean.TripNodesBean> muWorldNodeList;
    /**
     * Every theme of the response; a theme's 1-based position in this list is its period number.
     */
    private List<uWorldMainEntity.DataBean.TripListBean> tripList;

    private int userId;//用户Id
    private List<ImageView> imagelist;

    private ImageView u_world_main_bg2;//伟大的旅程
    /**
     * Zero-based index of the furthest fully finished node; yellow lines run from the first star
     * up to the star at this index.
     */
    private int startProgress;//已完成进度线的结束位置
    private int progress;
    private GifImageView airport_image;//机场——跳转购买
    private GifImageView shop_image;//跳转商城

    //----跳转携带参数
    private RelativeLayout layout1;//顺序图标的总布局
    private String nodeId;//携带给机场1

    private String videoUrl;//携带视频给机场2
    private int price;//携带价格给机场3
    /**
     * 0 buy ticket, 1 watch video, 2 open the picture, taken from the first enabled unfinished
     * node; onClick sets 100 when the last response left no such node.
     */
    private int StatusType;//携带购票状态给机场4

    private String destination;//机场标题显示
    /**
     * Taken from the first disabled node's open remark; it keeps its old value when a response has
     * no disabled node.
     */
    private String message;//购票提示语
    private OpenAllDialog startDialog;
    /**
     * If this is still true after a response, no enabled node was unfinished, and onClick turns
     * that into StatusType 100.
     */
    private Boolean OnleOnce=true;//只取第一个未完成节点的跳转参数
    private String topicId; //主题id

    private RelativeLayout u_layout_import;
    /**
     * Scratch text describing one node's state for its log line; it is cleared after each node.
     */
    String text = "";
    /**
     * Starts true and is cleared by any node that is not fully finished; before the first response
     * it is still true.
     */
    private Boolean isAllOpen = true;//用于判断最终is是否全开
    /**
     * Lets only the first enabled unfinished node set StatusType.
     */
    private Boolean nodeType = true;//用于判断节点状态
    private Boolean isChange = true;//只记录第一个未启用节点的提示语
    private  addUDialog mdialog;
    private final String TAG="UWorldMainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // topicId has not been assigned yet at this point, so the first request is sent with null
        // as the trip id.
        myinit(topicId);
    }

    @Override
    protected Context getContext() {
        // Returns null until myinit has assigned mContext.
        return mContext;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_uworld_main;
    }


    /**
     * 初始化界面并请求数据
     * @param topicIdToLoad 要加载的主题id
     */
    public void myinit(String topicIdToLoad) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();

        imageViewList = new ArrayList<ImageView>();
        imageViewList2 = new ArrayList<ImageView>();
        nameList = new ArrayList<TextView>();
        startProgress = 0;
        imagelist = new ArrayList<ImageView>();
        OnleOnce = true;
        // Cleared here; the next response writes the loaded theme's id back into it.
        topicId = "";
        StatusType = 0;
        isAllOpen = true;
        nodeType = true;
        mContext = this;
        u_layout_import = (RelativeLayout) findViewById(R.id.u_layout_import);
        // Falls back to 0 when no user id has been stored.
        userId = SPUtil.getIntExtra(UWorldMainActivity.this, "user_id", 0);
        hideBottomUIMenu();//隐藏状态栏

        //切换主题的按钮
        reduce = (ImageView) findViewById(R.id.u_world_topic_reduce);
        add = (ImageView) findViewById(R.id.u_world_topic_add);
        reduce.setOnClickListener(this);
        add.setOnClickListener(this);

        //余额显示
        mBalanceView = new BalanceView(this, 1, false);
        u_layout_import.addView(mBalanceView);

        //机场和商城
        airport_image = (GifImageView) findViewById(R.id.airport_image);
        shop_image = (GifImageView) findViewById(R.id.shop_image);
        airport_image.setOnClickListener(this);
        shop_image.setOnClickListener(this);


        xingxing1 = (ImageView) findViewById(R.id.xingxing1);
        imagelist.add(xingxing1);
        u_world_topic = (TextView) findViewById(R.id.u_world_topic);
        u_world_iv_share_bg = (ImageView) findViewById(R.id.u_world_iv_share_bg);
        u_world_main_bg2 = (ImageView) findViewById(R.id.u_world_main_bg2);

        //连线图片
        stars1 = (ImageView) findViewById(R.id.xingxing1);
        stars2 = (ImageView) findViewById(R.id.xingxing2);
        stars3 = (ImageView) findViewById(R.id.xingxing3);
        stars4 = (ImageView) findViewById(R.id.xingxing4);
        stars5 = (ImageView) findViewById(R.id.xingxing5);
        stars6 = (ImageView) findViewById(R.id.xingxing6);
        stars7 = (ImageView) findViewById(R.id.xingxing7);
        stars8 = (ImageView) findViewById(R.id.xingxing8);

        /*图片 text*/
        image1 = (ImageView) findViewById(R.id.activity_u_main_image1);
        image2 = (ImageView) findViewById(R.id.activity_u_main_image2);
        image3 = (ImageView) findViewById(R.id.activity_u_main_image3);
        image4 = (ImageView) findViewById(R.id.activity_u_main_image4);
        image5 = (ImageView) findViewById(R.id.activity_u_main_image5);
        image6 = (ImageView) findViewById(R.id.activity_u_main_image6);
        image7 = (ImageView) findViewById(R.id.activity_u_main_image7);
        image8 = (ImageView) findViewById(R.id.activity_u_main_image8);


        nameT1 = (TextView) findViewById(R.id.activity_u_main_text1);
        nameT2 = (TextView) findViewById(R.id.activity_u_main_text2);
        nameT3 = (TextView) findViewById(R.id.activity_u_main_text3);
        nameT4 = (TextView) findViewById(R.id.activity_u_main_text4);
        nameT5 = (TextView) findViewById(R.id.activity_u_main_text5);
        nameT6 = (TextView) findViewById(R.id.activity_u_main_text6);
        nameT7 = (TextView) findViewById(R.id.activity_u_main_text7);
        nameT8 = (TextView) findViewById(R.id.activity_u_main_text8);

        // Index k of nameList, imageViewList and imageViewList2 is the k-th node slot; the node
        // loop relies on this order and on exactly eight entries in each list.
        nameList.add(nameT1);
        nameList.add(nameT2);
        nameList.add(nameT3);
        nameList.add(nameT4);
        nameList.add(nameT5);
        nameList.add(nameT6);
        nameList.add(nameT7);
        nameList.add(nameT8);

        imageViewList.add(stars1);
        imageViewList.add(stars2);
        imageViewList.add(stars3);
        imageViewList.add(stars4);
        imageViewList.add(stars5);
        imageViewList.add(stars6);
        imageViewList.add(stars7);
        imageViewList.add(stars8);

        imageViewList2.add(image1);
        imageViewList2.add(image2);
        imageViewList2.add(image3);
        imageViewList2.add(image4);
        imageViewList2.add(image5);
        imageViewList2.add(image6);
        imageViewList2.add(image7);
        imageViewList2.add(image8);

        // The map background is loaded through ImgUtils; a failure is only logged by setImageView.
        setImageView(R.drawable.bg_dituye, u_world_iv_share_bg);

        layout1 = (RelativeLayout) findViewById(R.id.layout1);
        // Runs last, so every list and view the response callback uses is already bound.
        UWorldMain(topicIdToLoad);//主界面数据的请求
    }

    /**
     * Draws the seven grey segments joining stars1 to stars8 in order; each segment is a separate
     * DrawView in layout1 and is removed only by removeAllViews in onNext.
     */
    public void huaxian() {
        drawLine(stars1, stars2);
        drawLine(stars2, stars3);
        drawLine(stars3, stars4);
        drawLine(stars4, stars5);
        drawLine(stars5, stars6);
        drawLine(stars6, stars7);
        drawLine(stars7, stars8);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //顶部减法点击事件
            case R.id.u_world_topic_reduce:
                //跳转数据
                jump(sort-1);
                break;
            //顶部加法点击事件
            case R.id.u_world_topic_add:
                //跳转数据
                jump(sort+1);
                break;
            case R.id.airport_image:
                Log.e("TAG","1111dddd");
                // OnleOnce still true means the last response set no jump parameters, so the
                // airport receives 100 instead of a step code.
                if(OnleOnce){
                    StatusType = 100;
                }
                // Before the first response isAllOpen is still true from myinit, so this dialog
                // path is taken.
                if (isAllOpen) {

                    // The listener dismisses the dialog only for dialog_accept; other clicks
                    // inside it do nothing here.
                    startDialog = new OpenAllDialog(mContext, new OpenAllDialog.LeaveMyDialogListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialog_accept:
                                    startDialog.dismiss();
                                    break;
                            }
                        }
                    });
                    startDialog.show();

                }else{
                    // Sends the fields filled by jumpMessage and the node loop, which come from
                    // the first enabled unfinished node and the first disabled node's remark of
                    // the last response.
                    Intent intent1 = new Intent(mContext, AirportActivity.class);
                    intent1.putExtra("tripId", mUWorldMainUtils.getData().getTripId());
                    intent1.putExtra("nodeId", nodeId);
                    intent1.putExtra("videoUrl", videoUrl);
                    intent1.putExtra("StatusType", StatusType);
                    intent1.putExtra("destination", destination);
                    intent1.putExtra("destination", destination);
                    intent1.putExtra("cityName", destination);
                    intent1.putExtra("price", price);
                    intent1.putExtra("message", message);
                    Log.e("UWorldMainActivity", "跳转购票大厅的 StatusType   " + StatusType);
                    //日志
                    ZegoLogHelper.setLog("跳转购买界面tripId   " + mUWorldMainUtils.getData().getTripId());
                    ZegoLogHelper.setLog("跳转购买界面nodeId   " + nodeId);
                    ZegoLogHelper.setLog("跳转购买界面videoUrl   " + videoUrl);
                    ZegoLogHelper.setLog("跳转购买界面StatusType   " + StatusType);
                    ZegoLogHelper.setLog("跳转购买界面destination   " + destination);
                    ZegoLogHelper.setLog("跳转购买界面message   " + message);
                    mContext.startActivity(intent1);
                }
                break;
            case R.id.shop_image://点击跳转uword商场
                Intent intent2 = new Intent(mContext, ShopWebActivity.class);
                // Uses the response's trip id when it is present and not empty, and otherwise
                // falls back to topicId.
                intent2.putExtra("tripId", (mUWorldMainUtils!= null && mUWorldMainUtils.getData()!= null && !TextUtils.isEmpty(mUWorldMainUtils.getData().getTripId()))? mUWorldMainUtils.getData().getTripId():topicId);
                mContext.startActivity(intent2);
                break;
        }
    }

    /**
     * API 12 to 18 hide the navigation bar through the decor view; API 19 and above also set
     * immersive mode through the window attributes, so the bar stays hidden until the user swipes
     * it in. API 11 and lower are left unchanged.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
            window.setAttributes(params);
        }
    }

    /**
     * 动态的根据点、绘制线段
     */
    public void drawLine(ImageView v1, ImageView v2) {
        Point a = getViewCenterPoint(v1);
        Point b = getViewCenterPoint(v2);
        DrawView drawView1 = new DrawView(mContext, a, b);
        drawView1.invalidate();
        layout1.addView(drawView1);
    }

    /**
     * 画到商城按钮的黄色线段
     */
    public void drawYellowLineToShop(ImageView v1, ImageView v2) {
        // Measuring with UNSPECIFIED gives the shop view's natural width even when no layout pass
        // has run yet.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        v2.measure(w, h);//关键
        int width = v2.getMeasuredWidth();

        Log.e("isAllOpen", "isAllOpen1111");
        Point a = getViewCenterPoint(v1);
        Point b = getViewCenterPoint(v2);
        // The end point moves a quarter of the shop view's measured width right of its center; for
        // a width of 160 pixels it moves 40 pixels.
        b.x = b.x + width / 4;

        // Same line as drawLineToShop but yellow. It is drawn only when every node is done, on top
        // of the plain line drawLineToShop already added.
        YellowDrawView drawView1 = new YellowDrawView(mContext, a, b);
        drawView1.invalidate();
        layout1.addView(drawView1);
    }

    /**
     * 画到商城按钮的线段
     */
    public void drawLineToShop(ImageView v1, ImageView v2) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        v2.measure(w, h);//关键
        int width = v2.getMeasuredWidth();

        Point a = getViewCenterPoint(v1);
        Point b = getViewCenterPoint(v2);
        b.x = b.x + width / 4;
        DrawView drawView1 = new DrawView(mContext, a, b);
        drawView1.invalidate();
        layout1.addView(drawView1);
    }

    /**
     * 动态的根据点、绘制黄色线段
     */
    public void drawYellowLine(ImageView v1, ImageView v2) {
        Point a = getViewCenterPoint(v1);
        Point b = getViewCenterPoint(v2);
        YellowDrawView drawView = new YellowDrawView(mContext, a, b);
        drawView.invalidate();
        layout1.addView(drawView);
    }
    /**
     * 设置节点图标
     *
     * @param view
     * @param type 0-xx_suo 1-xx_hei 2-xx_da50 3-xx_liang
     */
     public void setImageType(ImageView view, int type) {
        if (type == 0) {
            view.setImageResource(R.drawable.xx_suo);
        } else if (type == 1) {
            view.setImageResource(R.drawable.xx_hei);
        } else if (type == 2) {
            view.setImageResource(R.drawable.xx_da50);
        } else if (type == 3) {
            view.setImageResource(R.drawable.xx_liang);
        }
    }

    /**
     * Loads a drawable through ImgUtils; an IOException is logged and the view keeps its previous
     * image.
     */
    public void setImageView(int resourseID, ImageView imageView) {
        try {
            ImgUtils.getBitmapForImgResourse(UWorldMainActivity.this, resourseID, imageView);
        } catch (IOException e) {
            Log.i("TAG", "加载图片异常==" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * 首页接口
     */
    public void UWorldMain(String TripiDmname) {
        Log.e("UWorldMainActivity","加载数据  tripId   "+TripiDmname);
        //日志
        ZegoLogHelper.setLog("主界面请求参数"+TripiDmname);

        RetrofitClient.getInstance(UWorldMainAPI.class, RetrofitClient.appUrl)
                .getUWorld(userId, TripiDmname, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<uWorldMainEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG uWorldMainEntity", e.toString());
                    }

                    @Override
                    public void onNext(uWorldMainEntity uWorldMainentity) {
                        //日志
                        ZegoLogHelper.setLog("主界面请求返回"+uWorldMainentity.toString());
                        // Reset for every response, so the jump parameters, the airport message,
                        // the all-open flag and the lines always describe the node list just
                        // received (onRestart reloads without myinit).
                        OnleOnce=true;
                        isChange=true;
                        isAllOpen=true;
                        startProgress=0;
                        // Removes every child of layout1 so the lines of the previous response do
                        // not pile up with the new ones.
                        layout1.removeAllViews();
                        mUWorldMainUtils = uWorldMainentity;
                        // Grey lines are added first; yellow lines for finished nodes are added
                        // later in this callback and cover them.
                        huaxian();//连接线的方法
                        //最后一个节点到商城的连线
                        drawLineToShop(stars8,shop_image);
                        //判断主题是否过期
                        try {
                            // The end date is compared with the server timestamp, not the device
                            // clock; an empty end date gives null and skips the dialog, and a date
                            // that cannot be parsed is only logged.
                            String endTime = uWorldMainentity.getData().getEndDate();
                            long curTime = uWorldMainentity.getTimestamp();//服务器时间
                            Date endDate = parse(endTime, null);//结束时间
                            Date curDate = new Date(curTime);//服务器当前时间
                            if (endDate != null && curDate.after(endDate)) {
                                DialogUtil.showSingleButtonDialog(mContext, "提示", "该主题地图已结束", "确定", null);
                            }
                        } catch (ParseException mE) {
                            mE.printStackTrace();
                            Log.e("TAG AAAtime0", mE.toString());
                        }
                        Log.e("TAG uWorldMainEntity111", "" + mUWorldMainUtils.getData().getTripImage());

                        mBalanceView.setTripId(mUWorldMainUtils.getData().getTripId());
                        Log.e("TAG 获取到的tripId", mUWorldMainUtils.getData().getTripId());
                        mBalanceView.setGreenBalance(mUWorldMainUtils.getData().getUgem());//设置香蕉豆
                        mBalanceView.setYellowBalance(mUWorldMainUtils.getData().getUcoin());//设置U币
                        // Copied into a static field that code outside this activity can read.
                        UWorldMainUtils.balance=mUWorldMainUtils.getData().getUcoin();//设置全局变量
                        GlideImageLoader.loadImageAll(mContext, u_world_main_bg2, //设置伟大旅程的图片
                                "http://oss.learning-app.example/uworld/202008/trip/images/ditu.png");

                        // Kept so onRestart and the shop button can reuse the loaded theme's id.
                        topicId = mUWorldMainUtils.getData().getTripId();//主题id
                        muWorldNodeList = mUWorldMainUtils.getData().getTripNodes();
                        tripList = mUWorldMainUtils.getData().getTripList();
                        Log.e("TAG 111111", tripList.toString());
                        //查找当前主题的期数
                        for (int a = 0; a <= tripList.size() - 1; a++) {
                            Log.e("UWorldMainActivity", "tripList " + tripList.size()+"     "+tripList.get(a).getTripId()+"    mytripId    "+mUWorldMainUtils.getData().getTripId());
                            if(tripList.get(a).getTripId().equals(mUWorldMainUtils.getData().getTripId())){
                                sort = a + 1;
                                Log.e("998877 sort", "" + sort);
                                Log.e("UWorldMainActivity", "tripList wodesort" + tripList.size()+"     "+sort);
                                setTopic(sort);//设置标题
                            }
                        }

                        Log.e("TAG muWorldNodeList  ", muWorldNodeList.toString());
                        nodeType = true;
                        Log.e("StatusType 初始值", StatusType + String.valueOf(nodeType));
                        ZegoLogHelper.setLog("StatusType 初始值   " + StatusType);
                        // Each node is checked through four steps: enabled, ticket, video, picture
                        // pieces. Only a node passing all four counts as finished. The first
                        // enabled node stopped at a step sets StatusType and the jump parameters,
                        // and any stop or disabled node clears isAllOpen.
                        for (int i = 0; i < muWorldNodeList.size(); i++) {
                            Log.e("TAG 节点排序111  ", muWorldNodeList.get(i).toString());
                            Log.e("TAG 节点排序  ", (muWorldNodeList.get(i).getSort() - 1) + "");

                            if (muWorldNodeList.get(i).getStatus().equals("enabled")) {
                                text += "节点启用";//第一步
                                // Icons are picked by the node's sort value minus one, while the
                                // images and names below use list position i; the two agree when
                                // the list is ordered by sort.
                                setImageType(imageViewList.get(muWorldNodeList.get(i).getSort() - 1), 1);
                                if (muWorldNodeList.get(i).getTicketStatus().equals("finished")) {

                                    text += " 已买票";//第二步
                                    if (muWorldNodeList.get(i).getVideoStatus().equals("finished")) {
                                        text += " 观看了";//第3步
                                        if (muWorldNodeList.get(i).getDebrisStatus().equals("finished")) {
                                            text += " 拼完碎片了";//第4步
                                            // Image and name are filled only for fully finished
                                            // nodes; other slots keep what the layout shows.
                                            GlideImageLoader.loadImageAll(mContext, imageViewList2.get(i), muWorldNodeList.get(i).getNodeImage());//显示节点图片
                                            nameList.get(i).setText(muWorldNodeList.get(i).getNodeName());//名称
                                            setImageType(imageViewList.get(muWorldNodeList.get(i).getSort() - 1), 3);


                                            //进度线-结束点
                                            if ((muWorldNodeList.get(i).getSort() - 1) > startProgress) {
                                                startProgress = muWorldNodeList.get(i).getSort() - 1;
                                            }


                                        } else {
                                            text += " 没拼完碎片了";//第4步

                                            // StatusType 2 means the picture pieces are not all
                                            // collected yet.
                                            if(nodeType){
                                                nodeType = false;
                                                StatusType = 2;//去开图
                                                Log.e("StatusType 未拼图",""+StatusType);

                                            }
                                            setImageType(imageViewList.get(muWorldNodeList.get(i).getSort() - 1), 2);


                                            // Only the first enabled unfinished node supplies the
                                            // airport jump parameters.
                                            if (OnleOnce) {
                                                OnleOnce = false;
                                                jumpMessage(i);

                                            }

                                            isAllOpen = false;
                                            progress = i - 1;

                                        }
                                    } else {
                                        isAllOpen = false;

                                        progress = i - 1;


                                        text += " 未观看";//第3步
                                        // StatusType 1 means the ticket is bought but the node
                                        // video has not been watched.
                                        if(nodeType){
                                            nodeType = false;
                                            StatusType =1;//去看节点视频
                                            Log.e("StatusType 未观看",""+StatusType);
                                            }
                                        setImageType(imageViewList.get(muWorldNodeList.get(i).getSort() - 1), 2);

                                        if (OnleOnce) {
                                            OnleOnce = false;
                                            jumpMessage(i);
                                            }
                                    }

                                } else {
                                    isAllOpen = false;

                                    progress = i - 1;

                                    text += " 未买票";//第2步
                                    // StatusType 0 means the ticket has not been bought; the icon
                                    // stays at type 1, which was set above.
                                    if (nodeType) {
                                        StatusType = 0;//去买票
                                        Log.e("StatusType 未买票",""+StatusType);
                                        nodeType = false;
                                    }
                                    if (OnleOnce) {
                                        OnleOnce = false;
                                        jumpMessage(i);
                                    }
                                }


                            } else {
                                isAllOpen = false;

                                progress = i - 1;
                                text += "节点未启用";//第一步
                                // A disabled node gets the type 0 icon and supplies no jump
                                // parameters.
                                setImageType(imageViewList.get(muWorldNodeList.get(i).getSort() - 1), 0);
                                // Only the first disabled node's open remark becomes the airport
                                // message. isChange is set false here and reset with each response.
                                if (isChange) {
                                    message = muWorldNodeList.get(i).getOpenRemark();//购票提示语
                                    isChange = false;
                                }
                                Log.e("TAG message==", "" + message);
                            }
                            Log.e("UWorldMainActivity", (muWorldNodeList.get(i).getSort() - 1) + "    " + text + "    StatusType" + StatusType);
                            // Cleared so the next node's log line starts empty.
                            text = "";
                        }
                        Log.e("StatusType 结束值",""+StatusType);
                        //日志
                        ZegoLogHelper.setLog("StatusType 结束值   "+StatusType);
                        //已完成节点之间的进度线
                        if (startProgress >= 1) {
                            for (int j = 0; j <= startProgress - 1; j++) {
                                drawYellowLine(imageViewList.get(j), imageViewList.get(j + 1));
                            }
                        }
                        Log.e("isAllOpen111111",""+String.valueOf(isAllOpen));
                        Log.e("Add100U",""+String.valueOf(isAllOpen));
                        // The yellow segment to the shop is added only when no node cleared
                        // isAllOpen, which includes an empty node list.
                        if (isAllOpen) {
                            drawYellowLineToShop(stars8,shop_image);
                            Log.e("isAllOpen","isAllOpen");
                            }


                        // A purchase result left in a static field is consumed once: it is cleared
                        // before the dialogs are built, so a later reload does not show them
                        // again.
                        if(UWorldMainUtils.buyDebrisEntity!=null){
                            BuyDebrisEntity buyDebrisEntity=UWorldMainUtils.buyDebrisEntity;
                            UWorldMainUtils.buyDebrisEntity=null;
                            Log.e("Add100U",buyDebrisEntity.toString());
                            Log.e("Add100U",buyDebrisEntity.toString());
                            Log.e("Add100U",buyDebrisEntity.toString());
                            Log.e("Add100U",buyDebrisEntity.toString());

                            // The image dialog needs an image that is non-null, not the text null
                            // and not empty, plus a non-null, non-empty coin award; with only a
                            // non-null coin award a plain text dialog is shown instead, and
                            // otherwise neither appears.
                            if(buyDebrisEntity.getData().getAwardImage()!=null&&!buyDebrisEntity.getData().getAwardImage().equals("null")&& !"".equals(buyDebrisEntity.getData().getAwardImage())&&buyDebrisEntity.getData().getAwardUcoin()!=null&&!"".equals(buyDebrisEntity.getData().getAwardUcoin())){
                                Log.e("UWorldMainActivity","Add100U:有图片");

                                mdialog = new addUDialog(mContext,buyDebrisEntity.getData().getAwardImage(),buyDebrisEntity.getData().getAwardUcoin() , new addUDialog.LeaveMyDialogListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.dialog_accept:
                                                mdialog.dismiss();
                                                break;
                                        }
                                    }
                                });

                                mdialog.show();
                            }else if(buyDebrisEntity.getData().getAwardUcoin()!=null) {
                                Log.e("UWorldMainActivity","Add100U:没有图片");

                                DialogUtil.showSingleButtonDialog(UWorldMainActivity.this, "提示", "恭喜你完成了所有旅程! 奖励" + buyDebrisEntity.getData().getAwardUcoin() + "U币", "知道了", null);
                            }

                      // The all-open dialog is shown whenever a stored purchase result exists,
                      // whichever award dialog appeared before it.
                      startDialog = new OpenAllDialog(mContext, new OpenAllDialog.LeaveMyDialogListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.dialog_accept:
                                            startDialog.dismiss();
                                            break;
                                    }
                                }
                            });
                            startDialog.show();

                        }


                    }
                });
    }

    //跳转的消息   播放，购票的东西
    public void jumpMessage(int i) {
        nodeId = muWorldNodeList.get(i).getNodeId();
        videoUrl = muWorldNodeList.get(i).getNodeVideo();
        price = muWorldNodeList.get(i).getPrice();
        destination = muWorldNodeList.get(i).getNodeName();
        text = text + "       " + nodeId + "    videoUrl" + videoUrl + destination + message;
    }

    //生命周期
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("UWorldMainActivity", "onRestart:" + topicId);
        UWorldMain(topicId);//主界面数据的请求
    }

    //切换主题-以及文本的展示
    public void setTopic(int num) {
        u_world_topic.setText("第 " + num + " 期");
    }

    /**
     * The parameter shadows the field; the field changes only when the new response arrives. With
     * three themes, add on period 3 calls jump(4) and shows the end toast, and reduce on period 1
     * calls jump(0) and shows the start toast. A null tripList means no response has arrived yet,
     * so nothing happens.
     */
    public void jump(int sort) {
        if (tripList == null) {
            return;
        }
        int size=tripList.size();
        if(sort>0){
            if(sort<=size){
                topicId=tripList.get(sort-1).getTripId();
                deleteAll();
        }else {
                Toast.makeText(this,"到达终点节点",Toast.LENGTH_SHORT).show();
            }

        }else {
            Toast.makeText(this,"到达起始节点",Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * setContentView replaces the whole view tree, discarding the old balance view and lines;
     * myinit then rebinds the new views and loads topicId.
     */
    public void deleteAll() {

        setContentView(R.layout.activity_uworld_main);//恢复原来的主界面
        myinit(topicId);
    }

    /**
     * 解析日期字符串，用于判断主题是否过期
     * @param dateStr
     * @param format 为空时使用 yyyy-MM-dd HH:mm:ss
     * @return dateStr 为空时返回 null
     * @throws ParseException
     */
    public Date parse(String dateStr, String format) throws ParseException {

        if (StringUtil.isEmpty(dateStr))
            return null;
        if (StringUtil.isEmpty(format))
            format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.parse(dateStr);
    }

    /**
     * 获取中心点
     */
    public static Point getViewCenterPoint(View v) {
        Point p = getViewLocation(v);
        p.x += v.getWidth() / 2;
        p.y += v.getHeight() / 2;
        return p;
    }
    /**
     * 获取控件在屏幕中的位置
     */
    public static Point getViewLocation(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        return new Point(loc[0], loc[1]);
    }

}
