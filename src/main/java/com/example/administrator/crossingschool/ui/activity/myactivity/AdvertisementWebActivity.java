/*
 * Shows the first advertisement in TeamUtil's list as a titled web page with JavaScript enabled,
 * closed by the close icon. If the list is null or empty, the activity finishes before any layout
 * is set.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.TeamUtil;
import com.example.administrator.crossingschool.my.AdvertisementEntity;

import java.util.List;

/**
 * The start-up advertisement: the first page of TeamUtil.listURL (set by MainActivity), closed
 * with the close button.
 */
public class AdvertisementWebActivity extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<AdvertisementEntity.AdvertisementBean> list = TeamUtil.getListURL();
        if (list == null || list.isEmpty()) {
            // The return skips setContentView and the view lookups below, which would otherwise
            // run with no entry to show.
            finish();
            return;
        }
        setContentView(R.layout.activity_advertisement_web);
        // Only the first entry is shown; any later entries are ignored here.
        AdvertisementEntity.AdvertisementBean bean = list.get(0);
        ((TextView) findViewById(R.id.tv_title)).setText(bean.getTitle());
        WebView webView = findViewById(R.id.wv_advertisement);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // An empty link leaves a blank page under the title.
        if (!TextUtils.isEmpty(bean.getLinkUrl())) {
            webView.loadUrl(bean.getLinkUrl());
        }
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
