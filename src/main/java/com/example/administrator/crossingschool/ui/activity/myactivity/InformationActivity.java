/*
 * Shows one of two fixed texts chosen by the "type" extra. The value "1" shows the SDK title and
 * text; any other value, or no extra at all, shows the personal-information list. The back icon
 * closes the screen.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;

/**
 * Extra "type": "0" the list of personal information the app collects, "1" the third-party SDKs
 * it contains.
 */
public class InformationActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_information;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        // TextUtils.equals accepts a null extra, so a missing "type" yields false and the
        // personal-information texts.
        boolean sdk = TextUtils.equals(getIntent().getStringExtra("type"), "1");
        ((TextView) findViewById(R.id.tv_title)).setText(sdk ? R.string.information_sdk_title : R.string.information_personal_title);
        ((TextView) findViewById(R.id.tv_information_content)).setText(sdk ? R.string.information_sdk : R.string.information_personal);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
