/*
 * Binds a FeedCommentSheetView's sheet container, list and title by id, and attaches debounced
 * click listeners to the close and comment buttons. The two clickable views are kept only so
 * unbind can detach their listeners. unbind clears everything and throws if it is called again.
 */
package com.example.administrator.crossingschool.ui.weight;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class FeedCommentSheetView_ViewBinding implements Unbinder {
  private FeedCommentSheetView target;

  private View view2131298175;

  private View view2131296573;

  public FeedCommentSheetView_ViewBinding(FeedCommentSheetView target) {
    // Searches the sheet itself, which holds the inflated sheet layout.
    this(target, target);
  }

  public FeedCommentSheetView_ViewBinding(final FeedCommentSheetView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is missing, so the inflated layout must
    // contain all five ids.
    target.mCommentLay = Utils.findRequiredViewAsType(source, R.id.comment_lay, "field 'mCommentLay'", ConstraintLayout.class);
    target.mCommentView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mCommentView'", RecyclerView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    // The close button is looked up only to attach its listener; no field on the sheet stores it.
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClose'");
    view2131298175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comment, "method 'onInputComment'");
    view2131296573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputComment(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedCommentSheetView target = this.target;
    // A second unbind, including one after detach has already unbound, throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentLay = null;
    target.mCommentView = null;
    target.mTitleView = null;

    view2131298175.setOnClickListener(null);
    view2131298175 = null;
    view2131296573.setOnClickListener(null);
    view2131296573 = null;
  }
}
