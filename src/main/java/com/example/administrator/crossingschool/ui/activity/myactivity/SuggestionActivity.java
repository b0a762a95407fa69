/*
 * A help-and-feedback screen whose only wired action opens FeedbackActivity: getContentView
 * supplies the layout and init attaches that click.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.content.Intent;
import android.view.View;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;

/**
 * 帮助与反馈: common questions with their answers, and the way to write a suggestion
 * (FeedbackActivity).
 */
public class SuggestionActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_suggestion;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    protected void init() {
        findViewById(R.id.tv_to_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, FeedbackActivity.class));
            }
        });
    }

    /**
     * Only the back arrow's id closes the screen; any other view passed here is ignored.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }
}
