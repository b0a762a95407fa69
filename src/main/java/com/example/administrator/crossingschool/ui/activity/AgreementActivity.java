/*
 * Shows a web page in a WebView with JavaScript and DOM storage enabled, loading the address from
 * the "url" extra. The back key steps through the page's history before leaving the screen. Views
 * are bound with ButterKnife in onCreate and unbound in onDestroy.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.administrator.crossingschool.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Shows one agreement page, whose address comes in the "url" extra.
 */
public class AgreementActivity extends AppCompatActivity {

    WebView mWebView;
    private Unbinder unbinder;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        unbinder = ButterKnife.bind(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser app.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // With an absent or empty extra, nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    public void onViewClicked(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
