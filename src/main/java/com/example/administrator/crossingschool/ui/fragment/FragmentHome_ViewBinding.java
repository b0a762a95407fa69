/*
 * Connects FragmentHome to its inflated layout. The constructor looks up each required view by id,
 * checks its type and assigns it to the matching fragment field. For tv_buxi and tv_join_member it
 * also installs debounced click listeners that forward to onViewClicked, and it keeps those two
 * views so unbind can remove the listeners. unbind clears every field and listener, and it can be
 * called only once.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.weight.CircleImageView;
import com.youth.banner.Banner;

public class FragmentHome_ViewBinding implements Unbinder {
  private FragmentHome target;

  /**
   * Kept only so unbind can detach the listener, because the fragment fields are nulled first.
   */
  private View tvBuxiClickView;
  private View tvJoinMemberClickView;

  @UiThread
  public FragmentHome_ViewBinding(final FragmentHome target, View source) {
    this.target = target;

    // Each lookup fails immediately if the id is missing or the view has the wrong type; the
    // quoted text names the field in the error.
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.ivUserImage = Utils.findRequiredViewAsType(source, R.id.iv_user_image, "field 'ivUserImage'", CircleImageView.class);
    target.tvUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'tvUserLevel'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_title, "field 'tvUserTitle'", TextView.class);
    target.tvIntergralNum = Utils.findRequiredViewAsType(source, R.id.tv_intergral_num, "field 'tvIntergralNum'", TextView.class);
    target.tvLessonNum = Utils.findRequiredViewAsType(source, R.id.tv_lesson_num, "field 'tvLessonNum'", TextView.class);
    View view;
    // The same view serves as a field and as a click target, so it is looked up once, then cast
    // and wired.
    view = Utils.findRequiredView(source, R.id.tv_buxi, "field 'tvBuxi' and method 'onViewClicked'");
    target.tvBuxi = Utils.castView(view, R.id.tv_buxi, "field 'tvBuxi'", TextView.class);
    tvBuxiClickView = view;
    // The debouncing listener drops rapid repeat taps before forwarding the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBuxiCount = Utils.findRequiredViewAsType(source, R.id.tv_buxi_count, "field 'tvBuxiCount'", TextView.class);
    target.rlUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_user_info, "field 'rlUserInfo'", LinearLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.easylayout = Utils.findRequiredViewAsType(source, R.id.easylayout, "field 'easylayout'", EasyRefreshLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.tv_join_member, "field 'tv_join_member' and method 'onViewClicked'");
    target.tv_join_member = Utils.castView(view, R.id.tv_join_member, "field 'tv_join_member'", TextView.class);
    tvJoinMemberClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.teamImg = Utils.findRequiredViewAsType(source, R.id.team_img, "field 'teamImg'", ImageView.class);
    target.tv_number_one = Utils.findRequiredViewAsType(source, R.id.tv_number_one, "field 'tv_number_one'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHome target = this.target;
    // A second call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitle = null;
    target.ivUserImage = null;
    target.tvUserLevel = null;
    target.tvUserName = null;
    target.tvUserTitle = null;
    target.tvIntergralNum = null;
    target.tvLessonNum = null;
    target.tvBuxi = null;
    target.tvBuxiCount = null;
    target.rlUserInfo = null;
    target.rvContent = null;
    target.easylayout = null;
    target.banner = null;
    target.tv_join_member = null;
    target.teamImg = null;
    target.tv_number_one = null;

    // Removing the listeners releases their references to the fragment captured by the
    // constructor.
    tvBuxiClickView.setOnClickListener(null);
    tvBuxiClickView = null;
    tvJoinMemberClickView.setOnClickListener(null);
    tvJoinMemberClickView = null;
  }
}
