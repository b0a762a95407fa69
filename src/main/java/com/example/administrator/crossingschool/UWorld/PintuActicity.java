/*
 * Runs a three-layer piece-buying screen for one trip node: onCreate reads userId, tripId, nodeId
 * and cityName from the Intent, and statement() binds the views and starts the debris request.
 * When the response arrives, getMapMessage fills six owned-piece slots and nine offered pieces
 * with images, names and prices. It then picks one drop target per layer, publishes the views to
 * ImageReplaceUtil's static fields, and wires touch and drag listeners. Each doSomeThing callback
 * records the chosen piece id and price for its layer; once all three layers have a choice, one
 * confirm dialog shows the total. Confirming sends buyDebris, cancelling rebuilds the screen from
 * scratch, and onDestroy clears the static references so they do not outlive the activity.
 */
package com.example.administrator.crossingschool.UWorld;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.UWorld.API.UWorldMainAPI;
import com.example.administrator.crossingschool.UWorld.Dialog.StartDialog;
import com.example.administrator.crossingschool.UWorld.UEntity.BuyDebrisEntity;
import com.example.administrator.crossingschool.UWorld.UEntity.DebrisEntity;
import com.example.administrator.crossingschool.UWorld.UUtils.DialogUtils;
import com.example.administrator.crossingschool.UWorld.UUtils.ImageReplaceUtil;
import com.example.administrator.crossingschool.UWorld.UUtils.ImgUtils;
import com.example.administrator.crossingschool.UWorld.UUtils.UWorldMainUtils;
import com.example.administrator.crossingschool.UWorld.UUtils.ViewCallBackUtils;
import com.example.administrator.crossingschool.UWorld.view.BalanceView;
import com.example.administrator.crossingschool.my.ZegoLogHelper;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements ImageReplaceUtil.ViewCallBack and registers itself through ViewCallBackUtils so
 * doSomeThing can be called with a view; all per-screen state lives in instance fields that
 * statement() resets.
 */
public class PintuActicity extends UWorldBaseActivity implements ImageReplaceUtil.ViewCallBack {


    /**
     * Layout that receives a new BalanceView on every statement() call; after setContentView on
     * the cancel path this is a fresh view from the new layout.
     */
    private RelativeLayout u_layout_import ;
    private BalanceView balanceView ;

    private final String TAG="pintuActicity";
    private Context mContext;

    /**
     * Defaults to 0 when the Intent has no "userId" extra; sent as-is with both requests.
     */
    private int userId;
    private String tripId;
    private String nodeId;
    private String cityName;

    private TextView city_name;

    /**
     * The six owned-piece slots, two per layer in the order layer1 left, layer1 right, layer2
     * left, layer2 right, layer3 left, layer3 right.
     */
    private ImageView  imageL0;
    private ImageView imageL1;
    private ImageView imageL2;
    private ImageView imageL3;
    private ImageView imageL4;
    private ImageView imageL5;
    /**
     * The nine offered pieces, three per layer: imageR0-R2 are layer 1, R3-R5 layer 2, R6-R8 layer
     * 3; getMapMessage's listener wiring and doSomeThing's id matching both rely on this grouping.
     */
    private ImageView  imageR0;
    private ImageView imageR1;
    private ImageView imageR2;
    private ImageView imageR3;
    private ImageView imageR4;
    private ImageView imageR5;
    private ImageView imageR6;
    private ImageView imageR7;
    private ImageView imageR8;

    /**
     * textN shows the price of the offered piece in imageRN.
     */
    private TextView text0;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private TextView text6;
    private TextView text7;
    private TextView text8;

    /**
     * liftcontainerN wraps imageLN; in each layer exactly one of the two containers is made the
     * drop target.
     */
    private RelativeLayout liftcontainer0;
    private RelativeLayout liftcontainer1;
    private RelativeLayout liftcontainer2;
    private RelativeLayout liftcontainer3;
    private RelativeLayout liftcontainer4;
    private RelativeLayout liftcontainer5;

