/*
 * Connects FeedsUploadActivity to its layout: each required view is found by id, cast and stored
 * in the activity's fields, and the play, confirm and back views get debounced click listeners
 * that call onPlayerVideo, onConfirmUpload and onBack. unbind reverses this, and a second unbind
 * throws IllegalStateException.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class FeedsUploadActivity_ViewBinding implements Unbinder {
  private FeedsUploadActivity target;

  /**
   * The three click views are kept here so unbind can remove their listeners.
   */
  private View playClickView;

  private View confirmClickView;

  private View backClickView;

  public FeedsUploadActivity_ViewBinding(FeedsUploadActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public FeedsUploadActivity_ViewBinding(final FeedsUploadActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type, naming the field in the message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mFeedNameView = Utils.findRequiredViewAsType(source, R.id.tv_feed_name, "field 'mFeedNameView'", EditText.class);
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.iv_player_avatar, "field 'mAvatarView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mPlayView' and method 'onPlayerVideo'");
    target.mPlayView = Utils.castView(view, R.id.iv_play, "field 'mPlayView'", ImageView.class);
    playClickView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before its posted re-enable
    // runs, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayerVideo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_upload, "field 'mTvConfirmUpload' and method 'onConfirmUpload'");
    target.mTvConfirmUpload = Utils.castView(view, R.id.tv_confirm_upload, "field 'mTvConfirmUpload'", TextView.class);
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmUpload(p0);
      }
    });
    // The back view is bound only to a method; no activity field gets it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedsUploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeat unbind fails the check above.
    this.target = null;

    target.mTitleView = null;
    target.mFeedNameView = null;
    target.mAvatarView = null;
    target.mPlayView = null;
    target.mTvConfirmUpload = null;

    playClickView.setOnClickListener(null);
    playClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
