/*
 * Runs the profile-completion screen shown after login or registration, where the user enters
 * Chinese and English names, gender, birthday and, when arriving through phone-code registration,
 * a phone number, SMS code and password. Two network calls are made in init: one for the age-level
 * list and one for the agreement page addresses. Picking a birthday maps the user's age to an
 * entry in that level list. The save button then takes one of two paths, chosen by the "type"
 * intent extra. The first sends a JSON profile update and then re-queries the user. The second
 * (type 1) sends a form-style registration map. Both paths store the returned user data in
 * preferences and open MainActivity.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.AgreementEntity;
import com.example.administrator.crossingschool.entity.BaseEntity;
import com.example.administrator.crossingschool.entity.LevelEntity;
import com.example.administrator.crossingschool.entity.NewPerfectInfoEntity;
import com.example.administrator.crossingschool.entity.NewmPerfectInfoEntity;
import com.example.administrator.crossingschool.net.api.AgreementApi;
import com.example.administrator.crossingschool.net.api.LoginApi;
import com.example.administrator.crossingschool.net.api.PerfectInfoApi;
import com.example.administrator.crossingschool.net.api.UserLevelApi;
import com.example.administrator.crossingschool.net.api.apiEntity.InformationApiEntity;
import com.example.administrator.crossingschool.net.api.apiEntity.NewPerfectInfoApiEntity;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.activity.AllAgreementActivity;
import com.example.administrator.crossingschool.ui.activity.LoginActivity;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.util.VerifyUtil;
import com.example.administrator.crossingschool.view.AgreementDialog;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the checkbox listener itself, so the agreement checkbox state flows into isAvailable
 * through onCheckedChanged.
 */
