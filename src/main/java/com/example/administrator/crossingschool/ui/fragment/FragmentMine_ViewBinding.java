/*
 * Binds FragmentMine's layout views to the fragment's fields and routes their clicks to the
 * fragment, then undoes both. The constructor looks up each id in source, checks its type, stores
 * it on the target fragment and, for clickable ids, attaches a listener that forwards to
 * target.onViewClicked. Fifteen clickable views are also kept in this object's own fields, so
 * unbind can detach their listeners after the fragment's fields are cleared. unbind works once per
 * instance: it clears target first, and a second call throws.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.weight.CircleImageView;

public class FragmentMine_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, and a null target is how unbind
   * recognises that it has already run.
   */
  private FragmentMine target;

  /**
   * Each View field below holds a view that received a click listener, so unbind can remove it;
   * several of these views are never stored on the fragment at all.
   */
  private View mineHeaderView;

  private View loginTextSignView;

  private View tvContinueMemberView;

  private View tvJoinMemberView;

  private View mineCreditView;

  private View mineFeedbackView;

  private View mineAboutView;

  private View mineSettingView;

  private View mineFeedsView;

  private View mineHonorView;

  private View mineGrowthView;

  private View mineInvitationView;

  private View mineOrderView;

  private View mineNewsView;

  private View mineTestView;

  /**
   * Every id looked up here must exist in source, or the lookup throws with the quoted description
   * in its message; construction is all-or-nothing, with no partial binding to undo.
   */
  public FragmentMine_ViewBinding(final FragmentMine target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, so each block must copy it into its own
    // field before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.mine_header, "field 'mineHeader' and method 'onViewClicked'");
    // castView throws if the view at mine_header is not a CircleImageView, so a layout change of
    // widget type fails here rather than later in the fragment.
    target.mineHeader = Utils.castView(view, R.id.mine_header, "field 'mineHeader'", CircleImageView.class);
    mineHeaderView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All fifteen listeners call the same onViewClicked, which must tell the views apart by
        // the id of p0.
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler use the combined find-and-cast call and are not remembered
    // here, since unbind only needs to null the fragment field.
    target.mineName = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'mineName'", TextView.class);
    target.mineAge = Utils.findRequiredViewAsType(source, R.id.mine_age, "field 'mineAge'", TextView.class);
    target.mineClazz = Utils.findRequiredViewAsType(source, R.id.mine_clazz, "field 'mineClazz'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_text_sign, "field 'loginTextSign' and method 'onViewClicked'");
    target.loginTextSign = Utils.castView(view, R.id.login_text_sign, "field 'loginTextSign'", TextView.class);
    loginTextSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivHonorPoint = Utils.findRequiredViewAsType(source, R.id.iv_honor_point, "field 'ivHonorPoint'", ImageView.class);
    target.ivNewsPoint = Utils.findRequiredViewAsType(source, R.id.iv_news_point, "field 'ivNewsPoint'", ImageView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvLevelName = Utils.findRequiredViewAsType(source, R.id.tv_level_name, "field 'tvLevelName'", TextView.class);
    target.teamImg = Utils.findRequiredViewAsType(source, R.id.team_img, "field 'teamImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_continue_member, "field 'tvContinueMember' and method 'onViewClicked'");
    target.tvContinueMember = Utils.castView(view, R.id.tv_continue_member, "field 'tvContinueMember'", TextView.class);
    tvContinueMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_join_member, "field 'tvJoinMember' and method 'onViewClicked'");
    target.tvJoinMember = Utils.castView(view, R.id.tv_join_member, "field 'tvJoinMember'", TextView.class);
    tvJoinMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name mine_credit differs in style from the others, but it must match the
    // fragment's field exactly.
    view = Utils.findRequiredView(source, R.id.mine_credit, "field 'mine_credit' and method 'onViewClicked'");
    target.mine_credit = Utils.castView(view, R.id.mine_credit, "field 'mine_credit'", TextView.class);
    mineCreditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views have a click handler but no fragment field, so the local field is the
    // only reference kept.
    view = Utils.findRequiredView(source, R.id.mine_feedback, "method 'onViewClicked'");
    mineFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_about, "method 'onViewClicked'");
    mineAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_setting, "method 'onViewClicked'");
    mineSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_feeds, "method 'onViewClicked'");
    mineFeedsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_honor, "method 'onViewClicked'");
    mineHonorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_growth, "method 'onViewClicked'");
    mineGrowthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_invitation, "method 'onViewClicked'");
    mineInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_order, "method 'onViewClicked'");
    mineOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_news, "method 'onViewClicked'");
    mineNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_test, "method 'onViewClicked'");
    mineTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentMine target = this.target;
    // A second unbind, or one on an instance whose target was cleared, fails loudly instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets below, so even if a later step throws, a repeated call is
    // still rejected.
    this.target = null;

    // Nulling the fragment's fields drops its references to the old view tree; fragment code that
    // reads them after unbind gets null.
    target.mineHeader = null;
    target.mineName = null;
    target.mineAge = null;
    target.mineClazz = null;
    target.loginTextSign = null;
    target.ivHonorPoint = null;
    target.ivNewsPoint = null;
    target.tvLevel = null;
    target.tvLevelName = null;
    target.teamImg = null;
    target.tvContinueMember = null;
    target.tvJoinMember = null;
    target.mine_credit = null;

    // Each anonymous listener captures target, so removing it stops the view from keeping the
    // fragment reachable.
    mineHeaderView.setOnClickListener(null);
    mineHeaderView = null;
    loginTextSignView.setOnClickListener(null);
    loginTextSignView = null;
    tvContinueMemberView.setOnClickListener(null);
    tvContinueMemberView = null;
    tvJoinMemberView.setOnClickListener(null);
    tvJoinMemberView = null;
    mineCreditView.setOnClickListener(null);
    mineCreditView = null;
    mineFeedbackView.setOnClickListener(null);
    mineFeedbackView = null;
    mineAboutView.setOnClickListener(null);
    mineAboutView = null;
    mineSettingView.setOnClickListener(null);
    mineSettingView = null;
    mineFeedsView.setOnClickListener(null);
    mineFeedsView = null;
    mineHonorView.setOnClickListener(null);
    mineHonorView = null;
    mineGrowthView.setOnClickListener(null);
    mineGrowthView = null;
    mineInvitationView.setOnClickListener(null);
    mineInvitationView = null;
    mineOrderView.setOnClickListener(null);
    mineOrderView = null;
    mineNewsView.setOnClickListener(null);
    mineNewsView = null;
    mineTestView.setOnClickListener(null);
    mineTestView = null;
  }
}
