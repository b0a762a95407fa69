package com.example.administrator.crossingschool.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.example.administrator.crossingschool.net.ApiService;
import com.example.administrator.crossingschool.sql.SQLiteUtil;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.util.EventBusMsg;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.weex.module.WeexForAndroidModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The application: shared context and main-thread handler, the local broadcasts, the database,
 * and the socket that tells this device when its account signed in elsewhere.
 */
public class BaseApplication extends Application {

    public static final String FORCE_OFFLINE = "com.example.app.FORCE_OFFLINE";

    public static Context applicationContext;
    public static Handler handler;
    private static BaseApplication instance;

    private static WebSocket socket;
    private static String socketSerial;
    private static int socketUserId;
    private static int userId;
    private int mainActivities;

    private SQLiteUtil dao;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        // "timeout" from RetrofitClient, "login" from the socket: MainActivity.onResume shows it.
        getLocalBroadcastManager().registerReceiver(new ForceOfflineReceiver(), new IntentFilter(FORCE_OFFLINE));
        EventBus.getDefault().register(this);
        registerActivityLifecycleCallbacks(new MainCounter());
        // The native module that Weex pages call (weex.requireModule("weexForAndroid")).
        try {
            WXSDKEngine.registerModule("weexForAndroid", WeexForAndroidModule.class);
        } catch (WXException e) {
            Log.e("TAG", "registerModule: " + e);
        }
    }

    public static BaseApplication getApplication() {
        return instance;
    }

    public static LocalBroadcastManager getLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(applicationContext);
    }

    public SQLiteUtil getDao() {
        if (dao == null) {
            dao = new SQLiteUtil(this);
        }
        return dao;
    }

    public static void setUserId(int id) {
        userId = id;
    }

    /**
     * Opens the socket at ApiService.SOCKET for this device (serial) and user.
     */
    public static synchronized void connectSocket(String serial, String userId, int type) {
        if (TextUtils.isEmpty(ApiService.SOCKET) || !ApiService.SOCKET.startsWith("ws")) {
            return;
        }
        closeSocket();
        socketSerial = serial;
        try {
            socketUserId = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            socketUserId = 0;
        }
        String url = ApiService.SOCKET + (ApiService.SOCKET.contains("?") ? "&" : "?")
                + "serial=" + serial + "&userId=" + userId + "&type=" + type;
        OkHttpClient client = new OkHttpClient();
        socket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Log.e("TAG", "socket: " + text);
                try {
                    JSONObject msg = new JSONObject(text);
                    if ("kicked".equals(msg.optString("event"))) {
                        Intent intent = new Intent(FORCE_OFFLINE);
                        intent.putExtra("type", "login");
                        getLocalBroadcastManager().sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    Log.e("TAG", "socket message: " + e);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Log.e("TAG", "socket failure: " + t);
                synchronized (BaseApplication.class) {
                    if (socket == webSocket) {
                        socket = null;
                    }
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                synchronized (BaseApplication.class) {
                    if (socket == webSocket) {
                        socket = null;
                    }
                }
            }
        });
    }

    /**
     * Sends a state code over the socket: 0 main screen started, 2 log uploaded, 3 log upload
     * failed. A user set after the splash (a new sign-in) connects first.
     */
    public static synchronized void socketSend(int code) {
        if ((socket == null || socketUserId != userId) && userId > 0 && applicationContext != null) {
            connectSocket(Utils.getSerialNumber(applicationContext), String.valueOf(userId), 1);
        }
        if (socket != null) {
            socket.send("{\"event\":\"state\",\"userId\":" + socketUserId + ",\"code\":" + code + "}");
        }
    }

    private static synchronized void closeSocket() {
        if (socket != null) {
            socket.close(1000, "bye");
            socket = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {
        // "重新登录" on the force-offline dialog: this device leaves the socket.
        if (TextUtils.equals(msg.type, "Socket")) {
            closeSocket();
        }
    }

    /**
     * Stores the force-offline state that MainActivity.onResume reads, and brings the main
     * screen back to the front so that it shows. Without a main screen the sign-in follows anyway.
     */
    private class ForceOfflineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mainActivities <= 0) {
                return;
            }
            String type = intent.getStringExtra("type");
            SPUtil.putStringExtra(BaseApplication.this, "type", type == null ? "login" : type);
            SPUtil.putStringExtra(BaseApplication.this, "force_offline", "FORCE_OFFLINE");
            Intent main = new Intent(BaseApplication.this, MainActivity.class);
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(main);
        }
    }

    private class MainCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof MainActivity) mainActivities++;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof MainActivity) mainActivities--;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
