/*
 * Binds the ranking screen's views into a ShareRankingActivity and routes its clicks. The back
 * button goes to onBackClick, and the three tab labels go to onIndicatorClick, which tells them
 * apart by view id. Each clickable view is also kept in its own field, so unbind can remove its
 * listener after clearing the activity's fields. A binding can be unbound only once.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class ShareRankingActivity_ViewBinding implements Unbinder {
    private ShareRankingActivity target;

    /**
     * There is one field per clickable view: back, works, watch and praise. Each is held only so
     * unbind can detach its listener.
     */
    private View view2131297195;

    private View view2131298427;

    private View view2131298418;

    private View view2131298323;

    @UiThread
    public ShareRankingActivity_ViewBinding(ShareRankingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareRankingActivity_ViewBinding(final ShareRankingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view2131297195 = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a fast double tap on back calls onBackClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_works_ranking, "field 'tvWorksRanking' and method 'onIndicatorClick'");
        target.tvWorksRanking = Utils.castView(view, R.id.tv_works_ranking, "field 'tvWorksRanking'", TextView.class);
        view2131298427 = view;
        // All three tabs share the onIndicatorClick handler. It receives the clicked view p0 and
        // switches on that view's id to choose the page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIndicatorClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_watch_ranking, "field 'tvWatchRanking' and method 'onIndicatorClick'");
        target.tvWatchRanking = Utils.castView(view, R.id.tv_watch_ranking, "field 'tvWatchRanking'", TextView.class);
        view2131298418 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIndicatorClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_praise_ranking, "field 'tvPraiseRanking' and method 'onIndicatorClick'");
        target.tvPraiseRanking = Utils.castView(view, R.id.tv_praise_ranking, "field 'tvPraiseRanking'", TextView.class);
        view2131298323 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIndicatorClick(p0);
            }
        });
        target.vpIntegralRanking = Utils.findRequiredViewAsType(source, R.id.vp_integral_ranking, "field 'vpIntegralRanking'", ViewPager.class);
        target.llZong = Utils.findRequiredViewAsType(source, R.id.ll_zong, "field 'llZong'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareRankingActivity target = this.target;
        // If this binding was already unbound, target is null and a repeat call throws instead of
        // clearing anything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvWorksRanking = null;
        target.tvWatchRanking = null;
        target.tvPraiseRanking = null;
        target.vpIntegralRanking = null;
        target.llZong = null;

        // Listeners are removed through the stored views because the activity's fields were nulled
        // just above.
        view2131297195.setOnClickListener(null);
        view2131297195 = null;
        view2131298427.setOnClickListener(null);
        view2131298427 = null;
        view2131298418.setOnClickListener(null);
        view2131298418 = null;
        view2131298323.setOnClickListener(null);
        view2131298323 = null;
    }
}
