/*
 * Full-screen dialog that cannot be cancelled with back or an outside tap. It sends clicks on its
 * single accept button to a listener supplied by the caller. It never dismisses itself, so the
 * listener must close it or move on.
 */
package com.example.administrator.crossingschool.UWorld.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.example.administrator.crossingschool.R;

/**
 * 买票成功后询问是否出发: 只有 dialog_accept 交给监听, 弹窗自己不关闭
 */
public class JumpDialog extends Dialog implements View.OnClickListener {
    /**
     * Set only in the constructor and called for every accept click.
     */
    private JumpDialog.LeaveMyDialogListener listener;

    // 自定义dialog的style，传递一个接口监听dialog事件
    public JumpDialog(Context context, JumpDialog.LeaveMyDialogListener listener) {
        //通过style 指定dialog样式
        super(context, R.style.fullScreendialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //指定dialog的布局文件
        setContentView(R.layout.dialog_jump);
        // The accept button is the only way out, because cancelling is disabled.
        setCancelable(false);
        findViewById(R.id.dialog_accept).setOnClickListener(this);
    }

    // 监听接口，点击事件代理
    public interface LeaveMyDialogListener {
        /**
         * Gets the clicked view, so one listener could tell several buttons apart by id.
         */
        void onClick(View view);
    }

    @Override
    public void onClick(View v) {
        // Passes the click through as it is and leaves the dialog open.
        listener.onClick(v);
    }
}
