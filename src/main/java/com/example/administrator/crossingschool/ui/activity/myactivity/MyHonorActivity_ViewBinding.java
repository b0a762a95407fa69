/*
 * Binds MyHonorActivity's view fields to views found under a source view and routes two of them to
 * onViewClicked. The one-argument constructor uses the window's decor view as the source. Each
 * lookup goes through butterknife's findRequired helpers, which fail with the given description
 * when an id is absent or has another type. unbind nulls every bound field and removes both
 * listeners, and a second call throws.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.weight.CircleImageView;

/**
 * Hand-written in the shape butterknife-compiler 8.8.1 generates: binds the honour wall's title
 * bar and header views in activity_my_credits, and routes back and ranking to onViewClicked.
 */
public class MyHonorActivity_ViewBinding implements Unbinder {
  private MyHonorActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View viewBackTwo;

  private View viewRightTwo;

  @UiThread
  public MyHonorActivity_ViewBinding(MyHonorActivity target) {
    // Using the decor view as the source lets the lookups reach any view in the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHonorActivity_ViewBinding(final MyHonorActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back_two, "field 'ivBackTwo' and method 'onViewClicked'");
    target.ivBackTwo = Utils.castView(view, R.id.iv_back_two, "field 'ivBackTwo'", ImageView.class);
    viewBackTwo = view;
    // The debouncing listener ignores rapid repeat taps, so onViewClicked runs once per burst of
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view is only assigned; it gets no click listener.
    target.tvCenterTwo = Utils.findRequiredViewAsType(source, R.id.tv_center_two, "field 'tvCenterTwo'", TextView.class);
    // The right-hand title view is fetched, cast and stored separately so the same reference can
    // also take the click listener.
    view = Utils.findRequiredView(source, R.id.tv_right_two, "field 'tvRightTwo' and method 'onViewClicked'");
    target.tvRightTwo = Utils.castView(view, R.id.tv_right_two, "field 'tvRightTwo'", TextView.class);
    viewRightTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCreditsUserName = Utils.findRequiredViewAsType(source, R.id.tv_credits_user_name, "field 'tvCreditsUserName'", TextView.class);
    target.tvCreditsLevel = Utils.findRequiredViewAsType(source, R.id.tv_credits_level, "field 'tvCreditsLevel'", TextView.class);
    target.tvCreditsSignIn = Utils.findRequiredViewAsType(source, R.id.tv_credits_sign_in, "field 'tvCreditsSignIn'", TextView.class);
    target.tvCreditsInfo = Utils.findRequiredViewAsType(source, R.id.tv_credits_info, "field 'tvCreditsInfo'", TextView.class);
    target.tvCreditsInfoRate = Utils.findRequiredViewAsType(source, R.id.tv_credits_info_rate, "field 'tvCreditsInfoRate'", TextView.class);
    target.tvCreditsAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_credits_accuracy, "field 'tvCreditsAccuracy'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    // The head view must be a CircleImageView; another view type at this id makes the cast fail
    // with this description.
    target.ivCreditsHead = Utils.findRequiredViewAsType(source, R.id.iv_credits_head, "field 'ivCreditsHead'", CircleImageView.class);
    target.teamImg = Utils.findRequiredViewAsType(source, R.id.team_img, "field 'teamImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHonorActivity target = this.target;
    // A second unbind fails here because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the check above rejects any later
    // call.
    this.target = null;

    target.ivBackTwo = null;
    target.tvCenterTwo = null;
    target.tvRightTwo = null;
    target.tvCreditsUserName = null;
    target.tvCreditsLevel = null;
    target.tvCreditsSignIn = null;
    target.tvCreditsInfo = null;
    target.tvCreditsInfoRate = null;
    target.tvCreditsAccuracy = null;
    target.tvLevel = null;
    target.ivCreditsHead = null;
    target.teamImg = null;

    // Removing the listeners drops the views' references to the target through the anonymous click
    // handlers.
    viewBackTwo.setOnClickListener(null);
    viewBackTwo = null;
    viewRightTwo.setOnClickListener(null);
    viewRightTwo = null;
  }
}
