/*
 * Binds FeedbackActivity's content and contact inputs from a root view and sends clicks on the
 * back image and submit view to onViewClicked with the clicked view. unbind may run once: it nulls
 * both inputs and removes both listeners.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View viewImgBack;

  private View viewFeedSubmit;

  /**
   * Takes the window's decor view as root, so the layout must already be in place.
   */
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.feedContent = Utils.findRequiredViewAsType(source, R.id.feed_content, "field 'feedContent'", EditText.class);
    target.feedContract = Utils.findRequiredViewAsType(source, R.id.feed_contract, "field 'feedContract'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Submit shares the back button's handler, so onViewClicked must check the view id.
    view = Utils.findRequiredView(source, R.id.feed_submit, "method 'onViewClicked'");
    viewFeedSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // Any second unbind throws here because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedContent = null;
    target.feedContract = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    // Clearing the listener drops the handler's hold on the activity.
    viewFeedSubmit.setOnClickListener(null);
    viewFeedSubmit = null;
  }
}
