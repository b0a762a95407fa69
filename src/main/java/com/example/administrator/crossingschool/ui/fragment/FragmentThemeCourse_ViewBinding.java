/*
 * Binds FragmentThemeCourse's recycler view and refresh layout from a root view and clears them in
 * unbind. A missing or wrong-typed view throws in the constructor, and a second unbind throws
 * IllegalStateException.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.example.administrator.crossingschool.R;

public class FragmentThemeCourse_ViewBinding implements Unbinder {
  private FragmentThemeCourse target;

  @UiThread
  public FragmentThemeCourse_ViewBinding(FragmentThemeCourse target, View source) {
    this.target = target;

    target.rlThemeCourse = Utils.findRequiredViewAsType(source, R.id.themeCourseRecycle, "field 'rlThemeCourse'", RecyclerView.class);
    target.easylayout = Utils.findRequiredViewAsType(source, R.id.easylayout, "field 'easylayout'", EasyRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentThemeCourse target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so any code that uses them must run before
    // unbind.
    target.rlThemeCourse = null;
    target.easylayout = null;
  }
}
