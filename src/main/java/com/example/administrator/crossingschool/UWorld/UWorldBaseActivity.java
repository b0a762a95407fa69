package com.example.administrator.crossingschool.UWorld;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.administrator.crossingschool.util.DialogUtil;

/**
 * U世界页面的基类: onCreate 里先放好 getContentView() 的布局, 子类在 super.onCreate 之后即可查找控件.
 * getContext() 只在加载框里用到, 那时子类已经设置好了自己的 Context
 */
public abstract class UWorldBaseActivity extends AppCompatActivity {
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
    }

    protected abstract int getContentView();

    protected abstract Context getContext();

    /**
     * 子类每次(重新)放好布局后调用的初始化, 默认没有要做的事
     */
    public void init() {
    }

    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = DialogUtil.ShowDefaultProDialog(getContext());
        }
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
        super.onDestroy();
    }
}
