/*
 * Connects CourseListActivity to its layout by looking up the course image, back button, tab
 * layout and pager by ID and casting each to its field's type. Only the back button gets a
 * listener, which calls the no-argument onViewClicked, so a tap on it finishes the activity.
 * unbind clears the four fields, detaches that listener, and throws if called twice.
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

public class CourseListActivity_ViewBinding implements Unbinder {
  private CourseListActivity target;

  private View ivBackView;

  public CourseListActivity_ViewBinding(CourseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseListActivity_ViewBinding(final CourseListActivity target, View source) {
    this.target = target;

    View view;
    target.ivCourseImg = Utils.findRequiredViewAsType(source, R.id.iv_course_img, "field 'ivCourseImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Debounced, so a rapid second tap does not call finish again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'tlTitle'", TabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CourseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCourseImg = null;
    target.ivBack = null;
    target.tlTitle = null;
    target.vpContent = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
