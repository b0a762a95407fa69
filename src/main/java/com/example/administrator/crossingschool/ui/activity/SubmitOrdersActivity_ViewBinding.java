/*
 * Connects SubmitOrdersActivity's view fields to the views in its layout and wires up click
 * handling. The constructor looks up each view by id under a root view, casts it to the field's
 * type and stores it on the activity. Four of these views also get a click listener that forwards
 * to the activity's onViewClicked(View): the back icon, the address row and the two payment rows.
 * unbind reverses this by clearing the activity's fields and detaching those four listeners, and
 * it may be called only once per binding.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.view.AnFQNumEditText;

public class SubmitOrdersActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private SubmitOrdersActivity target;

  /**
   * Views that received click listeners are kept here so unbind can detach the listeners; the
   * other bound views need no such handle.
   */
  private View view2131297195;

  private View view2131297863;

  private View view2131297396;

  private View view2131297395;

  public SubmitOrdersActivity_ViewBinding(SubmitOrdersActivity target) {
    // Searches from the window's decor view, so every id must already be in the activity's content
    // view or the lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public SubmitOrdersActivity_ViewBinding(final SubmitOrdersActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException carrying the quoted description when the id is
    // missing, so a layout without this view fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297195 = view;
    // The debouncing listener ignores clicks that arrive in quick succession. The activity
    // receives the pressed view so it can tell which of the four clickable views fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubmitOrdersConsignee = Utils.findRequiredViewAsType(source, R.id.tv_submit_orders_consignee, "field 'tvSubmitOrdersConsignee'", TextView.class);
    target.tvSubmitOrdersTelephone = Utils.findRequiredViewAsType(source, R.id.tv_submit_orders_telephone, "field 'tvSubmitOrdersTelephone'", TextView.class);
    target.tvSubmitOrdersConsigneeAddress = Utils.findRequiredViewAsType(source, R.id.tv_submit_orders_consignee_address, "field 'tvSubmitOrdersConsigneeAddress'", TextView.class);
    target.rlSubmitAddressDisplay = Utils.findRequiredViewAsType(source, R.id.rl_submit_address_display, "field 'rlSubmitAddressDisplay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_submit_address, "field 'rlSubmitAddress' and method 'onViewClicked'");
    target.rlSubmitAddress = Utils.castView(view, R.id.rl_submit_address, "field 'rlSubmitAddress'", RelativeLayout.class);
    view2131297863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSubmitOrdersGoods = Utils.findRequiredViewAsType(source, R.id.rv_submit_orders_goods, "field 'rvSubmitOrdersGoods'", RecyclerView.class);
    // The typed lookup throws if the view under this id is not an AnFQNumEditText, instead of
    // failing later with a ClassCastException.
    target.etSubmitOrdersMsg = Utils.findRequiredViewAsType(source, R.id.et_submit_orders_msg, "field 'etSubmitOrdersMsg'", AnFQNumEditText.class);
    target.ivZhifubao = Utils.findRequiredViewAsType(source, R.id.iv_zhifubao, "field 'ivZhifubao'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_zhifubao, "field 'llZhifubao' and method 'onViewClicked'");
    target.llZhifubao = Utils.castView(view, R.id.ll_zhifubao, "field 'llZhifubao'", LinearLayout.class);
    view2131297396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivWeixin = Utils.findRequiredViewAsType(source, R.id.iv_weixin, "field 'ivWeixin'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_weixin, "field 'llWeixin' and method 'onViewClicked'");
    target.llWeixin = Utils.castView(view, R.id.ll_weixin, "field 'llWeixin'", LinearLayout.class);
    view2131297395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSubmitOrders = Utils.findRequiredViewAsType(source, R.id.tv_submit_orders, "field 'tvSubmitOrders'", TextView.class);
    target.llSubmitAddressAdd = Utils.findRequiredViewAsType(source, R.id.ll_submit_address_add, "field 'llSubmitAddressAdd'", LinearLayout.class);
    target.tvSubmitOrdersMoney = Utils.findRequiredViewAsType(source, R.id.tv_submit_orders_money, "field 'tvSubmitOrdersMoney'", TextView.class);
    target.payMethod = Utils.findRequiredViewAsType(source, R.id.pay_method, "field 'payMethod'", FrameLayout.class);
    target.llMineCredits = Utils.findRequiredViewAsType(source, R.id.ll_mine_credits, "field 'llMineCredits'", LinearLayout.class);
    target.tvMineCredits = Utils.findRequiredViewAsType(source, R.id.tv_mine_credits, "field 'tvMineCredits'", TextView.class);
    // Bound as a plain View, so no type check is made on it.
    target.view_submit_6 = Utils.findRequiredView(source, R.id.view_submit_6, "field 'view_submit_6'");
  }

  @Override
  public void unbind() {
    SubmitOrdersActivity target = this.target;
    // Calling unbind a second time is treated as an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSubmitOrdersConsignee = null;
    target.tvSubmitOrdersTelephone = null;
    target.tvSubmitOrdersConsigneeAddress = null;
    target.rlSubmitAddressDisplay = null;
    target.rlSubmitAddress = null;
    target.rvSubmitOrdersGoods = null;
    target.etSubmitOrdersMsg = null;
    target.ivZhifubao = null;
    target.llZhifubao = null;
    target.ivWeixin = null;
    target.llWeixin = null;
    target.tvSubmitOrders = null;
    target.llSubmitAddressAdd = null;
    target.tvSubmitOrdersMoney = null;
    target.payMethod = null;
    target.llMineCredits = null;
    target.tvMineCredits = null;
    target.view_submit_6 = null;

    // Detaching the listeners drops their captured references to the activity, so the views no
    // longer keep it reachable.
    view2131297195.setOnClickListener(null);
    view2131297195 = null;
    view2131297863.setOnClickListener(null);
    view2131297863 = null;
    view2131297396.setOnClickListener(null);
    view2131297396 = null;
    view2131297395.setOnClickListener(null);
    view2131297395 = null;
  }
}
