/*
 * Wires FragmentSchool's views from an inflated layout. The four tab labels, the ViewPager and the
 * upload float view are looked up by id and assigned to the fragment's fields. Each label gets a
 * debounced click listener that calls onViewClicked. The clickable views are kept in fields so
 * unbind can detach their listeners and clear every reference, and unbind may run only once.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.weight.FeedsUploadFloatView;

public class FragmentSchool_ViewBinding implements Unbinder {
  private FragmentSchool target;

  /**
   * The four label views are kept here only so unbind can remove their click listeners.
   */
  private View view2131297558;

  private View view2131298060;

  private View view2131297803;

  private View view2131297939;

  public FragmentSchool_ViewBinding(final FragmentSchool target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in source, and the message names the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.nomal_course, "field 'nomalCourse' and method 'onViewClicked'");
    target.nomalCourse = Utils.castView(view, R.id.nomal_course, "field 'nomalCourse'", TextView.class);
    view2131297558 = view;
    // The debouncing listener ignores taps that arrive in quick succession, so one tap gives one
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.theme_course, "field 'themeCourse' and method 'onViewClicked'");
    target.themeCourse = Utils.castView(view, R.id.theme_course, "field 'themeCourse'", TextView.class);
    view2131298060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.resourse_course, "field 'resourseCourse' and method 'onViewClicked'");
    target.resourseCourse = Utils.castView(view, R.id.resourse_course, "field 'resourseCourse'", TextView.class);
    view2131297803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_community, "field 'shareCommunity' and method 'onViewClicked'");
    target.shareCommunity = Utils.castView(view, R.id.share_community, "field 'shareCommunity'", TextView.class);
    view2131297939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Pager and upload view have no listeners; each lookup throws if its id is missing or the view
    // is not the given type.
    target.schoolPager = Utils.findRequiredViewAsType(source, R.id.schoolPager, "field 'schoolPager'", ViewPager.class);
    target.uploadView = Utils.findRequiredViewAsType(source, R.id.upload_lay, "field 'uploadView'", FeedsUploadFloatView.class);
  }

  @Override
  public void unbind() {
    FragmentSchool target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nomalCourse = null;
    target.themeCourse = null;
    target.resourseCourse = null;
    target.shareCommunity = null;
    target.schoolPager = null;
    target.uploadView = null;

    // Each listener holds the fragment, so removing it drops the view's link back to the fragment.
    view2131297558.setOnClickListener(null);
    view2131297558 = null;
    view2131298060.setOnClickListener(null);
    view2131298060 = null;
    view2131297803.setOnClickListener(null);
    view2131297803 = null;
    view2131297939.setOnClickListener(null);
    view2131297939 = null;
  }
}
