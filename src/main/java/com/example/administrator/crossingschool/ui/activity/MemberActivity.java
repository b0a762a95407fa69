/*
 * Hosts one FragmentCardActivate under a title chosen by the "TYPE" extra. startCalling writes
 * that extra, and init reads it back, defaulting to "member" when it is absent. init then passes
 * the value on unchanged in the fragment's argument bundle under the same key. The back image
 * closes the screen.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.ui.fragment.FragmentCardActivate;
import com.example.administrator.crossingschool.util.levelUtil;

/**
 * 会员激活 / 兑换: hosts FragmentCardActivate. Extra "TYPE": "member" activates a member card, any
 * other value exchanges a credit code ("recharge" from the photographed code).
 */
public class MemberActivity extends BaseActivity {

    /**
     * Holds the extra after defaulting, so it is not null once init has run and the fragment
     * always receives a type.
     */
    private String type;

    public static void startCalling(Context context, String type) {
        Intent intent = new Intent(context, MemberActivity.class);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_member;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        type = getIntent().getStringExtra("TYPE");
        if (type == null) {
            type = "member";
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        if (TextUtils.equals(type, "member")) {
            tvTitle.setText("激活会员");
        } else {
            // Any type other than "member", such as "recharge", gets the exchange title, and its
            // first word depends on levelUtil.live.
            tvTitle.setText((levelUtil.live ? "U宝石" : "学分") + "兑换");
        }
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FragmentCardActivate fragment = FragmentCardActivate.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", type);
        fragment.setArguments(bundle);
        // replace removes any fragment the container already holds, so the container ends up with
        // this single fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }
}
