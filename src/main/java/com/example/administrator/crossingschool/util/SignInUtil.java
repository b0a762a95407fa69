/*
 * Builds a sign-in calendar dialog for the current month in GMT+8 and drives it from two server
 * calls keyed by kpointId. The constructor inflates the layout, fills the day grid in initData,
 * then calls getSignInInfo. On a successful reply, parseData attaches signed days to the grid
 * cells and shows the dialog only when the server's yesOrNo is "no". The sign button calls SignIn,
 * which on success shows a toast, posts "sign_success" on EventBus and closes the dialog. The
 * static yesOrNo is shared by all instances and rewritten by every parsed reply.
 */
package com.example.administrator.crossingschool.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.kuaishang.util.StringUtil;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.entity.ReturnSignInEntity;
import com.example.administrator.crossingschool.entity.SignBean;
import com.example.administrator.crossingschool.net.api.HomeApi;
import com.example.administrator.crossingschool.net.api.SignInApi;
import com.example.administrator.crossingschool.net.api.apiEntity.NewSignInApi;
import com.example.administrator.crossingschool.net.api.apiEntity.NewSignInApiEntity;
import com.example.administrator.crossingschool.net.api.apiEntity.SigInEntity;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.adapter.SignInAdapter;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Listens for clicks only from the close button; the sign button gets its own listener in the
 * constructor.
 */
public class SignInUtil implements View.OnClickListener {

    private TextView tv_signed_count;    //已经连续签到
    private TextView tvClickSign;      //马上签到

    private Context context;           //上下文
    private RecyclerView rl_days;      //日历控件
    private ImageView ivClose;          //关闭按钮
    private String kpointId;
    private String userId;
    private String ukMember;
    /**
     * Static, so a value set by one instance's reply is seen by every other instance until the
     * next reply overwrites it.
     */
    private static String yesOrNo = "no";


    private Dialog signDialog;
    /**
     * Holds num - 1 null padding cells, then one SignBean per day of the month; parseData changes
     * these entries in place.
     */
    private List<SignBean> list;

    private int day;
    /**
     * Day of the week of the 1st (Sunday = 1 to Saturday = 7), used as the count of blank cells
     * plus one.
     */
    private int num;

    private SignInAdapter adapter;


