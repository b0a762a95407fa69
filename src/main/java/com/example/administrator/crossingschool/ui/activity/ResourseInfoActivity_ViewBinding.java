/*
 * Binds ResourseInfoActivity's annotated fields to views and routes its clicks. The constructor
 * looks up each required view under the root, assigns it to the target's field, and wires img_back
 * and iv_share to onViewClicked through debouncing listeners. unbind reverses this and may be
 * called only once.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class ResourseInfoActivity_ViewBinding implements Unbinder {
  private ResourseInfoActivity target;

  /**
   * Kept so unbind can detach the click listeners.
   */
  private View imgBackView;
  private View ivShareView;

  @UiThread
  public ResourseInfoActivity_ViewBinding(ResourseInfoActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResourseInfoActivity_ViewBinding(final ResourseInfoActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is used in the error raised when the id is missing or the view has
    // another type.
    target.courseImg = Utils.findRequiredViewAsType(source, R.id.course_img, "field 'courseImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener ignores rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'tlTitle'", TabLayout.class);
    target.coursePager = Utils.findRequiredViewAsType(source, R.id.course_pager, "field 'coursePager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourseInfoActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later unbind fails at the check above.
    this.target = null;

    target.courseImg = null;
    target.imgBack = null;
    target.ivShare = null;
    target.tvName = null;
    target.tvType = null;
    target.tlTitle = null;
    target.coursePager = null;

    // Removing the listeners drops their captured reference to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
  }
}
