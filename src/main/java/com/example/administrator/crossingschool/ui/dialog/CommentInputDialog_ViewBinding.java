/*
 * Binds a CommentInputDialog's input EditText and its send button to views under a root view. A
 * click on the send view reaches onSendComment through a debouncing listener. unbind nulls the
 * field, removes the listener and throws if called a second time.
 */
package com.example.administrator.crossingschool.ui.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class CommentInputDialog_ViewBinding implements Unbinder {
  private CommentInputDialog target;

  /**
   * Kept so unbind can detach the send listener.
   */
  private View view2131297259;

  public CommentInputDialog_ViewBinding(final CommentInputDialog target, View source) {
    this.target = target;

    View view;
    target.mInputView = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mInputView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_send, "method 'onSendComment'");
    view2131297259 = view;
    // Debounced clicks go to onSendComment with the clicked view as the argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendComment(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommentInputDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail its null check.
    this.target = null;

    target.mInputView = null;

    view2131297259.setOnClickListener(null);
    view2131297259 = null;
  }
}