    public SignInUtil(Context context, String kpointId) {
        this.context = context;
        this.kpointId = kpointId;
        // The id is stored as an int, so a missing value becomes the string "0".
        userId = String.valueOf(SPUtil.getIntExtra(context, "user_id", 0));
        ukMember = SPUtil.getStringExtra(context, "user_ukmember", "no");

        View view = View.inflate(context, R.layout.dialog_signin, null);
         ivClose = view.findViewById(R.id.iv_close);
        rl_days = view.findViewById(R.id.rl_days);
        tvClickSign = view.findViewById(R.id.tv_click_sign);
        tv_signed_count = view.findViewById(R.id.tv_signed_count);

        ivClose.setOnClickListener(this);

        signDialog = new Dialog(context, R.style.base_custom_dialog_style);
        signDialog.setContentView(view);
        signDialog.setCanceledOnTouchOutside(false);
        // The grid list must exist before the reply arrives, because parseData walks it to mark
        // signed days.
        initData();

        getSignInInfo();

        Utils.antiShakeClick(tvClickSign, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignIn();
            }
        });


    }


    /**
     * 获取签到列表
     */
    public  void getSignInInfo(){
        NewSignInApi newSignInApi = new NewSignInApi();
        // Integer.parseInt throws NumberFormatException when kpointId is not a plain integer.
        newSignInApi.setKpointId(Integer.parseInt(kpointId));

        Gson gson = new Gson();
        String json = gson.toJson(newSignInApi);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // The request runs on the io scheduler and callbacks come back on the main thread, so
        // onNext can update views and show the dialog.
        RetrofitClient.getInstance(SignInApi.class, RetrofitClient.appUrl)
                .getSignInInfo("application/json; charset=UTF-8", requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewSignInApiEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "获取签到列表2" + e.getMessage());
                    }

                    @Override
                    public void onNext(NewSignInApiEntity signInApiEntity) {

                        MainUtils.setLog(signInApiEntity.toString());

                        // Drops the reply when the hosting activity is finishing, so no toast or
                        // dialog is raised on a closing window.
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }

                        // Error code "0" marks success; any other code only shows the server's
                        // message, and the dialog is not shown.
                        if ("0".equals(signInApiEntity.getErrorCode())){
                            Log.e("TAG", "获取签到列表1" + signInApiEntity.toString());
                            parseData(signInApiEntity);

                        }else{
                            Toast.makeText(context,signInApiEntity.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void parseData(NewSignInApiEntity signInApiEntity) {

        NewSignInApiEntity.NewSignInApiBean data = signInApiEntity.getData();
        tv_signed_count.setText("已经连续签到" + data.getTotalSign() + "天啦~");

        List<NewSignInApiEntity.WeekBean> weekBeanList = data.getWeekList();

        Log.e("多周信息", weekBeanList.toString());
        Log.e("信息间隔","        ");


        // This value decides below whether the dialog is shown.
        yesOrNo = data.getYesOrNo();

        if (weekBeanList.size() > 0) {
            for (NewSignInApiEntity.WeekBean weekBean : weekBeanList) {
                String monday = weekBean.getMonday();
                Utils.StrToDate(monday);
                Calendar cal = Calendar.getInstance();
                try {
                    // An empty format string makes parse fall back to "yyyy-MM-dd HH:mm:ss", so
                    // monday must carry a time part.
                    cal.setTime(parse(monday, ""));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Each sign day is turned into a full date from Monday, and only dates in the
                // current month are matched to its cells. If parsing throws, cal keeps the
                // current time and today is taken as Monday.
                Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                List<NewSignInApiEntity.SignBean> signBeans = weekBean.getSign();


                for (NewSignInApiEntity.SignBean s : signBeans) {      //遍历返回数据
                    // Cloned so that each sign day is offset from the same Monday and not from the
                    // previous day's result.
                    Calendar signCal = (Calendar) cal.clone();
                    signCal.add(Calendar.DATE, s.getDay() == 0 ? 6 : s.getDay() - 1);
                    if (signCal.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                            || signCal.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
                        continue;
                    }
                    // Day of the month, compared with SignBean.getDay, which holds the same
                    // 1-based number.
                    int signDate = signCal.get(Calendar.DATE);
                    for (SignBean signBean : list) {          //遍历初始装载数据
                        // Skips the null padding cells before day 1.
                        if (signBean != null) {         //集合有值
                            // A server day of 0 is placed six days after Monday and any other day
                            // is placed day - 1 after it. With Monday on the 10th, day 3 maps to
                            // 12 and day 0 maps to 16. Dates outside the current month match no
                            // cell.
                            if (signBean.getDay() == signDate) {
                                // If two sign entries fall on the same date, the later one
                                // replaces the earlier.
                                signBean.setCourseListBean(s);
                            }

                        }
                    }
                }
            }
        }


        //yesOrNo  no代表尚未签到，此时弹出签到框
        if (TextUtils.equals(yesOrNo,"no")){
            Log.e("TAG", "parseData: yesOrNo=="+yesOrNo );
            // Shown first, then resized: the width becomes three quarters of the screen width,
            // e.g. 1080 px gives 810, and the height wraps the content.
            signDialog.show();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);

            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;

            WindowManager.LayoutParams params = signDialog.getWindow().getAttributes();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = width * 3 / 4;
            signDialog.getWindow().setAttributes(params);
        }

    }


    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so other ids fall through with
        // no action.
        if (v.getId() == R.id.iv_close) {
            signDialog.dismiss();
        }
    }

    /**
     * 签到
     */
    public  void SignIn(){
        SigInEntity sigInEntity = new SigInEntity();
        sigInEntity.setKpointId(Integer.parseInt(kpointId));
        sigInEntity.setType(4);

        Gson gson = new Gson();
        String json = gson.toJson(sigInEntity);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        RetrofitClient.getInstance(HomeApi.class, RetrofitClient.appUrl)
                .getSignIn("application/json; charset=UTF-8", requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReturnSignInEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "签到失败" + e.getMessage());
                    }

                    @Override
                    public void onNext(ReturnSignInEntity signInEntity) {
                        // On a non-zero error code nothing is shown and the dialog stays open.
                        if (("0").equals(signInEntity.getErrorCode())) {
                            Toast.makeText(context, signInEntity.getMessage(), Toast.LENGTH_SHORT).show();
                            // Posted from a new thread, so subscribers using EventBus's default
                            // posting mode receive it on that thread and not on the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new EventBusMsg("sign_success", ""));
                                }
                            }).start();
                            // Dismissed only after a successful sign-in; failures and errors leave
                            // it visible.
                            signDialog.dismiss();

                        }

                    }
                });

    }

    /**
     * 解析日期和时间
     */
    public Date  parse(String dateStr, String sdf) throws ParseException {
        // A date string that StringUtil.isEmpty treats as empty yields null and no exception.
        if (StringUtil.isEmpty(dateStr))
            return null;
        if (StringUtil.isEmpty(sdf))
            sdf = "yyyy-MM-dd HH:mm:ss";
        // Uses a new SimpleDateFormat with the device's default locale and time zone, not the
        // GMT+8 used for the calendar grid.
        return new SimpleDateFormat(sdf).parse(dateStr);
    }


    /**
     * 初始化日历控件
     */
    private void initData() {
        // The calendar uses GMT+8, so the month and today's date follow that zone and not the
        // device's own zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        int month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // roll changes only the date field without carrying into the month, so moving back one day
        // from the 1st wraps to the month's last day, e.g. 30 for a 30-day month.
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        // Reset to the 1st because roll left the date on the last day; num then gives the weekday
        // the month starts on.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        num = calendar.get(Calendar.DAY_OF_WEEK);

        list = new ArrayList<>();
        Log.e("TAG", "initData: month===" + month + "  day==" + day + "  num==" + num + "  maxDate==" + maxDate);

        // Pads the grid so that day 1 sits under its weekday: a 30-day month starting on Wednesday
        // (num = 4) gets 3 nulls and then 30 cells, 33 items in all.
        for (int i = 1; i < num; i++) {
            list.add(null);
        }
        for (int i = 1; i < maxDate + 1; i++) {
            list.add(new SignBean(i, null));
        }


        // Seven columns, one per weekday starting with Sunday, match the padding computed above.
        rl_days.setLayoutManager(new GridLayoutManager(context, 7));
        adapter = new SignInAdapter(R.layout.item_days, list);
        rl_days.setAdapter(adapter);
    }
}
