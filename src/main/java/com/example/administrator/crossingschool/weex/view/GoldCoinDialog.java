/*
 * Shows a popup that lets the user claim a course reward by tapping an image within five seconds,
 * then shows a confirmation text on success. Every constructor calls init(), which picks the image
 * from ubCredit, sets up a one-time tap and starts a timer. The timer thread posts to handler, so
 * the image change happens on the dialog's thread, and it clears canSend. sendgold() gets the
 * flag's value at the moment of the tap, so a tap after the timer has fired sends nothing.
 */
package com.example.administrator.crossingschool.weex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.my.ZegoLogHelper;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.weex.API.GoldBonus;
import com.example.administrator.crossingschool.weex.Entity.GoldEntity;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoldCoinDialog extends Dialog {

    private ImageView dialog_gold_coin_image1;
    /**
     * Cleared by the timer after five seconds, and read only when the image is tapped.
     */
    private Boolean canSend=true;
    /**
     * Set on the first tap whether or not a request goes out, so later taps are ignored even when
     * that request failed.
     */
    private Boolean isSend=false;
    private int userId;
    private int kpointId;
    private int ubCredit;
    private int index;
    private int type;

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the dialog; the timer thread uses it to change the image.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dialog_gold_coin_image1.setImageResource(R.drawable.lose_gold);
                    break;
            }
        }
    };
    private TextView textView;

    public GoldCoinDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * The fields are assigned before init() because init() reads ubCredit to choose the starting
     * image.
     */
    public GoldCoinDialog(Context context, int userId, int kpointId, int ubCredit, int index, int type) {
        super(context);
        this.userId = userId;
        this.kpointId = kpointId;
        this.ubCredit = ubCredit;
        this.index = index;
        this.type = type;
        init();
    }

    protected GoldCoinDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public void init(){
        setContentView(R.layout.dialog_gold_coin);
        dialog_gold_coin_image1 = (ImageView) findViewById(R.id.dialog_gold_coin_image1);
        // Only credits of 5 and 1 have their own image; any other value, including the 0 that the
        // other constructors leave, keeps the layout's image.
        if (ubCredit==5){
            Log.e("TAG","直播课应该弹出5U币");
            dialog_gold_coin_image1.setImageResource(R.drawable.dianjilingqu	);
        }else if (ubCredit==1){
            Log.e("TAG","补习课应该弹出1U币");
            dialog_gold_coin_image1.setImageResource(R.drawable.jia1fen);
        }
        textView = (TextView) findViewById(R.id.textView);
        // A single Message shared with the timer task, which sends it once.
        final Message message = new Message();
        //点击领取
        dialog_gold_coin_image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSend){
                    Log.e("TAG","不能再次领取");
                }else{
                    isSend=true;
                    sendgold(canSend);
                }
            }
        });
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            //倒计时结束 改变图片，不再允许领取
            @Override
            public void run() {
                //消息类型
                message.what = 1;
                handler.sendMessage(message);
                canSend=false;
                timer.cancel();
            }
        };
        // 5 * 1000 = 5000 ms; the task cancels its own Timer, so the timer thread ends after this
        // single run.
        timer.schedule(timerTask,5 * 1000);
    }
    public void sendgold(boolean canSend){
        // Checked here rather than in the listener, so a late tap still marks isSend but makes no
        // network call.
        if (!canSend){
            return;
        }
        // The request runs on the IO scheduler and the result is delivered on the main thread,
        // which onNext needs because it changes views.
        RetrofitClient.getInstance(GoldBonus.class, RetrofitClient.appUrl)
                .sendGoldBonus(userId,kpointId,ubCredit,index, Utils.getToken(), Utils.getCurTimeLong(), type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GoldEntity>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG GoldBonus e",e.toString());
                        ZegoLogHelper.setLog("GoldBonus.class: "+e.getMessage());
                    }
                    @Override
                    public void onNext(GoldEntity goldEntity) {
                        ZegoLogHelper.setLog("GoldBonus.class: "+goldEntity.getMessage());
                        Log.e("GoldBonus.class: ",goldEntity.toString());
                        // Only an error code of "0" replaces the image with the text; any other
                        // code is logged and the image stays.
                        if ("0".equals(goldEntity.getErrorCode())){
                            dialog_gold_coin_image1.setVisibility(View.GONE);
                            textView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

}
