/*
 * Connects a BindingThirdActivity to its layout: it looks up each annotated view by id, casts it
 * to the field type and assigns it to the activity field. The code, sign and back views each get a
 * debouncing click listener that forwards to the single onViewClicked, which tells them apart by
 * view id. Those three views are also kept here so unbind can detach their listeners after
 * clearing every activity field.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class BindingThirdActivity_ViewBinding implements Unbinder {
  private BindingThirdActivity target;

  private View loginTextCodeView;
  private View loginTextSignView;
  private View ivBackView;

  public BindingThirdActivity_ViewBinding(BindingThirdActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BindingThirdActivity_ViewBinding(final BindingThirdActivity target, View source) {
    this.target = target;

    View view;
    target.loginImgPhone = Utils.findRequiredViewAsType(source, R.id.login_img_phone, "field 'loginImgPhone'", ImageView.class);
    target.loginEditPhone = Utils.findRequiredViewAsType(source, R.id.login_edit_phone, "field 'loginEditPhone'", EditText.class);
    target.loginImgCode = Utils.findRequiredViewAsType(source, R.id.login_img_code, "field 'loginImgCode'", ImageView.class);
    target.loginEditCode = Utils.findRequiredViewAsType(source, R.id.login_edit_code, "field 'loginEditCode'", EditText.class);
    // One lookup serves both the field and the click method; castView then checks that the view is
    // a TextView.
    view = Utils.findRequiredView(source, R.id.login_text_code, "field 'loginTextCode' and method 'onViewClicked'");
    target.loginTextCode = Utils.castView(view, R.id.login_text_code, "field 'loginTextCode'", TextView.class);
    loginTextCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_text_sign, "field 'loginTextSign' and method 'onViewClicked'");
    target.loginTextSign = Utils.castView(view, R.id.login_text_sign, "field 'loginTextSign'", TextView.class);
    loginTextSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindingThirdActivity target = this.target;
    // A second unbind call throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginImgPhone = null;
    target.loginEditPhone = null;
    target.loginImgCode = null;
    target.loginEditCode = null;
    // Clearing loginTextCode is what makes the null checks in the activity's TimeCount skip their
    // UI updates.
    target.loginTextCode = null;
    target.loginTextSign = null;
    target.iv_back = null;

    // Listeners are removed from the kept views so they no longer hold the activity.
    loginTextCodeView.setOnClickListener(null);
    loginTextCodeView = null;
    loginTextSignView.setOnClickListener(null);
    loginTextSignView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
