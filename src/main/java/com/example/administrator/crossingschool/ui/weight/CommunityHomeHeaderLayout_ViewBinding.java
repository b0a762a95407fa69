/*
 * Binds a CommunityHomeHeaderLayout's fields to views found by id under a source view, and
 * attaches debounced click listeners that call the layout's handlers. The constructor looks up
 * each view, casts it to the field's type and stores it. For clickable views it also keeps the
 * view in a private field so unbind can later detach the listener. unbind reverses all of this: it
 * clears every bound field on the target and every listener it set, and it may run only once.
 */
package com.example.administrator.crossingschool.ui.weight;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class CommunityHomeHeaderLayout_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private CommunityHomeHeaderLayout target;

  /**
   * Each of these view fields holds one clickable view found in the constructor, so unbind can
   * remove its listener without looking the view up again.
   */
  private View view2131298097;

  private View view2131297524;

  private View view2131298559;

  private View view2131298036;

  private View view2131297901;

  private View view2131297732;

  private View view2131297730;

  private View view2131297733;

  public CommunityHomeHeaderLayout_ViewBinding(CommunityHomeHeaderLayout target) {
    // Uses the layout itself as the view tree to search, which works because the header content is
    // inflated directly into it.
    this(target, target);
  }

  public CommunityHomeHeaderLayout_ViewBinding(final CommunityHomeHeaderLayout target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with the given description when the id is
    // absent; castView throws when the view is not a CircleImageView.
    view = Utils.findRequiredView(source, R.id.total_avatar, "field 'totalAvatar' and method 'onViewClicked'");
    target.totalAvatar = Utils.castView(view, R.id.total_avatar, "field 'totalAvatar'", CircleImageView.class);
    view2131298097 = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its posted
    // re-enable, so a rapid double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Ranking text views get no listener; they are only looked up and cast to TextView.
    target.tvTotalRanking = Utils.findRequiredViewAsType(source, R.id.tv_total_ranking, "field 'tvTotalRanking'", TextView.class);
    view = Utils.findRequiredView(source, R.id.month_avatar, "field 'monthAvatar' and method 'onViewClicked'");
    target.monthAvatar = Utils.castView(view, R.id.month_avatar, "field 'monthAvatar'", CircleImageView.class);
    view2131297524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMonthRanking = Utils.findRequiredViewAsType(source, R.id.tv_month_ranking, "field 'tvMonthRanking'", TextView.class);
    view = Utils.findRequiredView(source, R.id.week_avatar, "field 'weekAvatar' and method 'onViewClicked'");
    target.weekAvatar = Utils.castView(view, R.id.week_avatar, "field 'weekAvatar'", CircleImageView.class);
    view2131298559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWeekRanking = Utils.findRequiredViewAsType(source, R.id.tv_week_ranking, "field 'tvWeekRanking'", TextView.class);
    view = Utils.findRequiredView(source, R.id.team_avatar, "field 'teamAvatar' and method 'onViewClicked'");
    target.teamAvatar = Utils.castView(view, R.id.team_avatar, "field 'teamAvatar'", CircleImageView.class);
    view2131298036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTeamTrend = Utils.findRequiredViewAsType(source, R.id.tv_team_trend, "field 'tvTeamTrend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.school_avatar, "field 'schoolAvatar' and method 'onViewClicked'");
    target.schoolAvatar = Utils.castView(view, R.id.school_avatar, "field 'schoolAvatar'", CircleImageView.class);
    view2131297901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSchoolTrend = Utils.findRequiredViewAsType(source, R.id.tv_school_trend, "field 'tvSchoolTrend'", TextView.class);
    // Each of the three switch images goes to its own handler, which toggles the background images
    // before notifying the header's listener.
    view = Utils.findRequiredView(source, R.id.rb_hot, "field 'rbHot' and method 'onHotSwatch'");
    target.rbHot = Utils.castView(view, R.id.rb_hot, "field 'rbHot'", ImageView.class);
    view2131297732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHotSwatch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_douyin, "field 'rb_douyin' and method 'onDouYinSwatch'");
    target.rb_douyin = Utils.castView(view, R.id.rb_douyin, "field 'rb_douyin'", ImageView.class);
    view2131297730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDouYinSwatch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_new, "field 'rbNew' and method 'onNewSwatch'");
    target.rbNew = Utils.castView(view, R.id.rb_new, "field 'rbNew'", ImageView.class);
    view2131297733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewSwatch(p0);
      }
    });
    // The background images are bound last, and no clicks on them are handled here.
    target.hotBackgroundImg = Utils.findRequiredViewAsType(source, R.id.hot_background_img, "field 'hotBackgroundImg'", ImageView.class);
    target.newBackgroundImg = Utils.findRequiredViewAsType(source, R.id.new_background_img, "field 'newBackgroundImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second call fail fast with
    // IllegalStateException instead of clearing twice.
    CommunityHomeHeaderLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are cleared, header methods that touch them, such as fillData or the
    // switch handlers, would throw NullPointerException.
    target.totalAvatar = null;
    target.tvTotalRanking = null;
    target.monthAvatar = null;
    target.tvMonthRanking = null;
    target.weekAvatar = null;
    target.tvWeekRanking = null;
    target.teamAvatar = null;
    target.tvTeamTrend = null;
    target.schoolAvatar = null;
    target.tvSchoolTrend = null;
    target.rbHot = null;
    target.rb_douyin = null;
    target.rbNew = null;
    target.hotBackgroundImg = null;
    target.newBackgroundImg = null;

    // Removing the listeners detaches the anonymous listeners, each of which holds the target,
    // from the views.
    view2131298097.setOnClickListener(null);
    view2131298097 = null;
    view2131297524.setOnClickListener(null);
    view2131297524 = null;
    view2131298559.setOnClickListener(null);
    view2131298559 = null;
    view2131298036.setOnClickListener(null);
    view2131298036 = null;
    view2131297901.setOnClickListener(null);
    view2131297901 = null;
    view2131297732.setOnClickListener(null);
    view2131297732 = null;
    view2131297730.setOnClickListener(null);
    view2131297730 = null;
    view2131297733.setOnClickListener(null);
    view2131297733 = null;
  }
}
