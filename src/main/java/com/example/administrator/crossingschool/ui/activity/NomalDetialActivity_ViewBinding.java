/*
 * Butter Knife binder for NomalDetialActivity. The constructor finds each view by id in the decor
 * view or the given root and assigns it to the activity's fields; it fails with the quoted field
 * description when an id is missing or the view has the wrong type. Only the back image gets a
 * click listener, and that listener forwards to onViewClicked. unbind clears the fields and the
 * listener, and it works once per binding.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.jzvd.JzvdStd;

import com.example.administrator.crossingschool.R;

public class NomalDetialActivity_ViewBinding implements Unbinder {
  private NomalDetialActivity target;

  /**
   * Kept so unbind can detach the listener after the activity's ivBack field has been cleared.
   */
  private View ivBackClickView;

  @UiThread
  public NomalDetialActivity_ViewBinding(NomalDetialActivity target) {
    // Binds against the window's decor view, so the layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NomalDetialActivity_ViewBinding(final NomalDetialActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    // The debouncing listener drops clicks that arrive before the previous click's re-enable has
    // run, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    // The cast fails with the quoted description if the view with this id is not a JzvdStd.
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JzvdStd.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NomalDetialActivity target = this.target;
    // target is nulled by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvCourseName = null;
    target.tvTeacherName = null;
    target.tvIntroduce = null;
    target.tvState = null;
    target.videoplayer = null;

    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
  }
}
