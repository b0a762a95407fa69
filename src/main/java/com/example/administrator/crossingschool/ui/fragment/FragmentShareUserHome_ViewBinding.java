/*
 * Connects FragmentShareUserHome's annotated view fields and its back-button handler to the views
 * inside a given root view, and undoes both in unbind. The constructor looks up each id and
 * assigns the result to the matching field, failing at once if a view is missing or of another
 * type. The back view is kept so unbind can detach its listener. unbind may run only once per
 * binding.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.weight.CircleImageView;

public class FragmentShareUserHome_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the binding as already cleared.
   */
  private FragmentShareUserHome target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View view2131296422;

  @UiThread
  public FragmentShareUserHome_ViewBinding(final FragmentShareUserHome target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not of the given class; the description string
    // names the field in that error.
    target.tvLevelName = Utils.findRequiredViewAsType(source, R.id.tv_level_name, "field 'tvLevelName'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.mUserAvatarView = Utils.findRequiredViewAsType(source, R.id.mine_header, "field 'mUserAvatarView'", CircleImageView.class);
    target.mineName = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'mineName'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.schoolTv = Utils.findRequiredViewAsType(source, R.id.school_tv, "field 'schoolTv'", TextView.class);
    target.watchNumberTv = Utils.findRequiredViewAsType(source, R.id.watch_number_tv, "field 'watchNumberTv'", TextView.class);
    target.likeNumberTv = Utils.findRequiredViewAsType(source, R.id.like_number_tv, "field 'likeNumberTv'", TextView.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onBackClick'");
    view2131296422 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so onBackClick is
    // not fired twice by one fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentShareUserHome target = this.target;
    // A second unbind call fails here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLevelName = null;
    target.userNameTv = null;
    target.mUserAvatarView = null;
    target.mineName = null;
    target.tvLevel = null;
    target.schoolTv = null;
    target.watchNumberTv = null;
    target.likeNumberTv = null;
    target.mTablayout = null;
    target.mViewpager = null;

    // Removing the listener stops the view from holding the anonymous class, which refers to the
    // fragment.
    view2131296422.setOnClickListener(null);
    view2131296422 = null;
  }
}
