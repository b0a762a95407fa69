/*
 * Shows the course list from the serialized bean passed under "catalog" and opens the right screen
 * when a row's child view is tapped, chosen by the course's type. Type 1 opens the preview screen
 * at once and type 2 opens the detail screen at once if the authority check passes. Types 3, 4 and
 * 5 first store the course's kpoint id in the shared kPointId field, then wait 500 ms on a Timer
 * thread and hop back to the UI thread before opening the detail screen. The delayed tasks read
 * kPointId and the activity field when they fire, not when they are scheduled.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.NameColorUtils;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.NewCourseListEntity;
import com.example.administrator.crossingschool.ui.activity.NomalDetialActivity;
import com.example.administrator.crossingschool.ui.activity.PreViewCourseActivity;
import com.example.administrator.crossingschool.ui.adapter.CourseCatalogAdapter;
import com.example.administrator.crossingschool.util.SPUtil;

import java.util.Timer;
import java.util.TimerTask;

import butterknife.BindView;

public class FragmentCourseCatalog extends BaseFragment {
  /**
   * Set by newInstance, or taken from getActivity in initData after recreation; the authority
   * checks and the timer tasks' runOnUiThread calls both use it.
   */
  private Activity activity;
  @BindView(R.id.rl_content) RecyclerView rlContent;
  /**
   * Written on every child click and read by the delayed tasks only when they fire, so a second
   * click within 500 ms changes the value an earlier task sees.
   */
  private int kPointId;

  /**
   * Stores the activity in the new fragment for the authority checks and runOnUiThread. No
   * arguments are set here, so the caller must add "catalog" before initData runs.
   */
  public static FragmentCourseCatalog newInstance(Activity mActivity) {
    FragmentCourseCatalog fragment = new FragmentCourseCatalog();
    fragment.activity = mActivity;
    return fragment;
  }

  @Override protected void initView() {

  }

  @Override protected void initData(Bundle savedInstanceState) {
    // A fragment the system recreates gets no newInstance call.
    if (activity == null) {
      activity = getActivity();
    }
    // Fails with a NullPointerException if no arguments were set or "catalog" is missing.
    Bundle bundle = getArguments();
    NewCourseListEntity.DataBean entityBean =
        (NewCourseListEntity.DataBean) bundle.getSerializable("catalog");

    // Clicks look rows up by position in entityBean.getCourseListDtoList(), so that list must stay
    // in the same order as the rows this adapter shows.
    final CourseCatalogAdapter adapter =new CourseCatalogAdapter(R.layout.home_recycle_school_layout,entityBean.getCourseListDtoList());
    rlContent.setLayoutManager(new LinearLayoutManager(mContext));
    rlContent.setAdapter(adapter);
    // Only child views the adapter registers as clickable reach this listener; a tap elsewhere on
    // a row does nothing here.
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final Intent intent=new Intent();
        // Final so the anonymous timer task and Runnable below can capture it.
        final NewCourseListEntity.CourseListDtoBean courseListDtoListBean=entityBean.getCourseListDtoList().get(position);
        Log.e("cBeantype", "    "+courseListDtoListBean.getType());
        //1:预览  3:进入房间  4:补习课  5:复习课
        kPointId = courseListDtoListBean.getKpointId();

        // Types outside 1 to 5 match no case and the tap does nothing.
        switch (courseListDtoListBean.getType()) {
          //预览课
          case 1:
            NameColorUtils.setYoung(courseListDtoListBean.getYoung());
            intent.setClass(mContext, PreViewCourseActivity.class);
            intent.putExtra("courseId", courseListDtoListBean.getCourseId());
            intent.putExtra("courseName", courseListDtoListBean.getCourseName());
            startActivity(intent);
            break;
          case 2:
            NameColorUtils.setYoung(courseListDtoListBean.getYoung());
            // When the check fails nothing opens and no message is shown.
            if (SPUtil.getAuthority(activity)) {
              intent.setClass(mContext, NomalDetialActivity.class);
              intent.putExtra("courseId", courseListDtoListBean.getCourseId());
              intent.putExtra("kpointId", courseListDtoListBean.getKpointId());
              // liveBroadcastType is 0 for type 2, 3 for type 3, 1 for type 4 and 2 for type 5;
              // TutoringAndReview is 1 and classname empty in every case.
              intent.putExtra("liveBroadcastType", 0);
              intent.putExtra("TutoringAndReview", 1);
              intent.putExtra("classname", "");
              startActivity(intent);
            }
            break;
          case 3:
            NameColorUtils.setYoung(courseListDtoListBean.getYoung());
            Log.e("TAG", "这是进入房间"+kPointId);
            // TimerTask.run executes on the Timer's own background thread, which is why starting
            // the activity is posted back through runOnUiThread.
            TimerTask task = new TimerTask() {
              @Override
              public void run() {
                // 延迟500毫秒执行
                if (kPointId == 0) {
                  return;
                }
                activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    // Nothing opens once the user has left this screen during the delay.
                    if (isAdded() && SPUtil.getAuthority(activity)) {
                      intent.setClass(mContext, NomalDetialActivity.class);
                      intent.putExtra("courseId", courseListDtoListBean.getCourseId());
                      intent.putExtra("kpointId",  courseListDtoListBean.getKpointId());
                      intent.putExtra("liveBroadcastType", 3);
                      intent.putExtra("TutoringAndReview", 1);
                      intent.putExtra("classname", "");
                      startActivity(intent);
                    }
                  }
                });
              }
            };
            // Each click creates its own Timer and schedules a single run after 500 ms.
            Timer timer = new Timer();
            timer.schedule(task, 500);
            break;
          case 4:
            Log.e("TAG", "这是补习课"+kPointId);
            NameColorUtils.setYoung(courseListDtoListBean.getYoung());
            TimerTask task1 = new TimerTask() {
              @Override
              public void run() {
                // 延迟500毫秒执行
                if (kPointId == 0) {
                  return;
                }
                activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    // Nothing opens once the user has left this screen during the delay.
                    if (isAdded() && SPUtil.getAuthority(activity)) {
                      intent.setClass(mContext, NomalDetialActivity.class);
                      intent.putExtra("courseId", courseListDtoListBean.getCourseId());
                      intent.putExtra("kpointId",  courseListDtoListBean.getKpointId());
                      intent.putExtra("liveBroadcastType", 1);
                      intent.putExtra("TutoringAndReview", 1);
                      intent.putExtra("classname", "");
                      startActivity(intent);
                    }
                  }
                });
              }
            };
            Timer timer1 = new Timer();
            timer1.schedule(task1, 500);
            break;
          case 5:
            Log.e("TAG", "这是复习课"+courseListDtoListBean.getKpointId());
            NameColorUtils.setYoung(courseListDtoListBean.getYoung());
            TimerTask task2 = new TimerTask() {
              @Override
              public void run() {
                // 延迟500毫秒执行
                if (kPointId == 0) {
                  return;
                }
                activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    // Nothing opens once the user has left this screen during the delay.
                    if (isAdded() && SPUtil.getAuthority(activity)) {
                      intent.setClass(mContext, NomalDetialActivity.class);
                      intent.putExtra("courseId", courseListDtoListBean.getCourseId());
                      // Unlike types 3 and 4, which read the id from the bean, this extra takes
                      // the shared field's value at the time the task fires.
                      intent.putExtra("kpointId",  kPointId);
                      intent.putExtra("liveBroadcastType", 2);
                      intent.putExtra("TutoringAndReview", 1);
                      intent.putExtra("classname", "");
                      startActivity(intent);
                    }
                  }
                });
              }
            };
            Timer timer2 = new Timer();
            timer2.schedule(task2, 500);
            break;
        }

      }
    });
  }

  @Override protected int getLayoutResource() {
    return R.layout.fragment_catalog;
  }

  /**
   * No presenter; the screen only renders the passed list and starts activities.
   */
  @Override protected BasePresenter initPresenter() {
    return null;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Nulling the binder after unbinding makes a repeated onDestroyView skip the unbind.
    if (mViewBinder != null) {
      mViewBinder.unbind();
      mViewBinder = null;
    }
  }
}
