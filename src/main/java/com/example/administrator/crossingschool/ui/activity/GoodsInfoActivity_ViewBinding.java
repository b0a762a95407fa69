/*
 * Binds GoodsInfoActivity's fields to views found by id under a root view: title, price, name,
 * surplus, count, label and badge texts, a Banner, a WebView and a bottom bar. Six views (back,
 * share, purchase, add to cart, cart and score purchase) get debounced listeners that all call
 * onViewClicked and pass it the clicked view. unbind sets every field to null, removes the six
 * listeners and throws if it runs twice.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;
import com.youth.banner.Banner;

public class GoodsInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private GoodsInfoActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener.
   */
  private View imgBackClickView;

  private View ivShareClickView;

  private View tvPurchaseClickView;

  private View tvAddCartClickView;

  private View ivCartClickView;

  private View tvScorePurchaseClickView;

  public GoodsInfoActivity_ViewBinding(GoodsInfoActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public GoodsInfoActivity_ViewBinding(final GoodsInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // One lookup gives both the field value and the click target; castView throws if the view is
    // not an ImageView.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackClickView = view;
    // Passes the clicked view, so this single handler serves all six clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling are found and cast in one step, and the lookup throws if a view
    // is missing.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'tvCurrentPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSurplus = Utils.findRequiredViewAsType(source, R.id.tv_surplus, "field 'tvSurplus'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // The intro is bound as a WebView.
    target.wvIntroduce = Utils.findRequiredViewAsType(source, R.id.wv_introduce, "field 'wvIntroduce'", WebView.class);
    // Purchase, add-to-cart, cart and score-purchase follow the same pattern as back and share.
    view = Utils.findRequiredView(source, R.id.tv_purchase, "field 'tvPurchase' and method 'onViewClicked'");
    target.tvPurchase = Utils.castView(view, R.id.tv_purchase, "field 'tvPurchase'", TextView.class);
    tvPurchaseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_cart, "field 'tvAddCart' and method 'onViewClicked'");
    target.tvAddCart = Utils.castView(view, R.id.tv_add_cart, "field 'tvAddCart'", TextView.class);
    tvAddCartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The bottom bar is only bound as a field and has no listener.
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_cart, "field 'ivCart' and method 'onViewClicked'");
    target.ivCart = Utils.castView(view, R.id.iv_cart, "field 'ivCart'", ImageView.class);
    ivCartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field name tv_badge is used as it stands in the activity.
    target.tv_badge = Utils.findRequiredViewAsType(source, R.id.tv_badge, "field 'tv_badge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_score_purchase, "field 'tvScorePurchase' and method 'onViewClicked'");
    target.tvScorePurchase = Utils.castView(view, R.id.tv_score_purchase, "field 'tvScorePurchase'", TextView.class);
    tvScorePurchaseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last lookup; all bindings are set by the time the constructor returns.
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsInfoActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to the views.
    target.tvTitle = null;
    target.imgBack = null;
    target.ivShare = null;
    target.banner = null;
    target.tvCurrentPrice = null;
    target.tvOriginalPrice = null;
    target.tvName = null;
    target.tvSurplus = null;
    target.tvCount = null;
    target.wvIntroduce = null;
    target.tvPurchase = null;
    target.tvAddCart = null;
    target.rlBottom = null;
    target.ivCart = null;
    target.tv_badge = null;
    target.tvScorePurchase = null;
    target.tvLabel = null;

    // Removing the listeners drops their references to target.
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
    ivShareClickView.setOnClickListener(null);
    ivShareClickView = null;
    tvPurchaseClickView.setOnClickListener(null);
    tvPurchaseClickView = null;
    tvAddCartClickView.setOnClickListener(null);
    tvAddCartClickView = null;
    ivCartClickView.setOnClickListener(null);
    ivCartClickView = null;
    tvScorePurchaseClickView.setOnClickListener(null);
    tvScorePurchaseClickView = null;
  }
}
