/*
 * Fills CompleteFragment's order list and refresh layout fields from the ids rv_orders_all and
 * er_orders, and clears both on unbind. Both views are required, so a layout missing either one,
 * or holding a view of another type, makes construction throw.
 */
package com.example.administrator.crossingschool.ui.fragment.myOrderFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.example.administrator.crossingschool.R;

/**
 * Binds the order list and its refresh layout of CompleteFragment.
 */
public class CompleteFragment_ViewBinding implements Unbinder {
  private CompleteFragment target;

  @UiThread
  public CompleteFragment_ViewBinding(CompleteFragment target, View source) {
    this.target = target;

    target.rvOrdersAll = Utils.findRequiredViewAsType(source, R.id.rv_orders_all, "field 'rvOrdersAll'", RecyclerView.class);
    target.erOrders = Utils.findRequiredViewAsType(source, R.id.er_orders, "field 'erOrders'", EasyRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteFragment target = this.target;
    // target doubles as the bound flag: after the first unbind it is null, so any further unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOrdersAll = null;
    target.erOrders = null;
  }
}
