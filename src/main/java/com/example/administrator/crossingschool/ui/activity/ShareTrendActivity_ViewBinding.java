/*
 * Binds the trend screen's views into a ShareTrendActivity and connects two click handlers: the
 * notice icon to onNotice and the back button to onViewClicked. Those two views are also kept in
 * fields, so unbind can detach their listeners after nulling every bound field of the activity. A
 * binding can be unbound only once.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.example.administrator.crossingschool.R;

public class ShareTrendActivity_ViewBinding implements Unbinder {
    private ShareTrendActivity target;

    /**
     * This holds the notice icon and the view after it holds the back button. Both are kept only
     * so unbind can remove their listeners.
     */
    private View view2131297239;

    private View view2131297195;

    @UiThread
    public ShareTrendActivity_ViewBinding(ShareTrendActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareTrendActivity_ViewBinding(final ShareTrendActivity target, View source) {
        this.target = target;

        View view;
        // The logo is only looked up, and it gets no click handler.
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_notice, "field 'ivNotice' and method 'onNotice'");
        target.ivNotice = Utils.castView(view, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
        view2131297239 = view;
        // The debouncing listener ignores extra taps until it re-enables itself on the main
        // thread, so a quick double tap opens the notice screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNotice(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view2131297195 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvClazzName = Utils.findRequiredViewAsType(source, R.id.tv_clazz_name, "field 'tvClazzName'", TextView.class);
        target.tvClazzInfo = Utils.findRequiredViewAsType(source, R.id.tv_clazz_info, "field 'tvClazzInfo'", TextView.class);
        target.llClazzInfo = Utils.findRequiredViewAsType(source, R.id.ll_clazz_info, "field 'llClazzInfo'", TextView.class);
        target.videoRv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'videoRv'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.easyRefreshLayout, "field 'mRefreshLayout'", EasyRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareTrendActivity target = this.target;
        // A repeat call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLogo = null;
        target.ivNotice = null;
        target.ivBack = null;
        target.tvClazzName = null;
        target.tvClazzInfo = null;
        target.llClazzInfo = null;
        target.videoRv = null;
        target.mRefreshLayout = null;

        // Listeners are removed through the stored views because the activity's fields are already
        // null.
        view2131297239.setOnClickListener(null);
        view2131297239 = null;
        view2131297195.setOnClickListener(null);
        view2131297195 = null;
    }
}
