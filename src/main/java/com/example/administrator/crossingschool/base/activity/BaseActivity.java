package com.example.administrator.crossingschool.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.util.DialogUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base activity: content view, ButterKnife, presenter, then init() and initData().
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    protected Context mContext;
    protected P presenter;
    protected Dialog dialog;
    private Dialog loadingDialog;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        unbinder = ButterKnife.bind(this);
        mContext = this;
        presenter = initPresenter();
        init();
        initData();
    }

    protected abstract int getContentView();

    protected abstract P initPresenter();

    protected abstract void init();

    protected void initData() {
    }

    /**
     * One loading dialog per screen: a second call while it shows keeps the same one.
     */
    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    public Dialog showLoadingDialog(String msg) {
        if (isFinishing()) {
            return loadingDialog;
        }
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = DialogUtil.ShowDefaultProDialog(this);
        }
        return loadingDialog;
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
