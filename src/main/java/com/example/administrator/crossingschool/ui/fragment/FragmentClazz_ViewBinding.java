/*
 * Binds FragmentClazz's annotated view fields to views found under a given root view. It routes
 * clicks on the invite button and the notice icon to onViewClicked, and unbind undoes both. Every
 * lookup is required, so a layout missing any of these ids fails inside the constructor. The two
 * clickable views are kept in fields so that unbind can take their listeners off again.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.example.administrator.crossingschool.R;

public class FragmentClazz_ViewBinding implements Unbinder {
  private FragmentClazz target;

  /**
   * The invite button, kept so unbind can remove its click listener.
   */
  private View view2131296578;

  /**
   * The notice icon, kept for the same reason.
   */
  private View view2131297239;

  @UiThread
  public FragmentClazz_ViewBinding(final FragmentClazz target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and method in the message;
    // castView then checks the type.
    view = Utils.findRequiredView(source, R.id.btn_invite_join, "field 'btnInviteJoin' and method 'onViewClicked'");
    target.btnInviteJoin = Utils.castView(view, R.id.btn_invite_join, "field 'btnInviteJoin'", Button.class);
    view2131296578 = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks that come in quick succession,
    // so a double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNotJoin = Utils.findRequiredViewAsType(source, R.id.ll_not_join, "field 'llNotJoin'", LinearLayout.class);
    target.ll_clazz_info = Utils.findRequiredViewAsType(source, R.id.ll_clazz_info, "field 'll_clazz_info'", RelativeLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_notice, "field 'ivNotice' and method 'onViewClicked'");
    target.ivNotice = Utils.castView(view, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
    view2131297239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPointRed = Utils.findRequiredViewAsType(source, R.id.iv_point_red, "field 'ivPointRed'", ImageView.class);
    target.tvClazzInfo = Utils.findRequiredViewAsType(source, R.id.tv_clazz_info, "field 'tvClazzInfo'", TextView.class);
    target.tvClazzName = Utils.findRequiredViewAsType(source, R.id.tv_clazz_name, "field 'tvClazzName'", TextView.class);
    target.easylayout = Utils.findRequiredViewAsType(source, R.id.easylayout, "field 'easylayout'", EasyRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FragmentClazz target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views.
    target.btnInviteJoin = null;
    target.llNotJoin = null;
    target.ll_clazz_info = null;
    target.rlContent = null;
    target.ivNotice = null;
    target.ivPointRed = null;
    target.tvClazzInfo = null;
    target.tvClazzName = null;
    target.easylayout = null;

    view2131296578.setOnClickListener(null);
    view2131296578 = null;
    view2131297239.setOnClickListener(null);
    view2131297239 = null;
  }
}
