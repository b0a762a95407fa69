/*
 * startCalling puts a user id under a private extra key, and init reads it back and places
 * FragmentShareUserHome for that id in the container. A missing extra is passed through as null.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.ui.fragment.FragmentShareUserHome;

/**
 * 用户作品主页：holds FragmentShareUserHome for the user whose id it is started with.
 */
public class ShareUserHomeActivity extends BaseActivity {

    /**
     * Private, so callers supply the id only through startCalling.
     */
    private static final String USER_ID_EXTRA = "user_id_extra";

    public static void startCalling(Context context, String userId) {
        Intent intent = new Intent(context, ShareUserHomeActivity.class);
        intent.putExtra(USER_ID_EXTRA, userId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_share_user_home;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        String userId = getIntent().getStringExtra(USER_ID_EXTRA);
        // replace leaves exactly this fragment in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, FragmentShareUserHome.newInstance(userId))
                .commit();
    }
}