public class PerfectInfoActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private LinearLayout perfect_layout1;
    @BindView(R.id.levelText)
    TextView levelText;
    @BindView(R.id.ll_password)
    LinearLayout mLlPassword;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.et_password_confirm)
    EditText mEtPasswordConfirm;
    @BindView(R.id.ll_password_confirm)
    LinearLayout mLlPasswordConfirm;
    private PopupWindow popupWindow;
    private int sexId;  //1 男    2 女

    private TimePickerView pvCustomTime;
    @BindView(R.id.perfect_birthday)
    TextView perfectBirthday;
    @BindView(R.id.perfect_gender)
    TextView perfectGender;

    /**
     * Filled by checkData just before a save, then read by signIn or perfectInfo; code and
     * password are only assigned on the type 1 path.
     */
    private String chinaName, enName, bitrthday,code,password;
    /**
     * age is the clamped index into levelList; ages is the unclamped age in years that is sent to
     * the server.
     */
    private int age,ages;

    private String phoneNumber;
    private int userId;

    private LinearLayout phone_number_layout, phone_number_code_layout;

    private CheckBox checkbox_button;
    private TextView login_text_code;

    private EditText loginEditPhone,loginEditCode;

    /**
     * Created lazily on the first valid code request and reused afterwards, so later requests
     * restart the same countdown.
     */
    private TimeCount timer;

    /**
     * Stays null until getLevels succeeds; setUserLevel reads it by index.
     */
    private List<LevelEntity.EntityBean> levelList;

    private int isPhoneNumber = 0;//0-不是验证码登陆注册进入的   1-验证码登陆注册进入的

    private AgreementDialog agreementDialog;     //授权相关协议的弹出框

    //资料相关的协议
    private String agreement1 = null;       //用户协议
    private String agreement2 = null;       //隐私政策
    private String agreement3 = null;       //青少年儿童隐私政策

    /**
     * Mirrors the agreement checkbox and gates both the SMS-code request and the type 1 save.
     */
    private Boolean isAvailable = false;     //是否勾选了协议按钮   false:未勾选

    /**
     * Remains -1 and is sent as such unless a birthday is picked after the level list has loaded.
     */
    private int level = -1;

    @Override
    protected int getContentView() {
        return R.layout.activity_perfect_info;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        // Any value other than 0 or 1 leaves every row as the layout declares it, while the save
        // button still takes the non-registration path.
        isPhoneNumber = getIntent().getIntExtra("type", 0);

        phone_number_layout = (LinearLayout) findViewById(R.id.phone_number_layout);
        phone_number_code_layout = (LinearLayout) findViewById(R.id.phone_number_code_layout);
        perfect_layout1 = (LinearLayout) findViewById(R.id.perfect_layout1);

        // The password rows are hidden only here; the type 1 branch leaves them at their layout
        // visibility.
        if (isPhoneNumber == 0) {       //不是验证码登陆注册过来的,不显示手机编码验证码相关,走之前接口
            phone_number_layout.setVisibility(View.GONE);
            phone_number_code_layout.setVisibility(View.GONE);
            perfect_layout1.setVisibility(View.GONE);
            mLlPassword.setVisibility(View.GONE);
            mLlPasswordConfirm.setVisibility(View.GONE);
        } else if (isPhoneNumber == 1) {      //是验证码登陆注册过来的,显示手机编码验证码相关,走新修改的接口
            phone_number_layout.setVisibility(View.VISIBLE);
            phone_number_code_layout.setVisibility(View.VISIBLE);
            perfect_layout1.setVisibility(View.VISIBLE);
        }

        // Defaults to 0 when no id is stored; only perfectInfo uses it.
        userId = SPUtil.getIntExtra(mContext, "user_id", 0);

        // When offline, levels are never requested, so a later birthday pick shows the
        // level-failure toast and level stays -1.
        if (Utils.isNetworkAvailable(this)) {
            getLevels();
        } else {
            Toast.makeText(this, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
        }


        // Built in init so the birthday row can show it straight away; onViewClicked still checks
        // for null.
        initCustomTimePicker();

        loginEditPhone = (EditText) findViewById(R.id.login_edit_phone);    //输入的手机号

        login_text_code = (TextView) findViewById(R.id.login_text_code);    //获取验证码的按钮
        loginEditCode = (EditText) findViewById(R.id.login_edit_code);      //输入的验证码

        // Must run after login_text_code is looked up above, because the listener is attached to
        // that view.
        setListener();  //能选择的地方
///////////////////////////////////////////////////////////////////////////////////////////////////
        checkbox_button = (CheckBox) findViewById(R.id.checkbox_button);    //资料页面上的按钮
        checkbox_button.setOnCheckedChangeListener(this);

        // Fills agreement1–3; until that reply arrives, taps on the agreement links return without
        // doing anything.
        inquiryProtocol();      //询问  用户协议   隐私政策   青少年儿童隐私政策   的具体地址
    }

    /**
     * Attaches the code-request handler. It checks the agreement first, then the phone format, and
     * only then creates the timer and calls the server.
     */
    public void setListener() {
        //获取验证码(倒计时)
        login_text_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumber = loginEditPhone.getText().toString().trim();

                Log.e("TAG", "能走到这一步 phoneNumber" + phoneNumber);


                // Without agreement the user only gets the dialog; accepting it ticks the checkbox
                // but does not resend the request, so the button must be tapped again.
                if (isAvailable) {       //验证是否勾选了不已详细阅读   并同意《用户协议》、《隐私政策》、《青少年儿童隐私政策》

                    if (VerifyUtil.isMobileExact(phoneNumber)) {

                        // A new timer is created only once; a second tap during a countdown is
                        // blocked because onTick makes the button unclickable.
                        if (timer == null) {
                            timer = new TimeCount(60000, 1000);
                        }

                        // The countdown does not start here; getVerifyCode starts it only when the
                        // server accepts the request.
                        getVerifyCode(phoneNumber);

                    } else {
                        Utils.setToast(mContext, "请输入正确的手机号");
                    }
                } else {
                     readAgreementDialog();
                }


            }
        });
    }

    /**
     * Requests an SMS code for the given number. onError and onCompleted are empty, so a failed
     * request gives no message and the button stays clickable.
     */
    public void getVerifyCode(String mPhone) {
        RetrofitClient.getInstance(LoginApi.class, RetrofitClient.appUrl)
                .getVerifyCode(mPhone, Utils.getToken(), Utils.getCurTimeLong(),1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        // Replies with an empty message are ignored entirely, including for
                        // starting the timer, even if errorCode is "0".
                        if (baseEntity != null && !TextUtils.isEmpty(baseEntity.getMessage())) {
                            if ("0".equals(baseEntity.getErrorCode())) {
                                Log.e("TAG吐司", "000000");
                                // In this file getVerifyCode is only called from the click handler
                                // after timer has been assigned, so timer is set by now.
                                timer.start();        //开启定时器，可以让我们的验证码在剩余60s的时候不能点击，60s后重新出现并且可以再次获取
                            }

                            // Shown whether or not the request succeeded, so the server's own
                            // message explains any rejection.
                            Utils.setToast(mContext, baseEntity.getMessage());
                        }
                    }
                });
    }

    /**
     * PickerView控件目前仅支持年、月、日、时、分，其中Label 、线条、文字、间隔，都可自定义，详情如下
     * 自定义时间
     */

    private void initCustomTimePicker() {

        // Earliest selectable date is January 1 of the year eighteen years back (month index 0);
        // the latest is the current moment. This limits ages to about 0–18.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(startDate.get(Calendar.YEAR) - 18, 0, 1);

        //时间选择器
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                perfectBirthday.setText(getTime(date));

                setUserLevel(date);

            }
        })
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {

                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData is what fires onTimeSelect with the wheel values;
                                // dismissing alone, as Cancel does, changes nothing.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setTextColorCenter(ContextCompat.getColor(mContext, R.color.color666))
                .setTextColorOut(ContextCompat.getColor(mContext, R.color.color666))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setLineSpacingMultiplier(1.5f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(true)
                .setDividerColor(ContextCompat.getColor(mContext, R.color.colorDDD))
                .build();
    }

    /**
     * Fetches the level list. The loading dialog closes on both completion and error, and the list
     * is kept only when the reply reports success.
     */
    private void getLevels() {
        showLoadingDialog();
        RetrofitClient.getInstance(UserLevelApi.class, null)
                .getUserLevel(Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LevelEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onNext(LevelEntity levelEntity) {
                        // On an unsuccessful reply levelList keeps its previous value, which is
                        // null on first load.
                        if (levelEntity.isSuccess()) {
                            levelList = levelEntity.getEntity();
                            Log.e("TAG levelList", levelList.toString());
                        }
                    }
                });
    }


    /**
     * One handler for back, birthday, gender, save and the three agreement links, dispatched by
     * view id.
     */
    @OnClick({R.id.perfect_birthday, R.id.perfect_next,
            R.id.login_agreement0, R.id.login_agreement1, R.id.login_agreement2, R.id.perfect_gender, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:     //返回键

                // Back returns to LoginActivity and finishes this page instead of simply popping
                // the stack.
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.perfect_birthday:
                if (pvCustomTime != null) {
                    pvCustomTime.show();       //弹出时间选择器
                }
                break;
            case R.id.perfect_gender:
                showChooseSex();
                break;
            case R.id.perfect_next:        //保存并进入主界面


                // Type 0 (and any non-1 value) saves through perfectInfo without the agreement
                // check; only type 1 requires agreement and goes through signIn.
                if (isPhoneNumber != 1) {        //常规保存在jar包登录进来的信息

                    if (checkData()) {
                        perfectInfo();
                    }
                } else {    //手输入信息

                    if (isAvailable) {

                        // checkData runs first because it fills chinaName, enName, bitrthday,
                        // code, phoneNumber and password, which signIn reads.
                        if (checkData()) {

                            signIn();

                        }
                    } else {
                        readAgreementDialog();
                    }

                }

                break;
            case R.id.login_agreement0:       //用户协议
                // A null address means inquiryProtocol has not answered yet or failed, so the tap
                // is ignored.
                if (agreement1 == null) return;

                Intent xieyi0 = new Intent(mContext, AllAgreementActivity.class);
                xieyi0.putExtra("url", agreement1);
                mContext.startActivity(xieyi0);
                break;
            case R.id.login_agreement1:       //隐私政策
                if (agreement2 == null) return;
                Intent xieyi1 = new Intent(mContext, AllAgreementActivity.class);
                xieyi1.putExtra("url", agreement2);
                mContext.startActivity(xieyi1);
                break;
            case R.id.login_agreement2:       //青少年信息隐私政策
                if (agreement3 == null) return;
                Intent xieyi2 = new Intent(mContext, AllAgreementActivity.class);
                xieyi2.putExtra("url", agreement3);
                mContext.startActivity(xieyi2);
                break;
        }
    }



