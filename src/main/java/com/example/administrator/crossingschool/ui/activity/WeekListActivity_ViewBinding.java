/*
 * Binds a WeekListActivity's course image, back button, tab strip and pager from a root view into
 * the activity's fields, and routes back-button clicks to onViewClicked. unbind reverses this
 * once: it nulls those fields and detaches the click listener, and a second call throws.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class WeekListActivity_ViewBinding implements Unbinder {
  private WeekListActivity target;

  private View viewIvBack;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be
   * set.
   */
  public WeekListActivity_ViewBinding(WeekListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WeekListActivity_ViewBinding(final WeekListActivity target, View source) {
    this.target = target;

    View view;
    target.ivCourseImg = Utils.findRequiredViewAsType(source, R.id.iv_course_img, "field 'ivCourseImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The back view is kept here so unbind can remove its listener after the activity's field is
    // cleared.
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'tlTitle'", TabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
  }

  @Override
  public void unbind() {
    WeekListActivity target = this.target;
    // Target is nulled just below, so any later call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCourseImg = null;
    target.ivBack = null;
    target.tlTitle = null;
    target.vpContent = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
