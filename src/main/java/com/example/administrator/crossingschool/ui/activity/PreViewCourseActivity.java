/*
 * Shows a web page with JavaScript enabled, titled by the "courseName" extra or a default. When
 * the "linkaddress" extra is non-empty it is loaded at once. Otherwise getPreViewUrl asks the
 * server for the link of the "courseId" extra and loads the returned address. The back image
 * finishes the screen, and onDestroy destroys the WebView.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.queryPreClassPreviewEntity;
import com.example.administrator.crossingschool.net.api.PreViewApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.orhanobut.logger.Logger;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 课程预览 (and banner adverts): a web page. The page is the extra "linkaddress"; without it the
 * preview link of the extra "courseId" is asked from the server first.
 */
public class PreViewCourseActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;

    /**
     * The page address: either the extra, or after a successful lookup the server's data string.
     */
    private String linkAddress;

    @Override
    protected int getContentView() {
        return R.layout.activity_pre_view_course;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        String courseName = getIntent().getStringExtra("courseName");
        tvTitle.setText(TextUtils.isEmpty(courseName) ? "课程预览" : courseName);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        linkAddress = getIntent().getStringExtra("linkaddress");
        if (!TextUtils.isEmpty(linkAddress)) {
            webView.loadUrl(linkAddress);
        } else {
            // An absent courseId becomes 0 and is still sent to the server.
            getPreViewUrl(getIntent().getIntExtra("courseId", 0));
        }
    }

    private void getPreViewUrl(int courseId) {
        showLoadingDialog();
        RetrofitClient.getInstance(PreViewApi.class, RetrofitClient.appUrl)
                .getNewPreViewUrl("application/json; charset=UTF-8", courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<queryPreClassPreviewEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        // On failure the error is only logged, the dialog closes and the page
                        // stays blank.
                        Logger.e("preview" + e.toString());
                    }

                    @Override
                    public void onNext(queryPreClassPreviewEntity entity) {
                        // Error code "0" loads the returned address; any other code toasts the
                        // server message and leaves the page blank.
                        if ("0".equals(entity.getErrorCode())) {
                            linkAddress = entity.getData();
                            webView.loadUrl(linkAddress);
                        } else {
                            Toast.makeText(mContext, entity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // destroy frees the WebView's resources before the activity itself is torn down.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
