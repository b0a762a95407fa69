/*
 * Links a third-party login, whose id arrives in the "thirdLogin" intent extra, to a phone number
 * checked by an SMS code. Two text watchers track whether each field has text, swap the field
 * icons and restyle the submit button only when that state flips. The code button checks the
 * number, starts a 60-second countdown that locks the button and asks the presenter for a code.
 * The submit button runs checkData and a network check, then passes phone, code and openid to the
 * presenter. On success turnTo stores the user's profile in SPUtil and opens MainActivity; on
 * failure loginFailed shows the message in a dialog.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.contract.ThirdLoginContract;
import com.example.administrator.crossingschool.entity.LoginEntity;
import com.example.administrator.crossingschool.presenter.ThirdLoginPresenter;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.util.VerifyUtil;

public class BindingThirdActivity extends BaseActivity<ThirdLoginPresenter> implements ThirdLoginContract.LoginViewInter {


    @BindView(R.id.login_img_phone)                 //登陆界面手机号输入框前图片
            ImageView loginImgPhone;

    @BindView(R.id.login_edit_phone)                //登陆界面手机号输入框
            EditText loginEditPhone;

    @BindView(R.id.login_img_code)                 //登陆界面验证码输入框前图片
            ImageView loginImgCode;

    @BindView(R.id.login_edit_code)                //登陆界面验证码输入框
            EditText loginEditCode;

    @BindView(R.id.login_text_code)                //登陆界面获取验证码按钮
            TextView loginTextCode;

    @BindView(R.id.login_text_sign)                //登陆界面登陆按钮
            TextView loginTextSign;

    @BindView(R.id.iv_back)                //返回按钮
            ImageView iv_back;


    private boolean hasPhone;               //手机号输入框是否有输入
    private boolean hasCode;                //验证码输入框是否有输入
    private boolean isable;                 //提交按钮是否可用
    private TimeCount timer;                //倒计时Timer
    private String phoneNum;                //获取输入框输入的手机号
    private String code;                    //获取输入框输入的验证码
    /**
     * Third-party id from the launching intent; it is sent with the phone and code in bindinglogin
     * and may be null if the extra is missing.
     */
    private String openid;


    @Override
    protected int getContentView() {
        return R.layout.activity_binding_third;
    }

    @Override
    protected ThirdLoginPresenter initPresenter() {
        return new ThirdLoginPresenter(this);
    }

    @Override
    protected void init() {
        openid=getIntent().getStringExtra("thirdLogin");
        //手机号输入框的输入监听
        loginEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty; the icon is changed only when hasPhone
                // flips, e.g. typing a second digit leaves it as it is.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    if (hasPhone) {
                        loginImgPhone.setImageResource(R.drawable.phone);
                    }
                    hasPhone = false;
                } else {
                    if (!hasPhone) {
                        loginImgPhone.setImageResource(R.drawable.phone_press);
                    }
                    hasPhone = true;
                }
                setSignButton();
            }
        });
        //验证码输入框的输入监听
        loginEditCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same flip-only logic as the phone field, using the password icons.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    if (hasCode) {
                        loginImgCode.setImageResource(R.drawable.password);
                    }
                    hasCode = false;
                } else {
                    if (!hasCode) {
                        loginImgCode.setImageResource(R.drawable.password_press);
                    }
                    hasCode = true;
                }
                setSignButton();
            }
        });


    }
    /**
     * isable changes only the background; the button stays clickable either way, and checkData is
     * what blocks a bad submit.
     */
    private void setSignButton() {
        if (hasCode && hasPhone) {
            if (!isable) {
                loginTextSign.setBackgroundResource(R.drawable.button_press);
            }
            isable = true;
        } else {
            if (isable) {
                loginTextSign.setBackgroundResource(R.drawable.button);
            }
            isable = false;
        }
    }

    @OnClick({R.id.login_text_code,R.id.login_text_sign,R.id.iv_back})

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.login_text_code:
                //获取输入款内输入的手机号，并且验证手机号是否正确
                phoneNum = loginEditPhone.getText().toString().trim();
                // The countdown and request start only for a number that VerifyUtil.isMobileExact
                // accepts.
                if (VerifyUtil.isMobileExact(phoneNum)){
                    if (timer == null) {
                        // One timer is created and reused; start() on the same instance runs the
                        // 60-second countdown again, ticking once per second.
                        timer = new TimeCount(60000, 1000);
                    }
                    //开始60秒倒计时
                    timer.start();
                    //向服务器发送获取验证码的请求
                    presenter.getVerifyCode(phoneNum);
                }else {
                    Utils.setToast(mContext, "请输入正确的手机号");
                }
                break;
            // checkData must run first because it refreshes phoneNum and code, the fields that
            // bindinglogin sends.
            case R.id.login_text_sign:
                //检验数据
                if (checkData()) {
                    //判断网络是否可用
                    if (Utils.isNetworkAvailable(mContext)) {
                        //向服务器发送登陆验证请求
                        presenter.bindinglogin(phoneNum,code,openid);
                    } else {
                        Toast.makeText(mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }

    }


    /**
     * 提交时，检验数据
     *
     * @return 是否通过检验
     */
    private boolean checkData() {
        // Re-reads both fields, so a number edited after the code was requested is the one that
        // gets checked and sent.
        phoneNum = loginEditPhone.getText().toString().trim();
        code = loginEditCode.getText().toString().trim();
        // An empty number and an invalid number get the same message; the code is only checked for
        // emptiness, never for format.
        if (!TextUtils.isEmpty(phoneNum)) {
            if (VerifyUtil.isMobileExact(phoneNum)) {
                if (TextUtils.isEmpty(code)) {
                    Utils.setToast(mContext, "请输入验证码");
                    return false;
                }
            } else {
                Utils.setToast(mContext, "请输入正确手机号");
                return false;
            }
        } else {
            Utils.setToast(mContext, "请输入正确手机号");
            return false;
        }
        return true;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void turnTo(LoginEntity.EntityBean enetityBean) {
        Log.e("TAG", "turnTo: USER_MOBILE="+enetityBean.toString() );
        SPUtil.putIntExtra(mContext, "user_id", enetityBean.getUserId());
        SPUtil.putIntExtra(mContext, "user_sex", enetityBean.getSex());
        SPUtil.putIntExtra(mContext, "user_level", enetityBean.getLevel());
        SPUtil.putIntExtra(mContext, "user_clazz", enetityBean.getClassGradesId());
        SPUtil.putStringExtra(mContext, "user_picimage", enetityBean.getPicImg());
        SPUtil.putStringExtra(mContext, "user_hasmember", enetityBean.getHasMember());
        SPUtil.putStringExtra(mContext, "user_ukmember", enetityBean.getUkMember());
        SPUtil.putStringExtra(mContext, "user_name", enetityBean.getUserName());
        SPUtil.putStringExtra(mContext, "user_english_name", enetityBean.getShowName());
        SPUtil.putStringExtra(mContext, "user_mobile", enetityBean.getMobile());
        SPUtil.putStringExtra(mContext, "isupload_video", enetityBean.getIsUploadVideo());
        SPUtil.putIntExtra(mContext, "upload_time_max", enetityBean.getUploadVideoTime());
        SPUtil.putIntExtra(mContext, "upload_time_min", enetityBean.getUploadVideoMinTime());
        Log.e("TAG", "turnTo: USER_MOBILE="+enetityBean.getMobile() );
        Intent intent = new Intent();
        intent.setClass(mContext, MainActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back in MainActivity does
        // not return here.
        finish();
    }



    public void loginFailed(String msg) {
        // A null or empty message shows nothing at all.
        if (!TextUtils.isEmpty(msg)) {
            showLoginFailedDialog(msg);
        }
    }
    //当登陆失败时，显示登陆失败原因的弹窗
    private void showLoginFailedDialog(String msg) {
        // The dialog is shown first and its message filled in afterwards; the single sure button
        // only dismisses it.
        View view = View.inflate(mContext, R.layout.dialog_result_one_button_layout, null);
        final Dialog dialog = DialogUtil.showDialog(mContext, view);
        ((TextView) view.findViewById(R.id.message)).setText(msg);
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any further onTick or onFinish calls after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The null check skips UI work once unbind has cleared loginTextCode; integer division
            // turns 4500 ms left into "4s".
            if (loginTextCode != null) {
                loginTextCode.setText(millisUntilFinished / 1000 + "s");
                loginTextCode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.obtain));
                // The button is disabled on every tick, and only onFinish makes it clickable
                // again.
                loginTextCode.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            if (loginTextCode != null) {
                loginTextCode.setText("获取验证码");
                // Restores the label, the style and clickability so a new code can be requested.
                loginTextCode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.obtain_press));
                loginTextCode.setClickable(true);
            }
        }
    }





}
