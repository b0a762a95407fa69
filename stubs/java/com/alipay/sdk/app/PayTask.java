/*
 * Stand-in for the Alipay SDK's pay task (com.alipay.sdk.app.PayTask; the SDK hands the order to
 * Alipay's app or servers, which are not here). payV2 answers as Alipay does when nothing is paid:
 * resultStatus "6001" (the user cancelled), or "4000" (failed) for an empty order string. It never
 * reports a payment.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Pays orderInfo; blocks until Alipay answers, so it is called off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        boolean empty = TextUtils.isEmpty(orderInfo);
        result.put("resultStatus", empty ? "4000" : "6001");
        result.put("memo", empty ? "订单信息为空" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}
