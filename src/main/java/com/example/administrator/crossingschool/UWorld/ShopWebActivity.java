/*
 * Web page for the U World shop, whose address is built from the trip id and the current user's
 * session values.
 */
package com.example.administrator.crossingschool.UWorld;

import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;

/**
 * U世界商城(网页), 用 U币兑换本期旅程的礼品
 */
public class ShopWebActivity extends WebActivity {

    @Override
    protected String getUrl(String tripId) {
        // Appends the stored "user_id" (0 if absent), the token and the current time as the
        // tokenTime query parameters. A new time is read on each call.
        return RetrofitClient.baseUrl + "uworld/shop?tripId=" + tripId
                + "&userId=" + SPUtil.getIntExtra(this, "user_id", 0)
                + "&token=" + Utils.getToken() + "&tokenTime=" + Utils.getCurTimeLong();
    }
}
