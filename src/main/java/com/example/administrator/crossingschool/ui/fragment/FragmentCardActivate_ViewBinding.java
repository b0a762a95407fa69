/*
 * Binds a FragmentCardActivate to the views under its root. It stores the key EditText, the image
 * and three clickable views in the fragment's fields. The three clickable views share debouncing
 * listeners that all call onViewClicked, which tells them apart by view id. unbind nulls every
 * field, removes the three listeners and throws if called twice.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class FragmentCardActivate_ViewBinding implements Unbinder {
  private FragmentCardActivate target;

  /**
   * Each of these three fields keeps one clickable view so unbind can remove its listener.
   */
  private View view2131298419;

  private View view2131296575;

  private View view2131297899;

  public FragmentCardActivate_ViewBinding(final FragmentCardActivate target, View source) {
    this.target = target;

    View view;
    target.etKey = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'etKey'", EditText.class);
    // One lookup serves both the field and the listener, and castView checks that the found view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_way_get, "field 'tvWayGet' and method 'onViewClicked'");
    target.tvWayGet = Utils.castView(view, R.id.tv_way_get, "field 'tvWayGet'", TextView.class);
    view2131298419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views call the same handler, which must switch on the view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    view2131296575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The image has no click handler, so no listener reference is kept for it.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.scan_img, "field 'scanImg' and method 'onViewClicked'");
    target.scanImg = Utils.castView(view, R.id.scan_img, "field 'scanImg'", ImageView.class);
    view2131297899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentCardActivate target = this.target;
    // A second call fails here, so the fragment must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKey = null;
    target.tvWayGet = null;
    target.btnConfirm = null;
    target.ivImage = null;
    target.scanImg = null;

    // Listeners are detached so the views stop referring to the fragment through the anonymous
    // classes.
    view2131298419.setOnClickListener(null);
    view2131298419 = null;
    view2131296575.setOnClickListener(null);
    view2131296575 = null;
    view2131297899.setOnClickListener(null);
    view2131297899 = null;
  }
}
