/*
 * Binds GrowthActivity's list and refresh-layout fields to views found under a root, and routes
 * clicks on the back image to onViewClicked, which finishes the activity. unbind nulls those
 * fields and detaches the listener; a second call throws IllegalStateException.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.example.administrator.crossingschool.R;

public class GrowthActivity_ViewBinding implements Unbinder {
  private GrowthActivity target;

  private View view2131297195;

  public GrowthActivity_ViewBinding(GrowthActivity target) {
    // With no root given, the window's decor view is searched, so the layout must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public GrowthActivity_ViewBinding(final GrowthActivity target, View source) {
    this.target = target;

    View view;
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.easyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.easyRefreshLayout, "field 'easyRefreshLayout'", EasyRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131297195 = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GrowthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.easyRefreshLayout = null;

    view2131297195.setOnClickListener(null);
    view2131297195 = null;
  }
}
