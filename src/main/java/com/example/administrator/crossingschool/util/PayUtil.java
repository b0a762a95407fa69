package com.example.administrator.crossingschool.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays an order through Alipay: hands the order string the server signed to the Alipay SDK's
 * pay task off the main thread, and reports the result status it returns on the main thread
 * through PayStateCallback.
 */
public class PayUtil {

    /** Alipay result codes. */
    private static final String SUCCESS = "9000";
    private static final String WAITING = "8000";
    private static final String CANCEL = "6001";

    private final Activity activity;
    private final PayStateCallback callback;
    private final String orderInfo;

    private PayUtil(Activity activity, String orderInfo, PayStateCallback callback) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.callback = callback;
    }

    /**
     * Starts paying orderInfo; the result reaches callback later on the main thread.
     */
    public static PayUtil startPay(Activity activity, String orderInfo, PayStateCallback callback) {
        PayUtil payUtil = new PayUtil(activity, orderInfo, callback);
        payUtil.pay();
        return payUtil;
    }

    private void pay() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final String status = result == null ? null : result.get("resultStatus");
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        report(status);
                    }
                });
            }
        }).start();
    }

    private void report(String status) {
        if (callback == null) {
            return;
        }
        if (TextUtils.equals(status, SUCCESS)) {
            callback.onPaySuccess();
        } else if (TextUtils.equals(status, WAITING)) {
            callback.onPayWaiting();
        } else if (TextUtils.equals(status, CANCEL)) {
            callback.onPayCancel();
        } else {
            callback.onPayFailed();
        }
    }
}
