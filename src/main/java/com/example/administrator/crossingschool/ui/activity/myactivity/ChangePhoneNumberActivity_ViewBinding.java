/*
 * Binds ChangePhoneNumberActivity's old and new verification-code inputs, new-phone input, two
 * get-code texts and current-phone text from a root view. The back image, one clear button and the
 * submit view all call onViewClicked with the clicked view, so the handler tells them apart by id.
 * unbind runs once, nulling the six fields and removing the three listeners.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class ChangePhoneNumberActivity_ViewBinding implements Unbinder {
  private ChangePhoneNumberActivity target;

  private View viewImgBack;

  /**
   * Held so unbind can detach the listener from this clear button.
   */
  private View viewUpdateClear2;

  private View viewSubmit;

  /**
   * Searches from the decor view, so it must run after the content view is set.
   */
  public ChangePhoneNumberActivity_ViewBinding(ChangePhoneNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneNumberActivity_ViewBinding(final ChangePhoneNumberActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, makes the lookup throw with the field named in the
    // message.
    target.etVerifyCodeOld = Utils.findRequiredViewAsType(source, R.id.et_old_verify_code, "field 'etVerifyCodeOld'", EditText.class);
    target.etVerifyCodeNew = Utils.findRequiredViewAsType(source, R.id.et_new_verify_code, "field 'etVerifyCodeNew'", EditText.class);
    target.etNewPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_new_phone, "field 'etNewPhoneNumber'", EditText.class);
    target.tvGetVerifyCodeOld = Utils.findRequiredViewAsType(source, R.id.login_text_code_old, "field 'tvGetVerifyCodeOld'", TextView.class);
    target.tvGetVerifyCodeNew = Utils.findRequiredViewAsType(source, R.id.login_text_code_new, "field 'tvGetVerifyCodeNew'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    // The local view is reassigned for each click target after being saved to its own field.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_clear_2, "method 'onViewClicked'");
    viewUpdateClear2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit_change_password, "method 'onViewClicked'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePhoneNumberActivity target = this.target;
    // Throws on a second call, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etVerifyCodeOld = null;
    target.etVerifyCodeNew = null;
    target.etNewPhoneNumber = null;
    target.tvGetVerifyCodeOld = null;
    target.tvGetVerifyCodeNew = null;
    target.tvPhoneNumber = null;

    // Removing the listeners stops the views from referencing the activity through the handlers.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewUpdateClear2.setOnClickListener(null);
    viewUpdateClear2 = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
