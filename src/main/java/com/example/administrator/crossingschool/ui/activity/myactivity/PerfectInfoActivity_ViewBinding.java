/*
 * Binds the perfect-info screen's layout views into the activity's fields and sends clicks on
 * seven views to the activity's single onViewClicked handler. The constructor looks up each view
 * by ID under a root view, casts it where a field is typed, and keeps each clickable view in a
 * private field. unbind reverses this work: it clears the activity's fields and detaches every
 * listener. It may run only once per binding.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class PerfectInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the binding as already cleared.
   */
  private PerfectInfoActivity target;

  /**
   * Kept only so unbind can remove the listener set on it. Gender and birthday are both a field
   * and a click target; the other five are click targets only.
   */
  private View genderClick;
  private View birthdayClick;
  private View backClick;
  private View nextClick;
  private View agreement0Click;
  private View agreement1Click;
  private View agreement2Click;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set, or
   * the required lookups throw.
   */
  public PerfectInfoActivity_ViewBinding(PerfectInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PerfectInfoActivity_ViewBinding(final PerfectInfoActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the ID is absent under source. The quoted text names the
    // field or method in that error.
    target.perfectChinaName = Utils.findRequiredViewAsType(source, R.id.perfect_china_name, "field 'perfectChinaName'", EditText.class);
    target.perfectEnName = Utils.findRequiredViewAsType(source, R.id.perfect_en_name, "field 'perfectEnName'", EditText.class);
    // One lookup serves both the perfectGender field and its click listener. The same view is
    // cast, stored for unbind and wired to the handler.
    View view = Utils.findRequiredView(source, R.id.perfect_gender, "field 'perfectGender' and method 'onViewClicked'");
    target.perfectGender = Utils.castView(view, R.id.perfect_gender, "field 'perfectGender'", TextView.class);
    genderClick = view;
    // The debouncing listener drops repeat clicks that arrive too quickly, then passes the clicked
    // view to onViewClicked, which tells the sources apart by ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.perfect_birthday, "field 'perfectBirthday' and method 'onViewClicked'");
    target.perfectBirthday = Utils.castView(view, R.id.perfect_birthday, "field 'perfectBirthday'", TextView.class);
    birthdayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.levelText = Utils.findRequiredViewAsType(source, R.id.level, "field 'levelText'", TextView.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.login_edit_password, "field 'mEtPassword'", EditText.class);
    target.mEtPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.login_edit_password_confirm, "field 'mEtPasswordConfirm'", EditText.class);
    target.mLlPassword = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'mLlPassword'", LinearLayout.class);
    target.mLlPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.ll_password_confirm, "field 'mLlPasswordConfirm'", LinearLayout.class);
    // These views get no field on the activity; they are looked up only to receive the shared
    // click handler.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    backClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.perfect_next, "method 'onViewClicked'");
    nextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_agreement0, "method 'onViewClicked'");
    agreement0Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_agreement1, "method 'onViewClicked'");
    agreement1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_agreement2, "method 'onViewClicked'");
    agreement2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PerfectInfoActivity target = this.target;
    // A second unbind fails at once instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.perfectChinaName = null;
    target.perfectEnName = null;
    target.perfectGender = null;
    target.perfectBirthday = null;
    target.levelText = null;
    target.mEtPassword = null;
    target.mEtPasswordConfirm = null;
    target.mLlPassword = null;
    target.mLlPasswordConfirm = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so these views no
    // longer keep it reachable.
    genderClick.setOnClickListener(null);
    genderClick = null;
    birthdayClick.setOnClickListener(null);
    birthdayClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
    nextClick.setOnClickListener(null);
    nextClick = null;
    agreement0Click.setOnClickListener(null);
    agreement0Click = null;
    agreement1Click.setOnClickListener(null);
    agreement1Click = null;
    agreement2Click.setOnClickListener(null);
    agreement2Click = null;
  }
}
