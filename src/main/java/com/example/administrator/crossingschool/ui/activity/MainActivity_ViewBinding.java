/*
 * Looks up five views in MainActivity's layout, stores them in its fields and clears them again on
 * unbind; no listeners are set here.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.administrator.crossingschool.R;

/**
 * Binds the fragment container, the bottom navigation and the level panel of MainActivity.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // When no source view is given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws, naming the field in the message.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.bnv = Utils.findRequiredViewAsType(source, R.id.bnv, "field 'bnv'", BottomNavigationView.class);
    target.levelRecycle = Utils.findRequiredViewAsType(source, R.id.level_recycle, "field 'levelRecycle'", RecyclerView.class);
    target.levelLayout = Utils.findRequiredViewAsType(source, R.id.level_layout, "field 'levelLayout'", LinearLayout.class);
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind a second time throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
    target.bnv = null;
    target.levelRecycle = null;
    target.levelLayout = null;
    target.rl_root = null;
  }
}
