/*
 * Wires SettingActivity's layout to its fields and click handler. The constructor looks up each
 * view by id under a root view and stores typed references into the activity's fields. It also
 * attaches a debounced click listener to each clickable view that forwards to
 * target.onViewClicked. The ten clickable views are kept in this object's own fields so that
 * unbind can later detach their listeners. Construct it after the activity's layout is in place,
 * and call unbind once when the views are no longer needed, since a second call throws.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Held only so unbind can remove the listener. Ids bound purely to the click method, such as the
   * about or news rows, get no activity field and live only here.
   */
  private View clearCacheLayoutView;
  private View versionLayoutView;
  private View aboutView;
  private View newsView;
  private View orderView;
  private View backView;
  private View feedbackView;
  private View netView;
  private View personalInformationView;
  private View sdkInformationView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // The quoted description appears only in the exception message, raised when the id is missing
    // or the view is not a TextView.
    target.cacheSize = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'cacheSize'", TextView.class);
    View view;
    // Looked up as a plain View first because the same view serves as both the clearCacheLayout
    // field and a click source; castView then checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.clear_cache_layout, "field 'clearCacheLayout' and method 'onViewClicked'");
    target.clearCacheLayout = Utils.castView(view, R.id.clear_cache_layout, "field 'clearCacheLayout'", LinearLayout.class);
    clearCacheLayoutView = view;
    // The debouncing listener ignores further clicks until the main thread has run a posted
    // re-enable, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound view passes itself to the same onViewClicked, which receives the clicked
        // view to tell the ten sources apart.
        target.onViewClicked(p0);
      }
    });
    target.versionText = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'versionText'", TextView.class);
    target.versionHint = Utils.findRequiredViewAsType(source, R.id.version_hint, "field 'versionHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.version_layout, "field 'versionLayout' and method 'onViewClicked'");
    target.versionLayout = Utils.castView(view, R.id.version_layout, "field 'versionLayout'", LinearLayout.class);
    versionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No listener is attached here; the switch is only stored for the activity to use.
    target.switchCompatButton = Utils.findRequiredViewAsType(source, R.id.sb_show_replay, "field 'switchCompatButton'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.mine_about, "method 'onViewClicked'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_news, "method 'onViewClicked'");
    newsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_order, "method 'onViewClicked'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_feedback, "method 'onViewClicked'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_net, "method 'onViewClicked'");
    netView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_personal_information, "method 'onViewClicked'");
    personalInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_sdk_information, "method 'onViewClicked'");
    sdkInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the already-nulled view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops it from holding the view tree after unbinding, and
    // code that reads these fields afterwards gets null.
    target.cacheSize = null;
    target.clearCacheLayout = null;
    target.versionText = null;
    target.versionHint = null;
    target.versionLayout = null;
    target.switchCompatButton = null;

    // Removing each listener releases the anonymous listener, which captures the activity, from
    // views that may outlive this binding.
    clearCacheLayoutView.setOnClickListener(null);
    clearCacheLayoutView = null;
    versionLayoutView.setOnClickListener(null);
    versionLayoutView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    newsView.setOnClickListener(null);
    newsView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    backView.setOnClickListener(null);
    backView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    netView.setOnClickListener(null);
    netView = null;
    personalInformationView.setOnClickListener(null);
    personalInformationView = null;
    sdkInformationView.setOnClickListener(null);
    sdkInformationView = null;
  }
}
