/*
 * Fills the view fields of MyCreditsActivity from a layout root, and routes clicks on the
 * iv_back_two, tv_get_credits and tv_recharge views to target.onViewClicked; unbind undoes both.
 * The constructor that takes only the activity searches its window's decor view, so the activity's
 * content view must be set before binding. Every lookup is required: a missing id or a view of the
 * wrong type fails the binding at once, and the message names the quoted field.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.example.administrator.crossingschool.R;

public class MyCreditsActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the fields. It is null after unbind, which marks the binding as
     * cleared.
     */
    private MyCreditsActivity target;

    /**
     * The three clickable views are kept so unbind can detach their listeners. Each listener
     * captures target, so a listener left attached would keep the activity reachable from its
     * view.
     */
    private View view2131297196;
    private View view2131298237;
    private View view2131298333;

    public MyCreditsActivity_ViewBinding(MyCreditsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyCreditsActivity_ViewBinding(final MyCreditsActivity target, View source) {
        this.target = target;

        View view;
        target.tvCreditsLeftOne = Utils.findRequiredViewAsType(source, R.id.tv_credits_left_one, "field 'tvCreditsLeftOne'", TextView.class);
        target.tvCreditsLeftTwo = Utils.findRequiredViewAsType(source, R.id.tv_credits_left_two, "field 'tvCreditsLeftTwo'", TextView.class);
        target.tvCreditsRightThree = Utils.findRequiredViewAsType(source, R.id.tv_credits_right_three, "field 'tvCreditsRightThree'", TextView.class);
        target.tvCreditsRightFour = Utils.findRequiredViewAsType(source, R.id.tv_credits_right_four, "field 'tvCreditsRightFour'", TextView.class);
        // Looked up once as a plain View, so the same instance both fills the field and receives
        // the click listener.
        view = Utils.findRequiredView(source, R.id.iv_back_two, "field 'ivBackTwo' and method 'onViewClicked'");
        target.ivBackTwo = Utils.castView(view, R.id.iv_back_two, "field 'ivBackTwo'", ImageView.class);
        view2131297196 = view;
        // The debouncing listener drops a further click that arrives before the main thread has
        // finished with the previous one. A burst of taps within one pass therefore reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvCenterTwo = Utils.findRequiredViewAsType(source, R.id.tv_center_two, "field 'tvCenterTwo'", TextView.class);
        target.tvRightTwo = Utils.findRequiredViewAsType(source, R.id.tv_right_two, "field 'tvRightTwo'", TextView.class);
        target.tvCumulative = Utils.findRequiredViewAsType(source, R.id.tv_cumulative, "field 'tvCumulative'", TextView.class);
        target.tvLearnFirst = Utils.findRequiredViewAsType(source, R.id.tv_learn_first, "field 'tvLearnFirst'", TextView.class);
        target.tvRemainingCredits = Utils.findRequiredViewAsType(source, R.id.tv_remaining_credits, "field 'tvRemainingCredits'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_get_credits, "field 'tvGetCredits' and method 'onViewClicked'");
        target.tvGetCredits = Utils.castView(view, R.id.tv_get_credits, "field 'tvGetCredits'", TextView.class);
        view2131298237 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'mIndicator'", LinearLayout.class);
        target.rvScoreRecord = Utils.findRequiredViewAsType(source, R.id.rv_score_record, "field 'rvScoreRecord'", RecyclerView.class);
        target.easylayout = Utils.findRequiredViewAsType(source, R.id.easylayout, "field 'easylayout'", EasyRefreshLayout.class);
        target.tv_cumulative_1 = Utils.findRequiredViewAsType(source, R.id.tv_cumulative_1, "field 'tv_cumulative_1'", TextView.class);
        target.my_credits_record = Utils.findRequiredViewAsType(source, R.id.my_credits_record, "field 'my_credits_record'", TextView.class);
        // All three listeners call the same method, and target.onViewClicked tells them apart by
        // the clicked view's id.
        view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tv_recharge' and method 'onViewClicked'");
        target.tv_recharge = Utils.castView(view, R.id.tv_recharge, "field 'tv_recharge'", TextView.class);
        view2131298333 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MyCreditsActivity target = this.target;
        // A second unbind fails here instead of running again. target is cleared first, so the
        // check holds on the next call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCreditsLeftOne = null;
        target.tvCreditsLeftTwo = null;
        target.tvCreditsRightThree = null;
        target.tvCreditsRightFour = null;
        target.ivBackTwo = null;
        target.tvCenterTwo = null;
        target.tvRightTwo = null;
        target.tvCumulative = null;
        target.tvLearnFirst = null;
        target.tvRemainingCredits = null;
        target.tvGetCredits = null;
        target.mIndicator = null;
        target.rvScoreRecord = null;
        target.easylayout = null;
        target.tv_cumulative_1 = null;
        target.my_credits_record = null;
        target.tv_recharge = null;

        // Each listener is removed before its reference is dropped, so the views no longer hold
        // the activity through a click listener.
        view2131297196.setOnClickListener(null);
        view2131297196 = null;
        view2131298237.setOnClickListener(null);
        view2131298237 = null;
        view2131298333.setOnClickListener(null);
        view2131298333 = null;
    }
}
