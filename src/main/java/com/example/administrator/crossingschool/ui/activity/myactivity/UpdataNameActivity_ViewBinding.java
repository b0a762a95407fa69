/*
 * Binds UpdataNameActivity's views. The constructor stores the title, hint and edit field into the
 * activity, and routes clicks on the back, clear and save controls to one onViewClicked method
 * through debounced listeners. The three clickable views are kept here only so unbind can remove
 * their listeners. unbind also nulls the activity's fields and throws if it has already run.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class UpdataNameActivity_ViewBinding implements Unbinder {
  private UpdataNameActivity target;

  private View backView;
  private View clearView;
  private View saveView;

  public UpdataNameActivity_ViewBinding(UpdataNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdataNameActivity_ViewBinding(final UpdataNameActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the id is absent or the view has the wrong
    // type, so the layout must contain all six ids.
    target.updateNameTitle = Utils.findRequiredViewAsType(source, R.id.update_name_title, "field 'updateNameTitle'", TextView.class);
    target.updateHint = Utils.findRequiredViewAsType(source, R.id.update_hint, "field 'updateHint'", TextView.class);
    target.updateEdit = Utils.findRequiredViewAsType(source, R.id.update_edit, "field 'updateEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Clear and save share the handler with back, and onViewClicked receives the clicked view to
    // tell them apart.
    view = Utils.findRequiredView(source, R.id.update_clear, "method 'onViewClicked'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_text_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdataNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updateNameTitle = null;
    target.updateHint = null;
    target.updateEdit = null;

    // Listeners are removed before their references are dropped, so the views stop calling into
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
