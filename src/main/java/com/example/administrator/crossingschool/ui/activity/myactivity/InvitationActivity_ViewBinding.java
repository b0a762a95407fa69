/*
 * Binds InvitationActivity's nine view fields to views found under a root. Clicks on the back
 * image, the invite text and the more image go to onViewClicked with the clicked view, and
 * onViewClicked switches on that view's id. Each clickable view is also kept in its own field so
 * unbind can remove its listener. unbind clears the target and every field it set, and throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class InvitationActivity_ViewBinding implements Unbinder {
  private InvitationActivity target;

  private View view2131297195;

  private View view2131298255;

  private View view2131297236;

  public InvitationActivity_ViewBinding(InvitationActivity target) {
    // Searches the window's decor view, so the activity's layout must be set first or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from the layout, with a message naming the
    // field and method it was meant for.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView checks the found view against ImageView and fails with the field name if the type
    // differs.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131297195 = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession. p0 is the
    // clicked view, which onViewClicked uses to pick its branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_invite, "field 'tvInvite' and method 'onViewClicked'");
    target.tvInvite = Utils.castView(view, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    view2131298255 = view;
    // The invite text also reaches onViewClicked, but its id matches no case in that switch, so
    // the tap does nothing there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInvitedNum = Utils.findRequiredViewAsType(source, R.id.tv_invited_num, "field 'tvInvitedNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    view2131297236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv_friend = Utils.findRequiredViewAsType(source, R.id.rv_friend, "field 'rv_friend'", RecyclerView.class);
    target.ll_friend = Utils.findRequiredViewAsType(source, R.id.ll_friend, "field 'll_friend'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InvitationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind hits the null check above.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivBackground = null;
    target.ivImage = null;
    target.tvInvite = null;
    target.tvInvitedNum = null;
    target.ivMore = null;
    target.rv_friend = null;
    target.ll_friend = null;

    // The listeners are detached so these views no longer hold, through them, a reference to the
    // activity.
    view2131297195.setOnClickListener(null);
    view2131297195 = null;
    view2131298255.setOnClickListener(null);
    view2131298255 = null;
    view2131297236.setOnClickListener(null);
    view2131297236 = null;
  }
}
