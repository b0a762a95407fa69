/*
 * Shows a list of theme courses that ThemeCoursePresenter loads, and reloads it on pull-to-refresh
 * and on a "SELECT_LEVEL" broadcast while the fragment is not hidden. The presenter answers
 * through showThemeCourse, which sets a new adapter each time; a tap on an item opens
 * WeekListActivity with that theme's id and the response's member type. The receiver is registered
 * in onResume and unregistered in onPause, and the hidden flag from onHiddenChanged decides
 * whether a broadcast triggers a reload. Load-more is turned off.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.contract.SchoolContract;
import com.example.administrator.crossingschool.entity.ThemesEntity;
import com.example.administrator.crossingschool.presenter.ThemeCoursePresenter;
import com.example.administrator.crossingschool.ui.activity.WeekListActivity;
import com.example.administrator.crossingschool.ui.adapter.ThemeCourseAdapter;
import com.example.administrator.crossingschool.util.Utils;

public class FragmentThemeCourse extends BaseFragment<ThemeCoursePresenter>
        implements SchoolContract.SchoolViewInter {

  @BindView(R.id.themeCourseRecycle) RecyclerView rlThemeCourse;
  @BindView(R.id.easylayout) EasyRefreshLayout easylayout;

  private ThemeCourseAdapter adapter;
  /**
   * Last value passed to onHiddenChanged; it starts false, so broadcasts cause reloads until the
   * fragment is first hidden.
   */
  private boolean hidden;
  /**
   * Non-null only between onResume and onPause, or until onDestroy if onPause never ran.
   */
  private LevelBroadcast levelBroadcast;

  public static FragmentThemeCourse newInstance() {
    return new FragmentThemeCourse();
  }

  @Override
  public void onResume() {
    super.onResume();
    IntentFilter levelFilter = new IntentFilter();
    levelFilter.addAction("SELECT_LEVEL");
    // One receiver instance is kept while resumed, so onPause unregisters the same object that was registered.
    if (levelBroadcast == null) {
      levelBroadcast = new LevelBroadcast();
    }
    // Registered on mContext, so it has to be unregistered on that same context.
    mContext.registerReceiver(levelBroadcast, levelFilter);
  }

  @Override
  public void onPause() {
    if (levelBroadcast != null) {
      mContext.unregisterReceiver(levelBroadcast);
      // Cleared after unregistering so onDestroy's check skips it; unregistering a receiver twice
      // throws IllegalArgumentException.
      levelBroadcast = null;
    }
    super.onPause();
  }

  @Override
  public void onDestroy() {
    if (mViewBinder != null) {
      mViewBinder.unbind();
    }
    if (levelBroadcast != null) {
      mContext.unregisterReceiver(levelBroadcast);
    }
    super.onDestroy();
  }

  @Override
  protected ThemeCoursePresenter initPresenter() {
    return new ThemeCoursePresenter(this);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    rlThemeCourse.setLayoutManager(new LinearLayoutManager(mContext));
    // The first load is requested here; its result comes back through showThemeCourse.
    presenter.getThemeCourse();
    // Only pull-to-refresh is active, which leaves the onLoadMore body empty.
    easylayout.setLoadMoreModel(LoadModel.NONE);
    easylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
      @Override
      public void onLoadMore() {

      }
      @Override
      public void onRefreshing() {
        presenter.getThemeCourse();
      }
    });
  }

  @Override
  protected void initView() {

  }

  @Override
  public void showLoading() {
    showLoadingDialog();
  }

  @Override
  public void dismissLoading() {
    dismissLoadingDialog();
  }

  class LevelBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Hidden fragments ignore the broadcast; otherwise a reload is sent only when the network is
      // available, and a toast is shown if it is not.
      if (!hidden) {
        if (intent.getAction().equals("SELECT_LEVEL")) {
          if (Utils.isNetworkAvailable(mContext)) {
            presenter.getThemeCourse();
          } else {
            Toast.makeText(mContext,"网络不佳，请检查网络设置",Toast.LENGTH_SHORT).show();
          }
        }
      }
    }
  }

  /**
   * Stops the refresh animation without touching the list.
   */
  public void refreshComplete() {
    easylayout.refreshComplete();
  }

  @Override
  public void showThemeCourse(ThemesEntity.ThemesBean entityBean) {
    // The refresh spinner is stopped even when the response has no theme list.
    easylayout.refreshComplete();
    String memberType = entityBean.getMemberType();
    // A null list leaves the previous adapter and its items in place.
    if (entityBean.getThemeList() != null) {
      adapter = new ThemeCourseAdapter(R.layout.theme_course_layout, entityBean.getThemeList());
      rlThemeCourse.setAdapter(adapter);
      adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
        // position indexes into this response's list, and memberType is captured from the same
        // response, so both stay consistent with what is shown.
        int themeId = entityBean.getThemeList().get(position).getThemeid();
        startWeekList(themeId, memberType);
      });
    }
  }

  private void startWeekList(int themid, String memberType) {
    Intent intent = new Intent(mContext, WeekListActivity.class);
    // These extra keys are the names WeekListActivity must look up.
    intent.putExtra("themeId", themid);
    intent.putExtra("memberType", memberType);
    mContext.startActivity(intent);
  }


  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    this.hidden = hidden;
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.fragment_theme_course;
  }
}