//注册时填写用户信息
    public void signIn() {

        // Builds the registration map from the fields set by checkData and setUserLevel. sexId is
        // 1 or 2 after validation, while level is -1 and age is 0 if no level was computed.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phoneNumber);
        map.put("mobileCode", code);
        map.put("userName", chinaName);
        map.put("showName", enName);
        map.put("userBirthday", bitrthday);
        map.put("sex", String.valueOf(sexId));
        map.put("level", String.valueOf(level));
        map.put("age", String.valueOf(ages));
        map.put("password", password);

        // The dialog closes in onCompleted or onError, not in onNext, so it stays up until the
        // stream ends.
        showLoadingDialog();
        RetrofitClient.getInstance(PerfectInfoApi.class, RetrofitClient.appUrl)
                .newperfectInfo(map, Utils.getToken(),Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewPerfectInfoEntity>() {
                    @Override
                    public void onCompleted() {
                        Log.i("TAG", "onCompleted==PerfectInfoActivity");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "onError: " + e.toString());
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(NewPerfectInfoEntity baseEntity) {
                        Log.e("TAG", "onNext: baseEntity.toString()=" + baseEntity.toString());
                        // On success, the returned sex, level, id, name, mobile and token overwrite
                        // the stored values before MainActivity opens and this page finishes.
                        if (baseEntity.getErrorCode().equals("0")) {

                            //保存用户登陆信息
                            SPUtil.putIntExtra(mContext, "user_sex", baseEntity.getData().getSex());
                            SPUtil.putIntExtra(mContext, "user_level", baseEntity.getData().getLevel());
                            SPUtil.putIntExtra(mContext, "user_id", baseEntity.getData().getUserId());
                            SPUtil.putStringExtra(mContext, "user_name", baseEntity.getData().getUserName());
                            SPUtil.putStringExtra(mContext, "user_mobile", baseEntity.getData().getMobile());
                            if (!TextUtils.isEmpty(baseEntity.getData().getToken())) {
                                SPUtil.putStringExtra(mContext, "user_token", baseEntity.getData().getToken());
                            }

                            // The page finishes after MainActivity starts, so back from the main
                            // screen does not return here.
                            startActivity(new Intent(mContext, MainActivity.class));
                            finish();
                        } else {
                            // On a non-"0" errorCode the server message is shown and the user
                            // stays on the page to correct input.
                            Toast.makeText(PerfectInfoActivity.this, baseEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });


    }

    /**
     * Builds a fresh bottom popup on each call and dims the window to 0.5 alpha. The dismiss
     * listener restores full alpha, which happens for a choice, Cancel or an outside touch.
     */
    private void showChooseSex() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_choose_sex_layout, null);
        final TextView mBoy = contentView.findViewById(R.id.boy);
        final TextView mGirl = contentView.findViewById(R.id.girl);
        TextView mcancel = contentView.findViewById(R.id.cancel);

        //底部弹出框
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.select_anim);
        // A transparent background drawable is set together with setOutsideTouchable, so touching
        // outside the popup dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //背景变暗
        backgroundAlpha(this, 0.5f);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //背景恢复亮
                backgroundAlpha(PerfectInfoActivity.this, 1f);
            }
        });


        // Anchored to the decor view with BOTTOM gravity and zero offsets, so it slides in along
        // the bottom edge using the select_anim style.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mBoy.setOnClickListener(dialogClickListener);

        mGirl.setOnClickListener(dialogClickListener);
        mcancel.setOnClickListener(dialogClickListener);
    }

    //点击性别调用此方法
    View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.boy:
                    perfectGender.setText("男");
                    sexId = 1;       //1 男   2 女
                    popupWindow.dismiss();
                    break;
                case R.id.girl:
                    perfectGender.setText("女");
                    sexId = 2;       //1 男   2 女
                    popupWindow.dismiss();
                    break;
                case R.id.cancel:
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Changes the whole window's alpha; called with 0.5 when the popup opens and 1 when it closes.
     * FLAG_DIM_BEHIND is added each time and never cleared.
     */
    public void backgroundAlpha(Activity mActivity, float f) {
        WindowManager.LayoutParams attributes = mActivity.getWindow().getAttributes();
        attributes.alpha = f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(attributes);
    }

    /**
     * Maps age to a level entry by subtracting 4 and clamping to 0–11. For example, age 10 gives 6
     * and uses levelList.get(6), age 3 gives -1 and is clamped to 0, and age 18 gives 14 and is
     * clamped to 11. The entry's subjectId becomes level and its showName is displayed.
     */
    private void setUserLevel(Date date) {

        if (levelList != null && levelList.size() > 0) {
            // Both fields start from the same computed age; only age is then shifted and clamped,
            // and ages keeps the real value for the request.
            age = Utils.getAgeByBirth(date);
            ages = Utils.getAgeByBirth(date);
            age = age - 4;
            if (age <= 0) {
                age = 0;
            } else if (age >= 11) {
                age = 11;
            }
            level = levelList.get(age).getSubjectId();
            String strlevel = levelList.get(age).getShowName();
            levelText.setText("根据您目前的年龄我们推荐您当前级别为" + strlevel);
        } else {
            // With no level list, level and ages keep their old values (initially -1 and 0) and
            // still go into the save request.
            Toast.makeText(this, "获取等级失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Formats as yyyy-MM-dd, the text checkData later sends as the birthday.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    //验证信息是否填写规范可用
    private boolean checkData() {
        chinaName = perfectChinaName.getText().toString().trim();
        if (TextUtils.isEmpty(chinaName) || !Utils.isChinese(chinaName)) {
            Utils.setToast(mContext, "请输入2-7位中文名称");
            return false;
        }

        enName = perfectEnName.getText().toString().trim();
        if (TextUtils.isEmpty(enName) || !Utils.isEnglish(enName)) {
            Utils.setToast(mContext, "请输入3-10位英文名称");
            return false;
        }

        if (sexId == 0) {
            Utils.setToast(mContext, "请选择性别");
            return false;
        }

        bitrthday = perfectBirthday.getText().toString().trim();
        // The birthday view still holding its placeholder text means no date was ever chosen in
        // the picker.
        if (TextUtils.equals("出生日期", bitrthday)) {
            Utils.setToast(mContext, "请选择出生日期");
            return false;
        }


        // Phone, code and password are required only on the registration path; type 0 never reads
        // those views.
        if (isPhoneNumber == 1) {        //手机号验证码登陆注册不能为空

            code = loginEditCode.getText().toString().trim();   //获取输入框的验证码
            if (TextUtils.isEmpty(code)) {
                Utils.setToast(mContext, "请输入验证码");
                return false;
            }

            // The phone number is re-read here, so the saved number is what is in the box now, not
            // necessarily the one a code was sent to.
            phoneNumber = loginEditPhone.getText().toString().trim();    //获取输入框的手机号码
            if (TextUtils.isEmpty(phoneNumber)) {
                Utils.setToast(mContext, "请输入手机号");
                return false;
            }

            // The passwords are compared untrimmed, unlike the other fields, so spaces count as
            // characters.
            if(mEtPassword.getText().toString().isEmpty()||mEtPasswordConfirm.getText().toString().isEmpty()){
                Utils.setToast(mContext, "请输入密码");
                return false;
            }

            if(!(mEtPassword.getText().toString().equals(mEtPasswordConfirm.getText().toString()))){
                Utils.setToast(mContext, "两次输入的密码不一致");
                return false;
            }
            password = mEtPassword.getText().toString();
        }
        return true;
    }

    /**
     * ButterKnife binds these the same way as the fields declared at the top; their place in the
     * class has no effect.
     */
    @BindView(R.id.perfect_english_name)
    EditText perfectEnName;
    @BindView(R.id.perfect_chinese_name)
    EditText perfectChinaName;

    /**
     * 完善个人信息
     */
    private void perfectInfo() {
        showLoadingDialog();

        NewPerfectInfoApiEntity entity = new NewPerfectInfoApiEntity();
        entity.setUserId(userId);
        entity.setUserName(chinaName);
        entity.setShowName(enName);
        entity.setUserBirthday(bitrthday);
        entity.setSex(sexId);
        entity.setLevel(level);
        entity.setAge(ages);

        // Gson serialises the entity's own field names, and the content type is passed both on the
        // body and as the explicit header argument.
        String json = new Gson().toJson(entity);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);

        RetrofitClient.getInstance(PerfectInfoApi.class, RetrofitClient.appUrl)
                .newPerfectInfo("application/json; charset=UTF-8", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InformationApiEntity>() {
                    @Override
                    public void onCompleted() {
                        Log.i("TAG", "onCompleted==PerfectInfoActivity");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "onError: " + e.toString());
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(InformationApiEntity baseEntity) {
                        Log.e("TAG3", "onNext: baseEntity.isSuccess()=" + baseEntity.toString());

                        // Only errorCode "0" moves on; any other code shows the server message and
                        // keeps the user on this page.
                        if ("0".equals(baseEntity.getErrorCode())) {

                            checkUserInfo(userId);

                        } else {
                            Toast.makeText(PerfectInfoActivity.this, baseEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 点击同意的回调法法
     * @param buttonView
     * @param isChecked    false:代表同意按钮未被选中  true:同意按钮被选中
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkbox_button:    //点击的是否同意的按钮
                isAvailable = isChecked;        //配置现在是否选中了

                break;
            default:
                break;
        }
    }



    /******完成倒计时的类************/
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // The null check covers a timer that fires before the button lookup in init.
            if (login_text_code != null) {
                login_text_code.setText("获取验证码");
                login_text_code.setBackground(ContextCompat.getDrawable(mContext, R.drawable.obtain_press));
                login_text_code.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            if (login_text_code != null) {
                // Integer division truncates; for example, 59400 ms remaining shows "59s", so the
                // label counts down from about 59 with a 60000 ms total and 1000 ms interval.
                login_text_code.setText(millisUntilFinished / 1000 + "s");
                login_text_code.setBackground(ContextCompat.getDrawable(mContext, R.drawable.obtain));
                login_text_code.setClickable(false);
            }
        }
    }




    /******询问协议的具体地址************/
    public void inquiryProtocol() {
        showLoadingDialog();
        RetrofitClient.getInstance(AgreementApi.class, null)
                .getAgreement(Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AgreementEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onNext(AgreementEntity agreementEntity) {
                        Log.e("TAG", agreementEntity.toString());

                        // Any of these may come back null; the link handlers treat null as not yet
                        // available.
                        agreement1 = agreementEntity.getUserAgreement();
                        agreement2 = agreementEntity.getPrivacyAgreement();
                        agreement3 = agreementEntity.getChildrenPrivacyAgreement();
                    }
                });
    }

    /**
     * Re-reads the current user after perfectInfo succeeds. The user_id argument is only logged,
     * since the query takes no id. Navigation happens only on errorCode "0"; errors are logged and
     * the user stays on the page.
     */
    private void checkUserInfo(int user_id) {
        Log.e("更新数据 getLevel ", "更新用户数据:" + user_id);

        RetrofitClient.getInstance(PerfectInfoApi.class, RetrofitClient.appUrl)
                .queryNewUserInfo("application/json; charset=UTF-8")
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewmPerfectInfoEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e("TAG20210926", e.toString());
                    }

                    @Override
                    public void onNext(NewmPerfectInfoEntity newmPerfectInfoEntity) {

                        // This is the only place "user_english_name" is stored. The registration
                        // path in signIn writes sex, level, id, name, mobile and token.
                        if (newmPerfectInfoEntity.getErrorCode().equals("0")) {
                            // The level is read from the server reply rather than the locally
                            // computed level, so the stored value matches what the server
                            // accepted.
                            SPUtil.putIntExtra(mContext, "user_level", newmPerfectInfoEntity.getData().getLevel());
                            SPUtil.putIntExtra(mContext, "user_sex", newmPerfectInfoEntity.getData().getSex());
                            SPUtil.putIntExtra(mContext, "user_level", newmPerfectInfoEntity.getData().getLevel());
                            SPUtil.putIntExtra(mContext, "user_id", newmPerfectInfoEntity.getData().getUserId());
                            SPUtil.putStringExtra(mContext, "user_name", newmPerfectInfoEntity.getData().getUserName());
                            SPUtil.putStringExtra(mContext, "user_english_name", newmPerfectInfoEntity.getData().getShowName());
                           startActivity(new Intent(mContext, MainActivity.class));
                           Log.i("TAG", "onNext==PerfectInfoActivity=" + newmPerfectInfoEntity.getData().toString());
                           finish();
                        }

                    }
                });
    }

    /**
     * 同意协议的弹出框
     */
    public void readAgreementDialog() {
        agreementDialog = new AgreementDialog(this, R.style.AgreementDialog, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //不同意按钮
                Log.e("TAG","no");
                checkbox_button.setChecked(false);
                agreementDialog.cancel();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //同意按钮
                Log.e("TAG","yes");

                checkbox_button.setChecked(true);
                agreementDialog.cancel();
            }
        });
        agreementDialog.show();
    }
}
