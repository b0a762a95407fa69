/*
 * Binds TutorialActivity's back icon, title, list, refresh layout and empty-state views from its
 * layout, and routes back-icon clicks to onViewClicked(). unbind clears those fields and detaches
 * the listener, and it may run only once.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.example.administrator.crossingschool.R;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  private View view2131297195;

  public TutorialActivity_ViewBinding(TutorialActivity target) {
    // Searches the activity's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if iv_back is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not forwarded because the activity has only this one click target.
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.easyRefresh = Utils.findRequiredViewAsType(source, R.id.easyRefresh, "field 'easyRefresh'", EasyRefreshLayout.class);
    target.ivDefault = Utils.findRequiredViewAsType(source, R.id.iv_default, "field 'ivDefault'", ImageView.class);
    target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    // Clearing target marks the binding as used, so a repeat unbind throws instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.rvContent = null;
    target.easyRefresh = null;
    target.ivDefault = null;
    target.tvDefault = null;

    view2131297195.setOnClickListener(null);
    view2131297195 = null;
  }
}
