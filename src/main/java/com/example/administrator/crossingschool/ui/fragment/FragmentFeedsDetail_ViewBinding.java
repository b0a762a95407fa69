/*
 * Connects FragmentFeedsDetail's mDetailView field to the FeedDetailView with id detail_view on
 * construction and nulls it on unbind. The lookup throws with the field's name if the id is absent
 * or is not a FeedDetailView, so the layout must contain it.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.ui.weight.FeedDetailView;

/**
 * Binds the detail view that pages through the works.
 */
public class FragmentFeedsDetail_ViewBinding implements Unbinder {
  private FragmentFeedsDetail target;

  @UiThread
  public FragmentFeedsDetail_ViewBinding(FragmentFeedsDetail target, View source) {
    this.target = target;

    target.mDetailView = Utils.findRequiredViewAsType(source, R.id.detail_view, "field 'mDetailView'", FeedDetailView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentFeedsDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailView = null;
  }
}
