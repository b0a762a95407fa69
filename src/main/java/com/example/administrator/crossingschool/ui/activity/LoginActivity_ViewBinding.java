/*
 * Connects LoginActivity to its layout by looking up eight views and storing them in its fields.
 * It also gives six views a click listener each that calls onViewClicked, and unbind undoes both,
 * but may run only once.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

/**
 * Binds the inputs of LoginActivity; its six buttons go to onViewClicked.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private LoginActivity target;

  private View[] clickViews;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // When no view is given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.tvCodeLogin = Utils.findRequiredViewAsType(source, R.id.tv_code_login, "field 'tvCodeLogin'", TextView.class);
    target.tvPasswordLogin = Utils.findRequiredViewAsType(source, R.id.tv_password_login, "field 'tvPasswordLogin'", TextView.class);
    target.loginEditPhone = Utils.findRequiredViewAsType(source, R.id.login_edit_phone, "field 'loginEditPhone'", EditText.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
    target.loginEditCode = Utils.findRequiredViewAsType(source, R.id.login_edit_code, "field 'loginEditCode'", EditText.class);
    target.loginTextCode = Utils.findRequiredViewAsType(source, R.id.login_text_code, "field 'loginTextCode'", TextView.class);
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'llPassword'", LinearLayout.class);
    target.loginEditPassword = Utils.findRequiredViewAsType(source, R.id.login_edit_password, "field 'loginEditPassword'", EditText.class);

    // These six ids are the cases onViewClicked switches on; an id left out here would never reach
    // it.
    int[] ids = {R.id.tv_code_login, R.id.tv_password_login, R.id.login_text_code, R.id.login_text_sign,
        R.id.tv_register, R.id.iv_wechat};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      View view = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      clickViews[i] = view;
      // The debouncing listener drops further clicks until the first one has been handled, so a
      // quick double tap does not run onViewClicked twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCodeLogin = null;
    target.tvPasswordLogin = null;
    target.loginEditPhone = null;
    target.llCode = null;
    target.loginEditCode = null;
    target.loginTextCode = null;
    target.llPassword = null;
    target.loginEditPassword = null;

    // Listeners are removed so the views no longer call into the released activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
