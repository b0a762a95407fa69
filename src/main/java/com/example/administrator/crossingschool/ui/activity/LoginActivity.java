/*
 * Signs a user in by phone number plus either an SMS code or a password, or through WeChat, and
 * keeps the screen's look in step with what has been typed. Text watchers on the three inputs
 * update the icons and call setSignButton, which reads hasPhone and secret(), so both depend on
 * the mode last set by switchMode. Clicks arrive through onViewClicked, which validates the input
 * before handing a request to LoginPresenter. turnTo, the LoginContract view callback, stores the
 * returned profile in shared preferences and replaces this screen with MainActivity. loginFailed
 * and startBindingThirdCall show an error dialog or open the binding screen, and one TimeCount
 * drives the get-code countdown until onDestroy cancels it.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.contract.LoginContract;
import com.example.administrator.crossingschool.entity.LoginEntity;
import com.example.administrator.crossingschool.presenter.LoginPresenter;
import com.example.administrator.crossingschool.ui.activity.myactivity.PerfectInfoActivity;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.util.VerifyUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 登录: phone number with an SMS code or with the password, or WeChat. A WeChat account not yet
 * bound to a phone goes on to BindingThirdActivity.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.LoginViewInter {

    TextView tvCodeLogin;            //验证码登录
    TextView tvPasswordLogin;        //密码登录
    EditText loginEditPhone;         //手机号输入框
    LinearLayout llCode;
    EditText loginEditCode;          //验证码输入框
    TextView loginTextCode;          //获取验证码按钮
    LinearLayout llPassword;
    EditText loginEditPassword;      //密码输入框
    private ImageView loginImgPhone;
    private ImageView loginImgCode;
    private ImageView loginImgPassword;
    private TextView loginTextSign;

    /**
     * True when the phone box holds non-blank text; the phone watcher keeps it current and
     * setSignButton reads it.
     */
    private boolean hasPhone;
    private boolean isPasswordMode;  //false 验证码登录  true 密码登录
    /**
     * Created on the first get-code click and reused for later clicks, so only one countdown
     * object exists; onDestroy cancels and clears it.
     */
    private TimeCount timer;

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    /**
     * Uses loginEditPhone and the layouts straight away, so the fields set by
     * LoginActivity_ViewBinding must already be in place; the four views those bindings leave out
     * are looked up here.
     */
    @Override
    protected void init() {
        loginImgPhone = findViewById(R.id.login_img_phone);
        loginImgCode = findViewById(R.id.login_img_code);
        loginImgPassword = findViewById(R.id.login_img_password);
        loginTextSign = findViewById(R.id.login_text_sign);
        // The number of the last signed-in user is kept through sign-out and offered again.
        loginEditPhone.setText(SPUtil.getStringExtra(this, "user_mobile", ""));
        // The saved number is put in before any watcher is attached, so hasPhone has to be set by
        // hand here; switchMode then draws the sign button with that value, starting in SMS-code
        // mode.
        hasPhone = loginEditPhone.getText().length() > 0;
        switchMode(false);
        loginEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank input counts as no phone: a box holding only spaces makes hasPhone false.
                hasPhone = !TextUtils.isEmpty(s.toString().trim());
                loginImgPhone.setImageResource(hasPhone ? R.drawable.phone_press : R.drawable.phone);
                setSignButton();
            }
        });
        // One watcher serves both the code box and the password box, so typing in either refreshes
        // both icons; each icon follows only the length of its own box.
        TextWatcher secretWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                loginImgCode.setImageResource(loginEditCode.length() > 0 ? R.drawable.password_press : R.drawable.password);
                loginImgPassword.setImageResource(loginEditPassword.length() > 0 ? R.drawable.password_press : R.drawable.password);
                setSignButton();
            }
        };
        loginEditCode.addTextChangedListener(secretWatcher);
        loginEditPassword.addTextChangedListener(secretWatcher);
    }

    /**
     * Reads only the box of the current mode, so text left in the hidden box is ignored both for
     * the button's look and for signing in; for example, a typed password does not count in code
     * mode.
     */
    private String secret() {
        return (isPasswordMode ? loginEditPassword : loginEditCode).getText().toString().trim();
    }

    /**
     * Shows one of the two input rows and marks the matching tab as selected. It then redraws the
     * sign button, because secret() now reads the other box.
     */
    private void switchMode(boolean password) {
        isPasswordMode = password;
        llPassword.setVisibility(password ? View.VISIBLE : View.GONE);
        llCode.setVisibility(password ? View.GONE : View.VISIBLE);
        tvPasswordLogin.setSelected(password);
        tvCodeLogin.setSelected(!password);
        setSignButton();
    }

    /**
     * Only changes the button's look, using the pressed style when there is a phone and a
     * non-blank secret; a click is checked again in onViewClicked whatever the look.
     */
    private void setSignButton() {
        loginTextSign.setBackgroundResource(hasPhone && !TextUtils.isEmpty(secret()) ? R.drawable.button_press : R.drawable.button);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code_login:
                switchMode(false);
                break;
            case R.id.tv_password_login:
                switchMode(true);
                break;
            case R.id.login_text_code:
                String phone = loginEditPhone.getText().toString().trim();
                // A code is asked for only when VerifyUtil accepts the number; otherwise a toast
                // is shown and the timer is not touched.
                if (VerifyUtil.isMobileExact(phone)) {
                    if (timer == null) {
                        // 60000 ms counted down in 1000 ms steps gives the 60-second countdown on
                        // the button.
                        timer = new TimeCount(60000, 1000);
                    }
                    // The countdown starts when the server has sent the code.
                    presenter.getVerifyCode(phone, mContext, timer);
                } else {
                    Utils.setToast(mContext, "请输入正确的手机号");
                }
                break;
            case R.id.login_text_sign:
                String account = loginEditPhone.getText().toString().trim();
                String secret = secret();
                // The checks run in the order phone, secret, network, so the first failing one
                // decides the single toast shown and no request is made.
                if (!VerifyUtil.isMobileExact(account)) {
                    Utils.setToast(mContext, "请输入正确手机号");
                } else if (TextUtils.isEmpty(secret)) {
                    Utils.setToast(mContext, isPasswordMode ? "请输入密码" : "请输入验证码");
                } else if (!Utils.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
                } else if (isPasswordMode) {
                    // Password mode sends the secret in the password position with an empty code;
                    // code mode below swaps the two. Both send the device serial number.
                    presenter.login(account, secret, "", Utils.getSerialNumber(mContext));
                } else {
                    presenter.login(account, "", secret, Utils.getSerialNumber(mContext));
                }
                break;
            case R.id.tv_register:
                Intent intent = new Intent(mContext, PerfectInfoActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.iv_wechat:
                wechatLogin();
                break;
        }
    }

    /**
     * Asks WeChat (through ShareSDK) for the user; its openid, nickname and head picture go to
     * the server's third-party login.
     */
    private void wechatLogin() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // ShareSDK may call these listener methods off the UI thread, so each result that reaches
        // the presenter or shows a toast is moved onto it with runOnUiThread.
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, final HashMap<String, Object> hashMap) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf turns a missing key into the text "null" instead of
                        // throwing, so the presenter always gets four strings; the platform is
                        // passed as "WEIXIN".
                        presenter.thirdLogin(String.valueOf(hashMap.get("openid")), String.valueOf(hashMap.get("nickname")),
                                "WEIXIN", String.valueOf(hashMap.get("headimgurl")));
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every error from ShareSDK shows this same message, whatever the
                        // throwable holds.
                        Toast.makeText(mContext, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // A cancelled WeChat sign-in does nothing and leaves the screen as it was.
            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        // Starts the WeChat request; the listener set above receives the outcome.
        wechat.showUser(null);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    /**
     * Stores the returned profile for later screens, then opens MainActivity and finishes this
     * one, so going back does not return to the sign-in screen.
     */
    @Override
    public void turnTo(LoginEntity.EntityBean entityBean) {
        // Saved under the keys the splash and the other screens read.
        SPUtil.putIntExtra(mContext, "user_id", entityBean.getUserId());
        SPUtil.putIntExtra(mContext, "user_sex", entityBean.getSex());
        SPUtil.putIntExtra(mContext, "user_level", entityBean.getLevel());
        SPUtil.putIntExtra(mContext, "user_clazz", entityBean.getClassGradesId());
        SPUtil.putStringExtra(mContext, "user_picimage", entityBean.getPicImg());
        SPUtil.putStringExtra(mContext, "user_hasmember", entityBean.getHasMember());
        SPUtil.putStringExtra(mContext, "user_ukmember", entityBean.getUkMember());
        SPUtil.putStringExtra(mContext, "user_name", entityBean.getUserName());
        SPUtil.putStringExtra(mContext, "user_english_name", entityBean.getShowName());
        SPUtil.putStringExtra(mContext, "user_mobile", entityBean.getMobile());
        SPUtil.putStringExtra(mContext, "class_name", entityBean.getClassGradesName());
        SPUtil.putStringExtra(mContext, "faction", entityBean.getFaction());
        SPUtil.putStringExtra(mContext, "isupload_video", entityBean.getIsUploadVideo());
        SPUtil.putIntExtra(mContext, "upload_time_max", entityBean.getUploadVideoTime());
        SPUtil.putIntExtra(mContext, "upload_time_min", entityBean.getUploadVideoMinTime());
        // The token is overwritten only when the response carries one, so an empty token leaves
        // any stored token in place.
        if (!TextUtils.isEmpty(entityBean.getToken())) {
            SPUtil.putStringExtra(mContext, "user_token", entityBean.getToken());
        }
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    /**
     * A null or empty message shows nothing; otherwise a one-button dialog shows the text, and its
     * button closes it.
     */
    public void loginFailed(String msg) {
        if (!TextUtils.isEmpty(msg)) {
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
    }

    /**
     * A WeChat account the server does not know yet: bind it to a phone number.
     */
    public void startBindingThirdCall(String thirdId) {
        // thirdId is passed under "thirdLogin"; this screen stays open beneath
        // BindingThirdActivity.
        Intent intent = new Intent(mContext, BindingThirdActivity.class);
        intent.putExtra("thirdLogin", thirdId);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onTick and onFinish from running against a destroyed screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * 60-second countdown on the get-code button.
     */
    public class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // loginTextCode is null once the bindings are cleared, so these checks skip the view
            // updates after unbind.
            if (loginTextCode != null) {
                // Integer division drops the fraction: 59999 ms left shows "59s".
                loginTextCode.setText(millisUntilFinished / 1000 + "s");
                loginTextCode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.obtain));
                // The button stays unclickable until onFinish, so no second code can be requested
                // during the countdown.
                loginTextCode.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            // Restores the button's text, style and clickability so that a new code can be
            // requested.
            if (loginTextCode != null) {
                loginTextCode.setText("获取验证码");
                loginTextCode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.obtain_press));
                loginTextCode.setClickable(true);
            }
        }
    }
}
