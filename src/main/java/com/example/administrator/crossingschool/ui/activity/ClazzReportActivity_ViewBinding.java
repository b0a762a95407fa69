/*
 * Connects ClazzReportActivity to its layout. Each view field is looked up by ID in a root view
 * and cast to its declared type. The back, left-arrow, right-arrow and growth views get click
 * listeners that forward the tapped view to onViewClicked. References to those four views are kept
 * so unbind can detach their listeners; unbind also nulls every view field on the activity and may
 * run only once.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class ClazzReportActivity_ViewBinding implements Unbinder {
  private ClazzReportActivity target;

  private View ivBackView;

  private View ivLeftView;

  private View ivRightView;

  private View btnGrowthView;

  public ClazzReportActivity_ViewBinding(ClazzReportActivity target) {
    // Uses the window's decor view as the root, so IDs are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public ClazzReportActivity_ViewBinding(final ClazzReportActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: if the ID is absent or the view has another type, an exception is thrown
    // that names the field from the description string.
    target.ivNotice = Utils.findRequiredViewAsType(source, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
    target.ivPointRed = Utils.findRequiredViewAsType(source, R.id.iv_point_red, "field 'ivPointRed'", ImageView.class);
    target.tvClazzName = Utils.findRequiredViewAsType(source, R.id.tv_clazz_name, "field 'tvClazzName'", TextView.class);
    target.tvClazzInfo = Utils.findRequiredViewAsType(source, R.id.tv_clazz_info, "field 'tvClazzInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on an arrow
    // does not shift the week twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_growth, "field 'btnGrowth' and method 'onViewClicked'");
    target.btnGrowth = Utils.castView(view, R.id.btn_growth, "field 'btnGrowth'", Button.class);
    btnGrowthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClazzReportActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNotice = null;
    target.ivPointRed = null;
    target.tvClazzName = null;
    target.tvClazzInfo = null;
    target.ivBack = null;
    target.ivLeft = null;
    target.tvDuration = null;
    target.ivRight = null;
    target.llTime = null;
    target.rvContent = null;
    target.btnGrowth = null;

    // Removing the listeners drops the views' references to the activity through the forwarding
    // callbacks.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    btnGrowthView.setOnClickListener(null);
    btnGrowthView = null;
  }
}
