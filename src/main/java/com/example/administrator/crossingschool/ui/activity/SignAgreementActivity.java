/*
 * Shows the privacy policy in a WebView and records the user's consent before login. On creation
 * it fetches the agreement URLs with a loading dialog showing. The reply loads the privacy policy
 * page, and the consent buttons' container is shown once the page reports full progress. Agreeing
 * opens an age question: one answer saves preference "agreement" as 1 and goes to login; the other
 * opens a guardian prompt whose consent saves 2. The single dialog field holds whichever dialog is
 * current, loader or prompt, so showing and hiding go through the two helpers at the end.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.AgreementEntity;
import com.example.administrator.crossingschool.net.api.AgreementApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.SystemUtils;
import com.example.administrator.crossingschool.util.Utils;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 协议签署页
 */
public class SignAgreementActivity extends AppCompatActivity implements View.OnClickListener {


    private TextView login_agreement_yes;
    private TextView login_agreement_no;
    private WebView webView;
    private RelativeLayout login_button_all_agreement;
    private Context mContext;
    /**
     * Holds the loader or whichever prompt is showing; showLoadingDialog creates a loader only
     * while this is null, so a prompt still held here blocks the loader.
     */
    private Dialog dialog;

    /**
     * Time in milliseconds of the last recorded exit press, shared by the decline button and the
     * back key; starting at 0 makes the first press always fall outside the 2000 ms window.
     */
    private long exitTime = 0;

