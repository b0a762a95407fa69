/*
 * Binds the personal-center screen's views to the activity. It fills eleven view fields, one of
 * which, the header row, also takes clicks, and wires seven more rows that only receive clicks.
 * Every click passes through a debouncing listener to the activity's one onViewClicked method,
 * which must tell the sources apart by view ID. The constructor must run before the activity reads
 * any of these fields. unbind may run once; it nulls the fields and detaches all eight listeners.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.weight.CircleImageView;

public class PersonalCenterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are gone and another unbind must fail.
   */
  private PersonalCenterActivity target;

  /**
   * Each of these holds a view that got a click listener, kept only so unbind can remove that
   * listener.
   */
  private View headerLayoutClick;
  private View genderLayoutClick;
  private View backClick;
  private View enNameLayoutClick;
  private View chNameLayoutClick;
  private View birthdayLayoutClick;
  private View changePasswordClick;
  private View changePhoneClick;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set on the
   * activity.
   */
  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalCenterActivity_ViewBinding(final PersonalCenterActivity target, View source) {
    this.target = target;

    // perHeader is typed as the app's own CircleImageView, so a layout with a different view type
    // at this ID fails the cast here rather than later.
    target.perHeader = Utils.findRequiredViewAsType(source, R.id.per_header, "field 'perHeader'", CircleImageView.class);
    // The header row is looked up once and used both as the perHeaderLayout field and as a click
    // target stored for unbind.
    View view = Utils.findRequiredView(source, R.id.per_header_layout, "field 'perHeaderLayout' and method 'onViewClicked'");
    target.perHeaderLayout = Utils.castView(view, R.id.per_header_layout, "field 'perHeaderLayout'", LinearLayout.class);
    headerLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The name, birthday and gender texts are display-only. Their surrounding rows are bound
    // further down as click targets. The age row is the exception: it is bound below as a field
    // and gets no listener.
    target.perEnName = Utils.findRequiredViewAsType(source, R.id.per_enName, "field 'perEnName'", TextView.class);
    target.perChName = Utils.findRequiredViewAsType(source, R.id.per_chName, "field 'perChName'", TextView.class);
    target.perBirthday = Utils.findRequiredViewAsType(source, R.id.per_birthday, "field 'perBirthday'", TextView.class);
    target.perGender = Utils.findRequiredViewAsType(source, R.id.per_gender, "field 'perGender'", TextView.class);
    target.perAge = Utils.findRequiredViewAsType(source, R.id.per_age, "field 'perAge'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.perAgeLayout = Utils.findRequiredViewAsType(source, R.id.per_age_layout, "field 'perAgeLayout'", LinearLayout.class);
    target.tvMemberEndTime = Utils.findRequiredViewAsType(source, R.id.tv_member_endTime, "field 'tvMemberEndTime'", TextView.class);
    target.llMemberEndTime = Utils.findRequiredViewAsType(source, R.id.ll_member_endtime, "field 'llMemberEndTime'", LinearLayout.class);
    // The gender row is a click target only; the activity gets no field for it, just the handler.
    view = Utils.findRequiredView(source, R.id.per_gender_layout, "method 'onViewClicked'");
    genderLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Back, the name rows, birthday, password and phone rows all go to the same onViewClicked as
    // the header row.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    backClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_enName_layout, "method 'onViewClicked'");
    enNameLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_chName_layout, "method 'onViewClicked'");
    chNameLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.per_birthday_layout, "method 'onViewClicked'");
    birthdayLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_password, "method 'onViewClicked'");
    changePasswordClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_phone, "method 'onViewClicked'");
    changePhoneClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalCenterActivity target = this.target;
    // Calling unbind twice throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.perHeader = null;
    target.perHeaderLayout = null;
    target.perEnName = null;
    target.perChName = null;
    target.perBirthday = null;
    target.perGender = null;
    target.perAge = null;
    target.tvPhone = null;
    target.perAgeLayout = null;
    target.tvMemberEndTime = null;
    target.llMemberEndTime = null;

    // Detaching the listeners releases the anonymous classes that capture the activity, so the
    // views stop keeping it reachable.
    headerLayoutClick.setOnClickListener(null);
    headerLayoutClick = null;
    genderLayoutClick.setOnClickListener(null);
    genderLayoutClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
    enNameLayoutClick.setOnClickListener(null);
    enNameLayoutClick = null;
    chNameLayoutClick.setOnClickListener(null);
    chNameLayoutClick = null;
    birthdayLayoutClick.setOnClickListener(null);
    birthdayLayoutClick = null;
    changePasswordClick.setOnClickListener(null);
    changePasswordClick = null;
    changePhoneClick.setOnClickListener(null);
    changePhoneClick = null;
  }
}
