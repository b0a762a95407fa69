/*
 * Checks device connectivity, then times a plain GET to RetrofitClient.appUrl and shows both
 * results. diagnose runs once from init and again on every tap of the start button. When online,
 * each run starts its own thread, which posts its text back to the UI thread with runOnUiThread.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.Utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络诊断: whether the device is online and whether, and how fast, the app's server answers.
 */
public class NetDiagnosisActivity extends BaseActivity {

    private TextView tvNetState;
    private TextView tvNetResult;

    @Override
    protected int getContentView() {
        return R.layout.activity_net_diagnosis;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("网络诊断");
        tvNetState = findViewById(R.id.tv_net_state);
        tvNetResult = findViewById(R.id.tv_net_result);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_start_diagnosis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diagnose();
            }
        });
        diagnose();
    }

    private void diagnose() {
        boolean online = Utils.isNetworkAvailable(this);
        tvNetState.setText(online ? "网络连接：正常" : "网络连接：不可用");
        // When the device is offline, the server check is skipped and reported as failed straight
        // away.
        if (!online) {
            tvNetResult.setText("服务器连接：失败");
            return;
        }
        tvNetResult.setText("服务器连接：检测中...");
        final String url = RetrofitClient.appUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each run builds a new client with a 10-second connect timeout; other timeouts
                // keep OkHttp's defaults.
                OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).build();
                long start = SystemClock.elapsedRealtime();
                String result;
                // Any HTTP response counts as reachable, whatever its status, and only an
                // IOException marks failure. Try-with-resources closes the response. The time is
                // measured around the call: a start of 1000 and an end of 1230 show "230ms".
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    result = "服务器连接：正常（" + (SystemClock.elapsedRealtime() - start) + "ms）";
                } catch (IOException e) {
                    result = "服务器连接：失败";
                }
                final String text = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The null check runs on the UI thread just before the result text is
                        // written.
                        if (tvNetResult != null) {
                            tvNetResult.setText(text);
                        }
                    }
                });
            }
        }).start();
    }
}