    /**
     * Filled by inquiryProtocol and null until the server replies; agreement3 is handed to the
     * guardian prompt as its last argument.
     */
    private String agreement1=null;
    private String agreement2=null;
    private String agreement3=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_agreement);
        mContext=this;
        init();
    }

    /**
     * Wires both consent buttons to onClick, then starts the agreement request, which also shows
     * the loader.
     */
    public void init(){
        login_agreement_yes=findViewById(R.id.login_agreement_yes);
        login_agreement_no=findViewById(R.id.login_agreement_no);
        login_agreement_yes.setOnClickListener(this);
        login_agreement_no.setOnClickListener(this);

        inquiryProtocol();
    }

    /**
     * 协议页面初始化并加载
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void agreementWebInit(String url){
        webView=findViewById(R.id.login_all_agreement_webview);
        login_button_all_agreement = findViewById(R.id.login_button_all_agreement);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on for the agreement page, while on API 16 and above,
        // pages loaded from file URLs may not read other files or other origins.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT > 15) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowContentAccess(true);
        // A zoom of 100 keeps the system font scale from resizing the page text.
        webView.getSettings().setTextZoom(100);
        webView.loadUrl(url);
        Log.e("TAGwebView","webView开始加载");

        // Reaching 100 reveals the consent buttons and closes any loader, so the buttons stay
        // hidden until the page has fully loaded.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress==100){
                    Log.e("TAGwebView","webView加载完成");
                    login_button_all_agreement.setVisibility(View.VISIBLE);
                    dismissLoadingDialog();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_agreement_yes:    //同意协议登录

                // First listener: set up crash reporting, save agreement 1 and open login. Second
                // listener: replace the dialog field with the guardian prompt, which gets
                // agreement3.
                dialog= DialogUtil.showDoubleButtonAndListenerAndTextDialog(mContext, "提示", "    UkidSchool重视未成年人的信息保护，平台会基于个人信息保护政策加密存储和保护未成年人信息，请确认您是否已年满14岁。", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入登入页面
                        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(SignAgreementActivity.this);
                        //设置 App 版本
                        strategy.setAppVersion(Utils.getVersionName());
                        //设置设备别名
                        strategy.setDeviceModel(SystemUtils.getManufacturer());
                        // Crash reporting starts only after consent, with the app version and
                        // device manufacturer attached.
                        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
                        startActivity(new Intent(SignAgreementActivity.this,LoginActivity.class));
                        // StartActivity sends a logged-out user to this screen only while this
                        // value is 0, so saving 1 stops it from appearing again.
                        SPUtil.putIntExtra(mContext,"agreement",1);
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog=DialogUtil.showDoubleButtonAndListenerAndTextDialog(mContext, "提示", "    由于您未满14岁，请确保获取监护人的同意后，再使用UkidSchoolAPP。详情请参见《儿童隐私政策》。", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //进入登入页面
                                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(SignAgreementActivity.this);
                                //设置 App 版本
                                strategy.setAppVersion(Utils.getVersionName());
                                //设置设备别名
                                strategy.setDeviceModel(SystemUtils.getManufacturer());
                                CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
                                startActivity(new Intent(SignAgreementActivity.this,LoginActivity.class));
                                // Value 2 marks guardian consent; like 1, it is non-zero, so
                                // StartActivity goes to login instead of this screen.
                                SPUtil.putIntExtra(mContext,"agreement",2);
                                finish();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {//退出app
                                // Closes only this screen; unlike the decline path, the process is
                                // not ended.
                                finish();
                            }
                        }, "退出APP", "家长同意", true,agreement3);
                    }
                }, "否", "是", false,null);

                break;
            case R.id.login_agreement_no:    //不同意协议退出APP
                // Double-press exit: a press more than 2000 ms after the last recorded one only
                // shows a toast and records the time. For example, presses at 10,000 ms and 11,500
                // ms differ by 1,500, so the second press exits.
                if(System.currentTimeMillis()-exitTime > 2000){
                    Utils.setToast(mContext,"再按一次退出程序");
                    exitTime = System.currentTimeMillis();
                }else {
                    finish();
                    // Finishing alone would leave the process alive, so System.exit and
                    // killProcess follow.
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
        }
    }


    /**
     * 协议条款查询
     */
    public void inquiryProtocol(){
        // The loader is shown before subscribing; the request runs on the io scheduler and the
        // callbacks return on the main thread, where dialogs and the WebView can be used.
        showLoadingDialog();
        Observable<AgreementEntity> observable= RetrofitClient.getInstance(AgreementApi.class,null).getAgreement(
                Utils.getToken(),
                Utils.getCurTimeLong());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AgreementEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Log.e("TAG",e.toString());
                        Logger.e(e.toString());
                        // A finishing activity cannot show a new dialog, so in that case the retry
                        // prompt is skipped.
                        if (isFinishing()) {
                            return;
                        }
                        dialog = DialogUtil.showDoubleButtonAndListenerAndTextDialog(mContext, "提示", "    协议加载失败，请检查网络后重试。", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The field still holds this error prompt; dismissing and nulling
                                // it lets showLoadingDialog create a fresh loader when the request
                                // is retried.
                                dismissLoadingDialog();
                                dialog = null;
                                inquiryProtocol();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }, "退出APP", "重试", false, null);
                    }

                    @Override
                    public void onNext(AgreementEntity entity) {
                        dismissLoadingDialog();
                        Log.e("TAG",entity.toString());

                        //用户协议
                        agreement1=entity.getUserAgreement();
                        //隐私政策
                        agreement2=entity.getPrivacyAgreement();
                        //儿童隐私政策
                        agreement3= entity.getChildrenPrivacyAgreement();
                        // Only the privacy policy URL is loaded into the WebView.
                        agreementWebInit(agreement2);

                    }
                });

    }

    @Override
    public void onBackPressed() {
        // Same double-press rule as the decline button, sharing exitTime, so one press on either
        // followed by the other within 2000 ms ends the app.
        if(System.currentTimeMillis()-exitTime > 2000){
            Utils.setToast(mContext,"再按一次退出程序");
            exitTime = System.currentTimeMillis();
        }else {
            finish();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    protected void showLoadingDialog() {
        // No loader appears while another dialog is held or while the activity is finishing.
        if (!((Activity) mContext).isFinishing() && dialog == null)
            dialog = DialogUtil.ShowDefaultProDialog(this);
    }

    protected void dismissLoadingDialog() {
        // When the held dialog is not showing, nothing happens and the field keeps its reference.
        if (dialog != null && dialog.isShowing()) {
            try {
                // The dialog is dismissed only while the activity is not finishing, but the
                // finally block clears the field in every case, even after a failed dismiss, so a
                // later loader can appear.
                if (!isFinishing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {
            } finally {
                dialog = null;
            }
        }
    }
}
