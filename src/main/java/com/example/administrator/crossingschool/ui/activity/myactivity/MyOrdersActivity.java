/*
 * Builds a two-tab order screen with a title and a back icon. The titles "待付款" and "已完成" and the
 * fragments WaitPaidFragment and CompleteFragment are built as parallel lists and handed to
 * MyFragmentPagerAdapter. The TabLayout then takes its tabs from the pager.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.ui.adapter.MyFragmentPagerAdapter;
import com.example.administrator.crossingschool.ui.fragment.myOrderFragment.CompleteFragment;
import com.example.administrator.crossingschool.ui.fragment.myOrderFragment.WaitPaidFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: unpaid orders (WaitPaidFragment) and completed ones (CompleteFragment) in two tabs.
 */
public class MyOrdersActivity extends BaseActivity {

    private TabLayout tlOrders;
    private ViewPager vpOrders;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_orders;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的订单");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tlOrders = findViewById(R.id.tl_orders);
        vpOrders = findViewById(R.id.vp_orders);
        // Titles and fragments are paired by index, so both lists must keep the same order and
        // length.
        List<String> titles = new ArrayList<>();
        titles.add("待付款");
        titles.add("已完成");
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new WaitPaidFragment());
        fragments.add(new CompleteFragment());
        vpOrders.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments));
        // This runs after the adapter is set, so the tab layout has pages to mirror when it builds
        // its tabs.
        tlOrders.setupWithViewPager(vpOrders);
    }
}