    /**
     * Offered piece ids in the same order as imageR0-R8; statement() recreates it empty before
     * each request fills it.
     */
    private List<String> debrisIdsList;
    /**
     * Holds name0-name5 in slot order, matching imageL0-L5.
     */
    private List<TextView> nameList;

    private TextView name0;
    private TextView name1;
    private TextView name2;
    private TextView name3;
    private TextView name4;
    private TextView name5;

    /**
     * Drop target layout (containerlN) and the image inside it (containerliN) for layer N+1,
     * chosen in onNext from the owned piece's type.
     */
    private RelativeLayout containerl0;
    private RelativeLayout containerl1;
    private RelativeLayout containerl2;
    private ImageView containerli0;
    private ImageView containerli1;
    private ImageView containerli2;
    /**
     * True while no confirm dialog is open; doSomeThing clears it before showing one and both
     * dialog buttons set it back, so further drops do not stack dialogs.
     */
    private Boolean dialogonce=true;

    /**
     * Id of the piece chosen for layer 1, 2 and 3; null means that layer has no choice yet, and
     * the dialog needs all three non-null.
     */
    private String number1=null;
    private String number2=null;
    private String number3=null;
    /**
     * Price of each layer's current choice, set together with the matching id; the three are
     * summed for the confirm dialog.
     */
    private int price1=0;
    private int price2=0;
    private int price3=0;


    /**
     * Confirm dialog, kept in a field so its own button handlers can dismiss it.
     */
    private DialogUtils popupWindowRight;





    /**
     * Last debris response; stays null until onNext runs, and doSomeThing reads piece ids and
     * prices from it.
     */
    private DebrisEntity mdebrisEntity ;
    private BuyDebrisEntity mbuyDebrisEntity;
    /**
     * Post-purchase dialog, kept in a field so its listener can dismiss it.
     */
    private StartDialog startDialog;


