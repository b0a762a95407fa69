/*
 * Moves the account to a new phone number once the user proves control of both numbers. init reads
 * the present number from the stored "user_mobile" key and shows it, then wires two code buttons.
 * Each button requests an SMS code through LoginApi, with type 0 for the present number and 1 for
 * the new one, and starts a countdown on that button only when the server answers error code "0".
 * submit checks the three inputs in order and posts all four values as JSON to
 * PerfectInfoApi.changePhone. On success it stores the new number under the same key and closes;
 * onDestroy cancels whichever countdowns were started.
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
import com.example.administrator.crossingschool.util.VerifyUtil;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 更换手机号: a code sent to the present number and one sent to the new number.
 */
public class ChangePhoneNumberActivity extends BaseActivity {

    EditText etVerifyCodeOld;
    EditText etVerifyCodeNew;
    EditText etNewPhoneNumber;
    TextView tvGetVerifyCodeOld;
    TextView tvGetVerifyCodeNew;
    TextView tvPhoneNumber;

    /**
     * The present number as stored at sign-in, or an empty string when the key is absent; submit
     * sends it as "mobile".
     */
    private String mobile;
    /**
     * The countdowns from the last successful code requests. They stay null until a request
     * succeeds, a later success replaces the reference, and onDestroy cancels them.
     */
    private CountDownTimer oldTimer;
    private CountDownTimer newTimer;

    @Override
    protected int getContentView() {
        return R.layout.activity_change_phone_number;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        mobile = SPUtil.getStringExtra(mContext, "user_mobile", "");
        tvPhoneNumber.setText(mobile);
        tvGetVerifyCodeOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 asks for a code for the stored number; passing true puts the resulting
                // timer in oldTimer.
                getVerifyCode(mobile, 0, tvGetVerifyCodeOld, true);
            }
        });
        tvGetVerifyCodeNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newMobile = etNewPhoneNumber.getText().toString().trim();
                // The new number must pass VerifyUtil.isMobileExact before any request; otherwise
                // only a toast is shown.
                if (VerifyUtil.isMobileExact(newMobile)) {
                    getVerifyCode(newMobile, 1, tvGetVerifyCodeNew, false);
                } else {
                    Utils.setToast(mContext, "请输入正确的手机号");
                }
            }
        });
    }

    /**
     * Dispatches by view id, and any other id does nothing. update_clear_2 empties only the
     * new-number field and leaves both code fields as typed.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.update_clear_2:
                etNewPhoneNumber.setText("");
                break;
            case R.id.tv_submit_change_password:
                submit();
                break;
        }
    }

    /**
     * Sends the request on the io scheduler and handles the reply on the main thread, so the
     * countdown and dialog can touch views. The countdown starts only for error code "0". Any
     * non-empty server message is shown in a dialog whether or not the request succeeded. Network
     * errors are only logged, so the button stays clickable.
     */
    private void getVerifyCode(String phone, int type, final TextView button, final boolean old) {
        RetrofitClient.getInstance(LoginApi.class, RetrofitClient.appUrl)
                .getVerifyCode(phone, Utils.getToken(), Utils.getCurTimeLong(), type)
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
                            // Utils.startCodeCountDown returns its timer, and the old flag decides
                            // which field keeps it so that onDestroy can cancel it.
                            CountDownTimer timer = Utils.startCodeCountDown(button);
                            if (old) {
                                oldTimer = timer;
                            } else {
                                newTimer = timer;
                            }
                        }
                        if (!TextUtils.isEmpty(entity.getMessage())) {
                            DialogUtil.showSingleButtonDialog(mContext, "提示", entity.getMessage(), "确定", null);
                        }
                    }
                });
    }

    /**
     * Validates in a fixed order: old code, then new number format, then new code. The first
     * failing check shows its toast, and nothing is sent.
     */
    private void submit() {
        final String newMobile = etNewPhoneNumber.getText().toString().trim();
        String oldCode = etVerifyCodeOld.getText().toString().trim();
        String newCode = etVerifyCodeNew.getText().toString().trim();
        if (TextUtils.isEmpty(oldCode)) {
            Utils.setToast(mContext, "请输入原手机号的验证码");
        } else if (!VerifyUtil.isMobileExact(newMobile)) {
            Utils.setToast(mContext, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(newCode)) {
            Utils.setToast(mContext, "请输入新手机号的验证码");
        } else {
            // The body carries the stored number and its code together with the new number and its
            // code. If a put throws, submit returns before the loading dialog appears, so nothing
            // is shown or sent.
            JSONObject json = new JSONObject();
            try {
                json.put("mobile", mobile);
                json.put("mobileCode", oldCode);
                json.put("newMobile", newMobile);
                json.put("newMobileCode", newCode);
            } catch (JSONException e) {
                return;
            }
            showLoadingDialog();
            // Sent as a raw JSON body rather than as form fields, using the UTF-8 JSON media type.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            RetrofitClient.getInstance(PerfectInfoApi.class, RetrofitClient.appUrl).changePhone(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseEntity>() {
                        @Override
                        public void onCompleted() {
                            // The dialog is dismissed in both terminal callbacks because RxJava
                            // ends a stream with one of them, not both.
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                            Logger.e(e.toString());
                        }

                        @Override
                        public void onNext(BaseEntity entity) {
                            // The server's message is toasted on every reply; only error code "0"
                            // counts as success.
                            Utils.setToast(mContext, entity.getMessage());
                            if ("0".equals(entity.getErrorCode())) {
                                // The splash compares this with the server's number at the next start.
                                SPUtil.putStringExtra(mContext, "user_mobile", newMobile);
                                // The screen closes only after the new number has been stored, so
                                // screens opened later read the updated value.
                                finish();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Each timer is cancelled only if its request succeeded, which stops the countdown from
        // updating buttons after the activity is destroyed.
        if (oldTimer != null) {
            oldTimer.cancel();
        }
        if (newTimer != null) {
            newTimer.cancel();
        }
        super.onDestroy();
    }
}
