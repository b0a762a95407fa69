package com.example.administrator.crossingschool.UWorld;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;

/**
 * U世界彩蛋: 本期旅程里已经点亮的城市图片(网页)
 */
public class WebActivity extends AppCompatActivity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uworld_web);
        final TextView title = findViewById(R.id.uworld_web_title);
        findViewById(R.id.uworld_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.uworld_web_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                title.setText(t);
            }
        });
        webView.loadUrl(getUrl(getIntent().getStringExtra("tripId")));
    }

    /**
     * 网页在 RetrofitClient.baseUrl 下, 带上用户与行程
     */
    protected String getUrl(String tripId) {
        return RetrofitClient.baseUrl + "uworld/pictures?tripId=" + tripId
                + "&userId=" + SPUtil.getIntExtra(this, "user_id", 0)
                + "&token=" + Utils.getToken() + "&tokenTime=" + Utils.getCurTimeLong();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