    /**
     * Same layout that the cancel path re-inflates with setContentView.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_custom_albun;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Requests a 32-bit RGBA surface format for this window.
        getWindow().setFormat(PixelFormat.RGBA_8888);

        // Cleared again in onDestroy so the static holder does not keep this activity.
        ViewCallBackUtils.setCallBack(this);

        //接收参数
        Intent intent = getIntent();
        userId = intent.getIntExtra("userId", 0);
        tripId = intent.getStringExtra("tripId");
        nodeId = intent.getStringExtra("nodeId");
        cityName = intent.getStringExtra("cityName");

        ZegoLogHelper.setLog("拼图页参数");
        // ImageReplaceUtil gets this context through a static setter; onDestroy resets it to null.
        ImageReplaceUtil.setContext(mContext);
        ZegoLogHelper.setLog("userId" + userId);
        ZegoLogHelper.setLog("tripId" + tripId);
        ZegoLogHelper.setLog("nodeId" + nodeId);
        // statement() is also the reset path called again when the confirm dialog is cancelled.
        statement();
    }

    /**
     * Resets per-screen state, starts the debris request and binds views. The request starts
     * before the findViewById calls; this works because onNext is delivered on the main thread
     * through AndroidSchedulers.mainThread(), so it runs only after this method returns and the
     * view fields are set.
     */
    public void statement(){
            debrisIdsList = new ArrayList<>();
            nameList = new ArrayList<>();
            // Clearing the ids forces the user to choose in all three layers again before a new
            // dialog; price1-3 are overwritten whenever an id is set.
            number1=null;
            number2=null;
            number3=null;
            Log.e(TAG,"nodeId"+nodeId+"    tripId"+tripId+"     userId"+userId);

            u_layout_import = (RelativeLayout) findViewById(R.id.u_layout_import);
            getMapMessage();
            balanceView = new BalanceView(this,2,false);

            u_layout_import.addView(balanceView);
            // Shows the balance held in UWorldMainUtils.balance at this moment; it is not
            // refreshed after a purchase here.
            balanceView.setYellowBalance(UWorldMainUtils.balance);

            init();

            name0 = (TextView) findViewById(R.id.lift_name0);
            name1 = (TextView) findViewById(R.id.right_name1);
            name2 = (TextView) findViewById(R.id.lift_name2);
            name3 = (TextView) findViewById(R.id.right_name3);
            name4 = (TextView) findViewById(R.id.lift_name4);
            name5 = (TextView) findViewById(R.id.right_name5);

            // Order matches the owned-slot order of imageL0-L5.
            nameList.add(name0);
            nameList.add(name1);
            nameList.add(name2);
            nameList.add(name3);
            nameList.add(name4);
            nameList.add(name5);

            city_name = (TextView) findViewById(R.id.city_name);
            city_name.setText(cityName);

            imageL0 = (ImageView) findViewById(R.id.release_base_img0);
            imageL1 = (ImageView) findViewById(R.id.release_base_img1);
            imageL2 = (ImageView) findViewById(R.id.release_base_img2);
            imageL3 = (ImageView) findViewById(R.id.release_base_img3);
            imageL4 = (ImageView) findViewById(R.id.release_base_img4);
            imageL5 = (ImageView) findViewById(R.id.release_base_img5);
            liftcontainer0 = (RelativeLayout) findViewById(R.id.release_base_layout0);
            liftcontainer1 = (RelativeLayout) findViewById(R.id.release_base_layout1);
            liftcontainer2 = (RelativeLayout) findViewById(R.id.release_base_layout2);
            liftcontainer3 = (RelativeLayout) findViewById(R.id.release_base_layout3);
            liftcontainer4 = (RelativeLayout) findViewById(R.id.release_base_layout4);
            liftcontainer5 = (RelativeLayout) findViewById(R.id.release_base_layout5);

            imageR0 = (ImageView) findViewById(R.id.release_main_img0);
            imageR1 = (ImageView) findViewById(R.id.release_main_img1);
            imageR2 = (ImageView) findViewById(R.id.release_main_img2);
            imageR3 = (ImageView) findViewById(R.id.release_main_img3);
            imageR4 = (ImageView) findViewById(R.id.release_main_img4);
            imageR5 = (ImageView) findViewById(R.id.release_main_img5);
            imageR6 = (ImageView) findViewById(R.id.release_main_img6);
            imageR7 = (ImageView) findViewById(R.id.release_main_img7);
            imageR8 = (ImageView) findViewById(R.id.release_main_img8);

            text0 = (TextView) findViewById(R.id.release_main_text0);
            text1 = (TextView) findViewById(R.id.release_main_text1);
            text2 = (TextView) findViewById(R.id.release_main_text2);
            text3 = (TextView) findViewById(R.id.release_main_text3);
            text4 = (TextView) findViewById(R.id.release_main_text4);
            text5 = (TextView) findViewById(R.id.release_main_text5);
            text6 = (TextView) findViewById(R.id.release_main_text6);
            text7 = (TextView) findViewById(R.id.release_main_text7);
            text8 = (TextView) findViewById(R.id.release_main_text8);

    }

    /**
     * Returns the activity stored in onCreate.
     */
    @Override
    protected Context getContext() {
        return mContext;
    }

    /**
     * Releases static references held by the utility classes: the target images become null and
     * the offered-image lists are emptied, so the next screen's onNext adds into empty lists.
     */
    @Override
    protected void onDestroy() {
        ViewCallBackUtils.setCallBack(null);
        ImageReplaceUtil.setContext(null);
        ImageReplaceUtil.liftlistImageView0 = null;
        ImageReplaceUtil.liftlistImageView1 = null;
        ImageReplaceUtil.liftlistImageView2 = null;
        ImageReplaceUtil.rightlistImageView0.clear();
        ImageReplaceUtil.rightlistImageView1.clear();
        ImageReplaceUtil.rightlistImageView2.clear();
        super.onDestroy();
    }



