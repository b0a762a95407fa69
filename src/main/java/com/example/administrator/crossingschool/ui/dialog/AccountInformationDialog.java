/*
 * Confirms which account a membership renewal is for before moving on. newInstance stores the
 * XuFeiVipEntity bean in the arguments under "account". convertView reads it back and fills the
 * five text views. onConfirm opens MemberActivity, while onCancel only closes the dialog.
 */
package com.example.administrator.crossingschool.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.dialog.BaseDialog;
import com.example.administrator.crossingschool.base.dialog.ViewHolder;
import com.example.administrator.crossingschool.entity.XuFeiVipEntity;
import com.example.administrator.crossingschool.ui.activity.MemberActivity;

/**
 * 续费确认: shows the account a renewal is for; confirming goes on to the member card screen.
 */
public class AccountInformationDialog extends BaseDialog {

    TextView englishNameTv;
    TextView nameTv;
    TextView accountTv;
    TextView learnLevelTv;
    TextView vipLevelTv;

    /**
     * The dialog must be built here, because convertView calls getArguments, which is null for a
     * dialog created without arguments.
     */
    public static AccountInformationDialog newInstance(XuFeiVipEntity.EntityBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("account", bean);
        AccountInformationDialog dialog = new AccountInformationDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_account_information;
    }

    @Override
    protected void convertView(ViewHolder holder, BaseDialog dialog) {
        XuFeiVipEntity.EntityBean bean = (XuFeiVipEntity.EntityBean) getArguments().getSerializable("account");
        // Without a bean, the fields keep their layout defaults.
        if (bean == null) {
            return;
        }
        englishNameTv.setText(bean.getShowName());
        nameTv.setText(bean.getUserName());
        accountTv.setText(bean.getMobile());
        learnLevelTv.setText(bean.getLevelName());
        // A null member name means there is no membership and is shown as "无会员记录".
        vipLevelTv.setText(bean.getMemeberName() == null ? "无会员记录" : bean.getMemeberName());
    }

    public void onConfirm(View view) {
        Intent intent = new Intent(getActivity(), MemberActivity.class);
        // MemberActivity receives TYPE "member", and the dialog closes once the activity is
        // started.
        intent.putExtra("TYPE", "member");
        startActivity(intent);
        dismiss();
    }

    public void onCancel(View view) {
        dismiss();
    }
}
