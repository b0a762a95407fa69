/*
 * Hosts a WebView with JavaScript on that loads the address passed in the "detail" argument.
 * initView creates and configures the view before initData loads the page, and onDestroyView
 * destroys it and drops the field.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;

/**
 * 详情 as a web page: loads the URL in the "detail" argument.
 */
public class WebFragment extends BaseFragment {

    WebView webView;

    public static WebFragment newInstance() {
        return new WebFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_web;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        webView = rootView.findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Links open inside this page instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String detail = args == null ? null : args.getString("detail");
        // A missing bundle or key leaves the page blank instead of loading null.
        if (detail != null) {
            webView.loadUrl(detail);
        }
    }

    @Override
    public void onDestroyView() {
        // Nulling the field after destroy means a later call finds null and skips, so a destroyed
        // view is never destroyed twice.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
