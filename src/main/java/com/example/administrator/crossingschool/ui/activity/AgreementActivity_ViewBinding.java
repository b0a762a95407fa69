/*
 * Connects an AgreementActivity to its layout: it finds the WebView with id agreement_content and
 * stores it in mWebView, then routes taps on img_back to onViewClicked through a debouncing
 * listener that drops rapid repeated taps. unbind clears the field and the listener, and a second
 * unbind call throws IllegalStateException.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  private View imgBackView;

  public AgreementActivity_ViewBinding(AgreementActivity target) {
    // Uses the window's decor view as the root to search, so the activity's content view must be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AgreementActivity_ViewBinding(final AgreementActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.agreement_content, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AgreementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
