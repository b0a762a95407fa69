/*
 * Shows the web page named by the "url" intent extra in a WebView with JavaScript and DOM storage
 * turned on. The title bar follows the page's own title, and the back button steps back through
 * the WebView history before closing the screen. The WebView is destroyed together with the
 * activity.
 */
package com.example.administrator.crossingschool.PictureBooks.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;

/**
 * 绘本作品页、测评报告页: 打开 "url" 里的网页
 */
public class WebShareActivity extends AppCompatActivity {
    private WebView webView;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_share);
        title = findViewById(R.id.web_share_title);
        // The listener uses webView, which is only assigned below. That works because a click can
        // only arrive after onCreate returns.
        findViewById(R.id.web_share_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page while history remains, so the screen closes only from the
                // first loaded page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        webView = findViewById(R.id.web_share_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                // Called each time a loaded page reports its title, so the header text follows
                // page changes.
                title.setText(t);
            }
        });
        // Reads the page address from the "url" extra, which the caller must put on the intent.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