    /**
     * Fetches owned and offered pieces for userId, tripId and nodeId, then fills the screen and
     * wires drag and drop.
     */
    public void getMapMessage() {
        ZegoLogHelper.setLog("请求拼图界面参数");
        ZegoLogHelper.setLog("userId"+userId);
        ZegoLogHelper.setLog("tripId"+tripId);
        ZegoLogHelper.setLog("nodeId"+nodeId);

        // Network work runs on the io scheduler and results come back on the main thread, which
        // onNext needs because it touches views.
        RetrofitClient.getInstance(UWorldMainAPI.class, RetrofitClient.appUrl)
                .debris(userId,tripId,nodeId, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DebrisEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG,e.toString());
                        ZegoLogHelper.setLog("拼图页请求错误回来的数据   "+e.toString());
                    }

                    @Override
                    public void onNext(DebrisEntity debrisEntity) {

                        Log.e(TAG,debrisEntity.toString());
                        mdebrisEntity=debrisEntity;
                        ZegoLogHelper.setLog("拼图页请求回来的数据   "+debrisEntity.toString());

                        // Owned pieces: layer k's left goes to imageL(2k-2) and right to
                        // imageL(2k-1), for example layer 2 right goes to imageL3.
                        GlideImageLoader.loadImage(mContext, imageL0, mdebrisEntity.getData().getOwnDebris().getLayer1().getLeft().getImagePath());
                        GlideImageLoader.loadImage(mContext, imageL1, mdebrisEntity.getData().getOwnDebris().getLayer1().getRight().getImagePath());
                        GlideImageLoader.loadImage(mContext, imageL2, mdebrisEntity.getData().getOwnDebris().getLayer2().getLeft().getImagePath());
                        GlideImageLoader.loadImage(mContext, imageL3, mdebrisEntity.getData().getOwnDebris().getLayer2().getRight().getImagePath());
                        GlideImageLoader.loadImage(mContext, imageL4, mdebrisEntity.getData().getOwnDebris().getLayer3().getLeft().getImagePath());
                        GlideImageLoader.loadImage(mContext, imageL5, mdebrisEntity.getData().getOwnDebris().getLayer3().getRight().getImagePath());

                        name0.setText(mdebrisEntity.getData().getOwnDebris().getLayer1().getLeft().getDebrisName());
                        name1.setText(mdebrisEntity.getData().getOwnDebris().getLayer1().getRight().getDebrisName());
                        name2.setText(mdebrisEntity.getData().getOwnDebris().getLayer2().getLeft().getDebrisName());
                        name3.setText(mdebrisEntity.getData().getOwnDebris().getLayer2().getRight().getDebrisName());
                        name4.setText(mdebrisEntity.getData().getOwnDebris().getLayer3().getLeft().getDebrisName());
                        name5.setText(mdebrisEntity.getData().getOwnDebris().getLayer3().getRight().getDebrisName());


                        // Offered pieces: layer k item _$j goes to imageR(3(k-1)+j-1), for example
                        // layer 2 _$3 goes to imageR5.
                        GlideImageLoader.loadImageAll(mContext, imageR0, mdebrisEntity.getData().getAllDebris().getLayer1().get_$1().getImagePath());
                        GlideImageLoader.loadImageAll(mContext, imageR1, mdebrisEntity.getData().getAllDebris().getLayer1().get_$2().getImagePath());
                        GlideImageLoader.loadImageAll(mContext, imageR2, mdebrisEntity.getData().getAllDebris().getLayer1().get_$3().getImagePath());
                        GlideImageLoader.loadImageAll(mContext, imageR3, mdebrisEntity.getData().getAllDebris().getLayer2().get_$1().getImagePath());
                        GlideImageLoader.loadImageAll(mContext, imageR4, mdebrisEntity.getData().getAllDebris().getLayer2().get_$2().getImagePath());
                        GlideImageLoader.loadImageAll(mContext, imageR5, mdebrisEntity.getData().getAllDebris().getLayer2().get_$3().getImagePath());
                        GlideImageLoader.loadImageAll(mContext, imageR6, mdebrisEntity.getData().getAllDebris().getLayer3().get_$1().getImagePath());
                        GlideImageLoader.loadImageAll(mContext, imageR7, mdebrisEntity.getData().getAllDebris().getLayer3().get_$2().getImagePath());
                        GlideImageLoader.loadImageAll(mContext, imageR8, mdebrisEntity.getData().getAllDebris().getLayer3().get_$3().getImagePath());


                        debrisIdsList.add(mdebrisEntity.getData().getAllDebris().getLayer1().get_$1().getDebrisId());
                        debrisIdsList.add(mdebrisEntity.getData().getAllDebris().getLayer1().get_$2().getDebrisId());
                        debrisIdsList.add(mdebrisEntity.getData().getAllDebris().getLayer1().get_$3().getDebrisId());
                        debrisIdsList.add(mdebrisEntity.getData().getAllDebris().getLayer2().get_$1().getDebrisId());
                        debrisIdsList.add(mdebrisEntity.getData().getAllDebris().getLayer2().get_$2().getDebrisId());
                        debrisIdsList.add(mdebrisEntity.getData().getAllDebris().getLayer2().get_$3().getDebrisId());
                        debrisIdsList.add(mdebrisEntity.getData().getAllDebris().getLayer3().get_$1().getDebrisId());
                        debrisIdsList.add(mdebrisEntity.getData().getAllDebris().getLayer3().get_$2().getDebrisId());
                        debrisIdsList.add(mdebrisEntity.getData().getAllDebris().getLayer3().get_$3().getDebrisId());

                        // Appending "" turns the numeric price into text; passing a bare int to
                        // setText would be taken as a string resource id.
                        text0.setText(mdebrisEntity.getData().getAllDebris().getLayer1().get_$1().getPrice()+"");
                        text1.setText(mdebrisEntity.getData().getAllDebris().getLayer1().get_$2().getPrice()+"");
                        text2.setText(mdebrisEntity.getData().getAllDebris().getLayer1().get_$3().getPrice()+"");
                        text3.setText(mdebrisEntity.getData().getAllDebris().getLayer2().get_$1().getPrice()+"");
                        text4.setText(mdebrisEntity.getData().getAllDebris().getLayer2().get_$2().getPrice()+"");
                        text5.setText(mdebrisEntity.getData().getAllDebris().getLayer2().get_$3().getPrice()+"");
                        text6.setText(mdebrisEntity.getData().getAllDebris().getLayer3().get_$1().getPrice()+"");
                        text7.setText(mdebrisEntity.getData().getAllDebris().getLayer3().get_$2().getPrice()+"");
                        text8.setText(mdebrisEntity.getData().getAllDebris().getLayer3().get_$3().getPrice()+"");


                        // For each layer, an owned left piece of type "auto" makes the right slot
                        // the drop target, otherwise the left slot is used; for example a layer 2
                        // left piece typed "auto" gives containerl1 = liftcontainer3 and
                        // containerli1 = imageL3.
                        if (mdebrisEntity.getData().getOwnDebris().getLayer1().getLeft().getType().equals("auto"))
                        {
                            containerli0=imageL1;
                            containerl0 = liftcontainer1;
                        }else{
                            containerli0=imageL0;
                            containerl0 = liftcontainer0;
                        }

                        if (mdebrisEntity.getData().getOwnDebris().getLayer2().getLeft().getType().equals("auto"))
                        {
                            containerli1=imageL3;
                            containerl1 = liftcontainer3;
                        }else{
                            containerli1=imageL2;
                            containerl1 = liftcontainer2;
                        }

                        if (mdebrisEntity.getData().getOwnDebris().getLayer3().getLeft().getType().equals("auto"))
                        {
                            containerli2=imageL5;
                            containerl2 = liftcontainer5;
                        }else{
                            containerli2=imageL4;
                            containerl2 = liftcontainer4;
                        }

                        // Publishes each layer's target image and its three offered images to
                        // ImageReplaceUtil, grouped by layer in the same order as imageR0-R8.
                        ImageReplaceUtil.liftlistImageView0=containerli0;
                        ImageReplaceUtil.rightlistImageView0.add(imageR0);
                        ImageReplaceUtil.rightlistImageView0.add(imageR1);
                        ImageReplaceUtil.rightlistImageView0.add(imageR2);

                        ImageReplaceUtil.liftlistImageView1=containerli1;
                        ImageReplaceUtil.rightlistImageView1.add(imageR3);
                        ImageReplaceUtil.rightlistImageView1.add(imageR4);
                        ImageReplaceUtil.rightlistImageView1.add(imageR5);

                        ImageReplaceUtil.liftlistImageView2=containerli2;
                        ImageReplaceUtil.rightlistImageView2.add(imageR6);
                        ImageReplaceUtil.rightlistImageView2.add(imageR7);
                        ImageReplaceUtil.rightlistImageView2.add(imageR8);

                        // Every offered image gets the touch listener and its layer's target
                        // container gets the drag listener; the container is registered once per
                        // offered image with the same listener.
                        setmListener(imageR0,containerl0,1);
                        setmListener(imageR1,containerl0,1);
                        setmListener(imageR2,containerl0,1);
                        setmListener(imageR3,containerl1,2);
                        setmListener(imageR4,containerl1,2);
                        setmListener(imageR5,containerl1,2);
                        setmListener(imageR6,containerl2,3);
                        setmListener(imageR7,containerl2,3);
                        setmListener(imageR8,containerl2,3);
                    }
                });

    }

    /**
     * Attaches the shared touch listener to the image and the shared drag listener to the
     * container; any level other than 1, 2 or 3 attaches nothing.
     */
    public void setmListener(ImageView i, RelativeLayout relativeLayout,int level){
        if(level==1||level==2||level==3) {
            i.setOnTouchListener(ImgUtils.MyTouchEvent);
            relativeLayout.setOnDragListener(ImgUtils.MyDragListener);
        }
    }









    /**
     * Sends the purchase with debrisIds as three ids joined by commas in layer order; "layers" and
     * "prices" are passed as fixed strings.
     */
    public void buyDebris (String debrisIds){
        ZegoLogHelper.setLog("购买逻辑 参数");
        ZegoLogHelper.setLog("userId"+userId);
        ZegoLogHelper.setLog("tripId"+tripId);
        ZegoLogHelper.setLog("nodeId"+nodeId);
        ZegoLogHelper.setLog("debrisIds"+debrisIds);

        RetrofitClient.getInstance(UWorldMainAPI.class, RetrofitClient.appUrl)
                .buyDebris(userId,tripId,nodeId,"layers",debrisIds,"prices",Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BuyDebrisEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ZegoLogHelper.setLog("购买逻辑 错误"+e.toString());
                    }

                    @Override
                    public void onNext(BuyDebrisEntity BuyDebrisEntity) {

                        mbuyDebrisEntity=BuyDebrisEntity;

                        ZegoLogHelper.setLog("购买成功 返回");
                        ZegoLogHelper.setLog("buyDebrisEntity" + BuyDebrisEntity.toString() );
                        // Only a response whose data has finished equal to 1 is stored in
                        // UWorldMainUtils.buyDebrisEntity; the null check comes first so the boxed
                        // value is not unboxed when absent.
                        if(mbuyDebrisEntity.getData().getFinished()!=null&&(mbuyDebrisEntity.getData().getFinished()==1)) {
                            UWorldMainUtils.buyDebrisEntity=mbuyDebrisEntity;
                        }
                        // The dialog is shown for every response that reaches onNext; accepting
                        // dismisses it and finishes the activity.
                        startDialog = new StartDialog(mContext, new StartDialog.LeaveMyDialogListener() {
                            @Override
                            public void onClick(View v) {

                                if (v.getId() == R.id.dialog_accept) {
                                    startDialog.dismiss();
                                    finish();
                                }
                            }
                        });
                        startDialog.show();

                        // With error code "GL9999" the server message is also toasted on top of
                        // the dialog.
                        if (BuyDebrisEntity.getErrorCode().equals("GL9999"))
                        {
                            Toast.makeText(mContext,BuyDebrisEntity.getMessage(),Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Matches v's id against the nine offered images and stores that piece's id and price for its
     * layer; a later choice in the same layer overwrites the earlier one. For example, R1, R5 and
     * R6 with prices 10, 20 and 30 give a dialog total of 60 and ids sent in layer order. An
     * unmatched id changes nothing but still reaches the check below. This relies on mdebrisEntity
     * already being set.
     */
    @Override
    public void doSomeThing(View v) {

        if (v.getId()==imageR0.getId()){
            number1= mdebrisEntity.getData().getAllDebris().getLayer1().get_$1().getDebrisId();
            price1= mdebrisEntity.getData().getAllDebris().getLayer1().get_$1().getPrice();
        }else if (v.getId()==imageR1.getId()){
            number1= mdebrisEntity.getData().getAllDebris().getLayer1().get_$2().getDebrisId();
            price1= mdebrisEntity.getData().getAllDebris().getLayer1().get_$2().getPrice();
        }else if (v.getId()==imageR2.getId()){
            number1= mdebrisEntity.getData().getAllDebris().getLayer1().get_$3().getDebrisId();
            price1= mdebrisEntity.getData().getAllDebris().getLayer1().get_$3().getPrice();
        }else if (v.getId()==imageR3.getId()){
            number2= mdebrisEntity.getData().getAllDebris().getLayer2().get_$1().getDebrisId();
            price2= mdebrisEntity.getData().getAllDebris().getLayer2().get_$1().getPrice();
        }else if (v.getId()==imageR4.getId()){
            number2= mdebrisEntity.getData().getAllDebris().getLayer2().get_$2().getDebrisId();
            price2= mdebrisEntity.getData().getAllDebris().getLayer2().get_$2().getPrice();
        }else if (v.getId()==imageR5.getId()){
            number2= mdebrisEntity.getData().getAllDebris().getLayer2().get_$3().getDebrisId();
            price2= mdebrisEntity.getData().getAllDebris().getLayer2().get_$3().getPrice();
        }else if (v.getId()==imageR6.getId()){
            number3= mdebrisEntity.getData().getAllDebris().getLayer3().get_$1().getDebrisId();
            price3= mdebrisEntity.getData().getAllDebris().getLayer3().get_$1().getPrice();
        }else if (v.getId()==imageR7.getId()){
            number3= mdebrisEntity.getData().getAllDebris().getLayer3().get_$2().getDebrisId();
            price3= mdebrisEntity.getData().getAllDebris().getLayer3().get_$2().getPrice();
        }else if (v.getId()==imageR8.getId()){
            number3= mdebrisEntity.getData().getAllDebris().getLayer3().get_$3().getDebrisId();
            price3= mdebrisEntity.getData().getAllDebris().getLayer3().get_$3().getPrice();
        }

        // The dialog appears only when every layer has a choice, and dialogonce keeps it to one at
        // a time.
        if (number1!=null&&number2!=null&&number3!=null){
            Log.e(TAG,"执行了一次dialog生成");
            if (dialogonce) {
                dialogonce = false;
                // The first listener buys the three chosen pieces and the second discards the
                // choice and rebuilds the screen.
                popupWindowRight = new DialogUtils(price1 + price2 + price3, PintuActicity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Ids are joined in layer 1, 2, 3 order, matching the order of the layers.
                        buyDebris(number1 + "," + number2 + "," + number3);
                        popupWindowRight.dismiss();
                        dialogonce = true;

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialogonce = true;

                        popupWindowRight.dismiss();
                        // Re-inflating the layout gives fresh views without earlier listeners or
                        // dropped images; statement() then clears the choices, rebinds the views
                        // and requests the data again.
                        setContentView(R.layout.activity_custom_albun);
                        deleteListener();
                        statement();

                    }
                });

                // Anchored at the bottom-right of the window's decor view with no offset.
                popupWindowRight.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

            }

        }

    }

    /**
     * Has no body; the cancel path calls it between re-inflating the layout and calling
     * statement().
     */
    public void  deleteListener(){
    }

}
