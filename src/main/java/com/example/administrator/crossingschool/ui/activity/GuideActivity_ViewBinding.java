/*
 * Binds GuideActivity's pager and start button by id, and sends debounced clicks on the button to
 * the no-argument onViewClicked, so the clicked view is not passed on. unbind sets both fields to
 * null, removes the listener and throws IllegalStateException on a second call.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View btnStartMainClickView;

  public GuideActivity_ViewBinding(GuideActivity target) {
    // Uses the window's decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.guidePager = Utils.findRequiredViewAsType(source, R.id.guidePager, "field 'guidePager'", ViewPager.class);
    // The button is found once and used both as the field value and as the click target.
    view = Utils.findRequiredView(source, R.id.btn_start_main, "field 'btnStartMain' and method 'onViewClicked'");
    target.btnStartMain = Utils.castView(view, R.id.btn_start_main, "field 'btnStartMain'", ImageButton.class);
    btnStartMainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat unbind fails the check above.
    this.target = null;

    target.guidePager = null;
    target.btnStartMain = null;

    btnStartMainClickView.setOnClickListener(null);
    btnStartMainClickView = null;
  }
}
