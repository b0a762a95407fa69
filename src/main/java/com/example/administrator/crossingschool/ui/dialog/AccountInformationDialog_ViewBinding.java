/*
 * Binds an AccountInformationDialog to the views under a root view and later releases it. The
 * constructor looks up five required TextViews by id and stores them in the dialog's fields. It
 * also attaches debouncing click listeners to the confirm and cancel views, and these forward to
 * onConfirm and onCancel. unbind clears every field and detaches both listeners, and it may run
 * only once per binding.
 */
package com.example.administrator.crossingschool.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class AccountInformationDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * released.
   */
  private AccountInformationDialog target;

  /**
   * Holds the confirm view so that unbind can remove its listener without looking the view up
   * again.
   */
  private View view2131298179;

  private View view2131298163;

  public AccountInformationDialog_ViewBinding(AccountInformationDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is absent from the layout, and the quoted field name
    // goes into that failure message.
    target.englishNameTv = Utils.findRequiredViewAsType(source, R.id.english_name, "field 'englishNameTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.account, "field 'accountTv'", TextView.class);
    target.learnLevelTv = Utils.findRequiredViewAsType(source, R.id.learn_level, "field 'learnLevelTv'", TextView.class);
    target.vipLevelTv = Utils.findRequiredViewAsType(source, R.id.vip_level, "field 'vipLevelTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onConfirm'");
    view2131298179 = view;
    // Quick repeated taps are filtered by the debouncing base class before doClick forwards them
    // to the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onCancel'");
    view2131298163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountInformationDialog target = this.target;
    // A second unbind call throws rather than passing silently, because the target reference is
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.englishNameTv = null;
    target.nameTv = null;
    target.accountTv = null;
    target.learnLevelTv = null;
    target.vipLevelTv = null;

    // Listeners are removed so the views no longer hold the anonymous classes that capture the
    // dialog.
    view2131298179.setOnClickListener(null);
    view2131298179 = null;
    view2131298163.setOnClickListener(null);
    view2131298163 = null;
  }
}
