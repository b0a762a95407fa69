/*
 * Builds Retrofit service proxies over a fresh OkHttpClient on every getInstance call. Each
 * request passes through an application interceptor that stamps auth and app headers, then through
 * a network logger that watches response bodies for a forced-offline error code. That logger
 * raises a local broadcast and leaves the server message in DialogUtil.message for whoever handles
 * the broadcast. It also holds the two shared host addresses, appFile for building full addresses
 * on the app host, and a chunked logger for long messages.
 */
package com.example.administrator.crossingschool.net.retrofit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient<T> {
    private static final int DEFAULT_TIMEOUT = 30;
    private static final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            final Request request = chain.request();
            // A new timestamp is taken for every request, so each request's auth value is derived
            // from the token and that moment's time by Utils.getTokens.
            String tokentime = Utils.getCurTimeLong();
            // The token comes from shared preferences under "user_token", falling back to "" when
            // none is stored.
            String token= SPUtil.getStringExtra(BaseApplication.applicationContext,"user_token","");
            String processedToken = Utils.getTokens(token,tokentime);

            // header() replaces any existing value with the same name, so these override whatever
            // the service interface set.
            Request build = request.newBuilder()
                    .header("user-agent", Utils.getProductUserAgent())
                    .header("token",token)
                    .header("timestamp",tokentime)
                    .header("auth",processedToken)
                    .header("version", Utils.getVersionName())
                    .header("app-name","AcademyApp-dibbling")
                    .build();
            return chain.proceed(build);
        }


    };
  public static String baseUrl="https://web.academy.example/webapp/";
   public static String appUrl="https://app.academy.example/";

    /** A file path the app server hands out ("/image/..."), as a full address on appUrl. */
    public static String appFile(String path) {
        return appUrl + (path.startsWith("/") ? path.substring(1) : path);
    }
    public static <T> T getInstance(Class<T> clazz,String mBaseUrl) {

        String baseUrl="";
        // An empty or null argument falls back to the static baseUrl. Retrofit rejects a base URL
        // that does not end in "/".
        if(TextUtils.isEmpty(mBaseUrl)){
            baseUrl=RetrofitClient.baseUrl;
        }else{
            baseUrl=mBaseUrl;
        }


        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(
                        new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                            @Override
                            public void log(String message) {
                                Log.d("RetrofitLog", "retrofitBack = " + message);
                                try {
                                    // The logger receives every line separately: request lines,
                                    // headers and bodies. Lines that are not a JSON object either
                                    // make Gson throw or yield a null bean or code, and the catch
                                    // below only logs them.
                                    BaseBean baseBean = new Gson().fromJson(message, BaseBean.class);
                                    // On this code, the server message is stored before the
                                    // broadcast is sent, so a receiver can read it from
                                    // DialogUtil.message.
                                    if (baseBean.getErrorCode().equals("S6000U-XT")) {
                                        Intent intent = new Intent("com.example.app.FORCE_OFFLINE");
                                        Bundle bundle = new Bundle();
                                        bundle.putString("type", "timeout");
                                        DialogUtil.message = baseBean.getMessage();
                                        intent.putExtras(bundle);
                                        BaseApplication.getLocalBroadcastManager().sendBroadcast(intent);
                                    }
                                } catch (Exception e) {
                                    Log.d("TAG", message);
                                }

                            }
                        }).setLevel(HttpLoggingInterceptor.Level.BODY))
                .addInterceptor(interceptor)
                .dns(OkhttpDns.getInstance())
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
        return retrofit.create(clazz);

    }

    /**
     * Log.i truncates very long lines, so the message is written in pieces of 2001 minus the tag
     * length. For example, tag "Net" gives pieces of 1998, and a 5000-character message prints as
     * 1998, 1998 and 1004 characters. An empty message still prints one empty line.
     */
    public static void i(String tag, String msg) { //信息太长,分段打印
        int max_str_length = 2001 - tag.length();
        while (msg.length() > max_str_length) {
            Log.i(tag, msg.substring(0, max_str_length));
            msg = msg.substring(max_str_length);
        }
        //剩余部分
        Log.i(tag, msg);
    }
}
