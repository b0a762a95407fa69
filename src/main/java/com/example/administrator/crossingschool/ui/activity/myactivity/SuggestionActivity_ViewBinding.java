/*
 * Binds SuggestionActivity's back button. The constructor finds img_back under a root view and
 * attaches a debounced listener that forwards clicks to onViewClicked. unbind detaches that
 * listener and drops the activity reference, and calling it twice throws IllegalStateException.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class SuggestionActivity_ViewBinding implements Unbinder {
  private SuggestionActivity target;

  private View backView;

  public SuggestionActivity_ViewBinding(SuggestionActivity target) {
    // With the decor view as the root, the layout must already be set, or the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public SuggestionActivity_ViewBinding(final SuggestionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SuggestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
