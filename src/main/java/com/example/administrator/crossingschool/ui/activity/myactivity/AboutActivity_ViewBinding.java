/*
 * Binds AboutActivity's six text views from a root view and forwards clicks on the back image to
 * onViewClicked with the clicked view. unbind, allowed once, nulls those fields and detaches the
 * listener.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View viewImgBack;

  /**
   * Searches from the window's decor view, so the layout must already be set.
   */
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.aboutContent = Utils.findRequiredViewAsType(source, R.id.about_content, "field 'aboutContent'", TextView.class);
    target.aboutPhone = Utils.findRequiredViewAsType(source, R.id.about_phone, "field 'aboutPhone'", TextView.class);
    target.aboutEmail = Utils.findRequiredViewAsType(source, R.id.about_email, "field 'aboutEmail'", TextView.class);
    target.aboutWeb = Utils.findRequiredViewAsType(source, R.id.about_web, "field 'aboutWeb'", TextView.class);
    target.aboutWx = Utils.findRequiredViewAsType(source, R.id.about_wx, "field 'aboutWx'", TextView.class);
    target.copyRight = Utils.findRequiredViewAsType(source, R.id.copy_right, "field 'copyRight'", TextView.class);
    // The back image is looked up only for its listener, so the activity gets no field for it, and
    // the failure text names the method instead.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread has
    // re-enabled clicking.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aboutContent = null;
    target.aboutPhone = null;
    target.aboutEmail = null;
    target.aboutWeb = null;
    target.aboutWx = null;
    target.copyRight = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
