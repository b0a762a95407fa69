/*
 * Binds ChangePasswordActivity's hint, two password inputs, verification-code input, get-code text
 * and phone-number text from a root view. Four views share one onViewClicked handler that receives
 * the clicked view: the back image, two clear buttons and submit. The handler must therefore
 * branch on the view's id. unbind may run once; it nulls the six fields, then detaches and drops
 * all four listeners.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Click views are held here, not in the activity, because only their listeners need to be
   * removed later.
   */
  private View viewImgBack;

  private View viewUpdateClear;

  private View viewUpdateClear2;

  private View viewSubmit;

  /**
   * Uses the window's decor view as root, which requires the content view to be set already.
   */
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type.
    target.updateHint = Utils.findRequiredViewAsType(source, R.id.update_hint, "field 'updateHint'", TextView.class);
    target.etPassword1 = Utils.findRequiredViewAsType(source, R.id.et_password_1, "field 'etPassword1'", EditText.class);
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.et_password_2, "field 'etPassword2'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    target.tvGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.login_text_code, "field 'tvGetVerifyCode'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    // The local view is reused for each clickable view, and each is saved to its own field before
    // the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_clear, "method 'onViewClicked'");
    viewUpdateClear = view;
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
    ChangePasswordActivity target = this.target;
    // Nulling target before clearing the fields makes any second call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updateHint = null;
    target.etPassword1 = null;
    target.etPassword2 = null;
    target.etVerifyCode = null;
    target.tvGetVerifyCode = null;
    target.tvPhoneNumber = null;

    // Listeners are set to null so the views no longer hold the activity through the anonymous
    // handlers.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewUpdateClear.setOnClickListener(null);
    viewUpdateClear = null;
    viewUpdateClear2.setOnClickListener(null);
    viewUpdateClear2 = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
