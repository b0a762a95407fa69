/*
 * Changes the password for the phone number stored under "user_mobile". Tapping the code link asks
 * LoginApi to send an SMS code, and a successful send starts a countdown on that link. submit
 * checks the code and both password fields locally, then posts the mobile, code and new password
 * as JSON to PerfectInfoApi and closes on success. onViewClicked dispatches back, clear and submit
 * by view id, and onDestroy cancels the code request and the countdown.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.BaseEntity;
import com.example.administrator.crossingschool.net.api.LoginApi;
import com.example.administrator.crossingschool.net.api.PerfectInfoApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改密码: an SMS code sent to the account's phone, then the new password twice.
 */
public class ChangePasswordActivity extends BaseActivity {

    TextView updateHint;
    EditText etPassword1;
    EditText etPassword2;
    EditText etVerifyCode;
    TextView tvGetVerifyCode;
    TextView tvPhoneNumber;

    /**
     * Read once in init and "" when no number is stored; both requests send this value.
     */
    private String mobile;
    /**
     * Returned by Utils.startCodeCountDown and kept so onDestroy can cancel it.
     */
    private CountDownTimer timer;
    /**
     * Holds only the latest code request.
     */
    private Subscription verifyCodeSubscription;

    @Override
    protected int getContentView() {
        return R.layout.activity_change_password;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        mobile = SPUtil.getStringExtra(mContext, "user_mobile", "");
        tvPhoneNumber.setText(mobile);
        updateHint.setText("密码由6-16位字母或数字组成");
        tvGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyCode();
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.update_clear:
                etPassword1.setText("");
                break;
            case R.id.update_clear_2:
                etPassword2.setText("");
                break;
            case R.id.tv_submit_change_password:
                submit();
                break;
        }
    }

    private void getVerifyCode() {
        // A new tap cancels the previous code request, so only the latest response can start a
        // timer or show a dialog.
        if (verifyCodeSubscription != null) {
            verifyCodeSubscription.unsubscribe();
        }
        verifyCodeSubscription = RetrofitClient.getInstance(LoginApi.class, RetrofitClient.appUrl)
                .getVerifyCode(mobile, Utils.getToken(), Utils.getCurTimeLong(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        if ("0".equals(entity.getErrorCode())) {
                            // The countdown starts only on error code "0"; a failed send leaves
                            // the link usable.
                            timer = Utils.startCodeCountDown(tvGetVerifyCode);
                        }
                        // The server message is shown for success and failure alike whenever it is
                        // non-empty.
                        if (!TextUtils.isEmpty(entity.getMessage())) {
                            DialogUtil.showSingleButtonDialog(mContext, "提示", entity.getMessage(), "确定", null);
                        }
                    }
                });
    }

    private void submit() {
        // Fields are trimmed before checking and sending, so " abc123 " is treated as "abc123".
        String code = etVerifyCode.getText().toString().trim();
        String password = etPassword1.getText().toString().trim();
        String again = etPassword2.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Utils.setToast(mContext, "请输入验证码");
        } else if (!password.matches("[a-zA-Z0-9]{6,16}")) {
            Utils.setToast(mContext, "密码由6-16位字母或数字组成");
        } else if (!password.equals(again)) {
            Utils.setToast(mContext, "两次输入的密码不一致");
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("mobile", mobile);
                json.put("mobileCode", code);
                json.put("password", password);
            } catch (JSONException e) {
                return;
            }
            // The dialog is dismissed by onCompleted or onError, whichever ends the stream.
            showLoadingDialog();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            RetrofitClient.getInstance(PerfectInfoApi.class, RetrofitClient.appUrl).changePassword(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseEntity>() {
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
                        public void onNext(BaseEntity entity) {
                            // The server message is toasted whatever the result; only error code
                            // "0" closes the screen.
                            Utils.setToast(mContext, entity.getMessage());
                            if ("0".equals(entity.getErrorCode())) {
                                finish();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending code response from starting a timer on a closed screen, and stops the
        // countdown from updating tvGetVerifyCode.
        if (verifyCodeSubscription != null) {
            verifyCodeSubscription.unsubscribe();
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
