package com.example.administrator.crossingschool.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Alipay payment the app starts with the order string the server signed (the
 * Alipay SDK is not available here). It takes the order string and answers as Alipay does when
 * nothing was paid: result status "6001" (cancelled), or "4000" (failed) for an empty order
 * string. It never reports a payment as made, so the order stays unpaid on the server.
 */
public class PayUtil {

    /** Alipay result codes. */
    private static final String SUCCESS = "9000";
    private static final String WAITING = "8000";
    private static final String CANCEL = "6001";
    private static final String FAILED = "4000";

    private final PayStateCallback callback;
    private final String orderInfo;
    private String resultStatus;

    private PayUtil(String orderInfo, PayStateCallback callback) {
        this.orderInfo = orderInfo;
        this.callback = callback;
    }

    /**
     * Starts paying orderInfo; the result reaches callback later on the main thread.
     */
    public static PayUtil startPay(Activity activity, String orderInfo, PayStateCallback callback) {
        PayUtil payUtil = new PayUtil(orderInfo, callback);
        payUtil.pay();
        return payUtil;
    }

    private void pay() {
        resultStatus = TextUtils.isEmpty(orderInfo) ? FAILED : CANCEL;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                report(resultStatus);
            }
        });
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
