/*
 * Shows a weekly report for one class: the class name, the enrolled count and a grid of report
 * entries for a one-week date range that the user pages through. initData reads the user and class
 * IDs, computes the current week into week, and fetches the report through ClazzApi on an IO
 * thread, with the result delivered on the main thread. The left and right arrows shift week by
 * seven days and fetch again. counter tracks how many weeks back the user is, so the right arrow
 * is disabled once the current week is reached again. The pending request is kept in
 * reportSubscription so onDestroy can cancel it.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.ClazzReportEntity;
import com.example.administrator.crossingschool.net.api.ClazzApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.activity.myactivity.GrowthActivity;
import com.example.administrator.crossingschool.ui.adapter.ClazzReportAdapter;
import com.example.administrator.crossingschool.util.DateUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClazzReportActivity extends BaseActivity {

    private int userId;
    private int classId;
    /**
     * Two formatted dates, the start at index 0 and the end at index 1, shared by the duration
     * label, the request and the paging methods.
     */
    private String[] week;
    /**
     * Number of weeks before the current one: getLastWeek adds one, getNextWeek subtracts one, and
     * onViewClicked enables the right arrow only while this is above zero.
     */
    private int counter = 0;
    ImageView ivNotice;
    ImageView ivPointRed;
    TextView tvClazzName;
    TextView tvClazzInfo;
    ImageView ivBack;
    ImageView ivLeft;
    TextView tvDuration;
    ImageView ivRight;
    LinearLayout llTime;
    RecyclerView rvContent;
    Button btnGrowth;
    private ClazzReportEntity.EntityBean entity;
    private List<ClazzReportEntity.EntityBean.ReportBean.InfoListBean> infoList;
    private ClazzReportAdapter adapter;
    private Subscription reportSubscription;

    @Override
    protected int getContentView() {
        return R.layout.activity_clazz_report;
    }

    @Override
    protected void init() {
        ivNotice.setVisibility(View.GONE);
        ivPointRed.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Both IDs fall back to 0 when no stored user ID or no classId extra is present, and are
        // used as given.
        userId = SPUtil.getIntExtra(this, "user_id", 0);
        classId = getIntent().getIntExtra("classId", 0);
        infoList = new ArrayList<>();
        // week must be filled before the label and getReportData read week[0] and week[1].
        getWeek();
        tvDuration.setText(week[0] + "至" + week[1]);
        // Without a network the request is skipped and only a toast is shown, so the grid stays
        // empty.
        if (Utils.isNetworkAvailable(this)) {
            getReportData();
        } else {
            Toast.makeText(this, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
        }


    }

    private void getReportData() {
        // The loading dialog is closed in both onCompleted and onError.
        showLoadingDialog();
        ClazzApi clazzApi = RetrofitClient.getInstance(ClazzApi.class, null);
        // The token and the current time are sent along with the class ID and both bounds of the
        // week currently held in week.
        reportSubscription = clazzApi.getReportData(classId, week[0], week[1], Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ClazzReportEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Logger.e(e.toString());
                        // A failed request hides the grid, but the grid keeps its old adapter.
                        rvContent.setVisibility(View.INVISIBLE);
                        Toast.makeText(ClazzReportActivity.this, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ClazzReportEntity clazzReportEntity) {
                        if (clazzReportEntity.isSuccess()) {
                            entity = clazzReportEntity.getEntity();
                            // The server's list replaces the local one, and the adapter below is
                            // rebuilt with it rather than updated in place.
                            infoList = entity.getReport().getInfoList();
                            tvClazzName.setText(entity.getReport().getClassName());
                            tvClazzInfo.setText("已有" + entity.getReport().getClassSizeReality() + "名学生");

                            if (!infoList.isEmpty()) {
                                rvContent.setVisibility(View.VISIBLE);
                                // One column per report entry plus one extra, so three entries
                                // give a four-column grid.
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(
                                        ClazzReportActivity.this, infoList.size() + 1);
                                rvContent.setLayoutManager(gridLayoutManager);
                                adapter = new ClazzReportAdapter(ClazzReportActivity.this,
                                        infoList, entity.getReport().getClassSizeReality());
                                rvContent.setAdapter(adapter);
                            } else {
                                // An empty list hides the grid, while the name and student count
                                // above are still updated.
                                rvContent.setVisibility(View.INVISIBLE);
                            }


                        } else {
                            // When the response reports no success, its message is shown and the
                            // previous grid and labels stay as they were.
                            Toast.makeText(ClazzReportActivity.this, clazzReportEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // Cancels a request still in flight so its callbacks do not reach the views of a destroyed
        // activity.
        if (reportSubscription != null && !reportSubscription.isUnsubscribed()) {
            reportSubscription.unsubscribe();
        }
        super.onDestroy();
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Each arrow updates week first, then the label, then fetches, so the request always
            // uses the new range.
            case R.id.iv_left:
                getLastWeek();
                tvDuration.setText(week[0] + "至" + week[1]);
                getReportData();
                break;
            case R.id.iv_right:
                getNextWeek();
                tvDuration.setText(week[0] + "至" + week[1]);
                getReportData();
                break;
            case R.id.btn_growth:
                Intent intent = new Intent(mContext, GrowthActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);

                break;
            default:
                break;
        }
        // Runs after every click, including back and growth, to keep the right arrow in step with
        // counter; at zero the arrow is disabled and shows the end-of-range icon.
        if (counter > 0) {
            ivRight.setEnabled(true);
            ivRight.setImageResource(R.drawable.ic_time_right);
        } else {
            ivRight.setEnabled(false);
            ivRight.setImageResource(R.drawable.ic_time_right_end);
        }
    }


    /**
     * Both days are set within the Calendar's current week: DAY_OF_WEEK 1 is Calendar.SUNDAY and
     * getActualMaximum gives 7, Saturday, so where the week starts follows the default locale's
     * first day of week. Both are formatted as yyyy-MM-dd.
     */
    public void getWeek() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        week = new String[2];
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.DAY_OF_WEEK, 1);
        // getTime makes the calendar resolve the first set before the next field change.
        calendar1.getTime();
        week[0] = sdf.format(calendar1.getTime());
        calendar1.set(Calendar.DAY_OF_WEEK, calendar1.getActualMaximum(Calendar.DAY_OF_WEEK));
        week[1] = sdf.format(calendar1.getTime());
    }

    /**
     * Moves the range one week earlier by parsing both bounds, shifting each by 7 days through
     * DateUtil and turning them back into strings, so the range keeps its length.
     */
    public void getLastWeek() {

        counter++;
        Date date = DateUtil.StringToDate(week[0]);
        Date date1 = DateUtil.StringToDate(week[1]);
        Date dateBefore = DateUtil.getDateBefore(date, 7);
        Date dateBefore1 = DateUtil.getDateBefore(date1, 7);
        week[0] = DateUtil.DateToString(dateBefore);
        week[1] = DateUtil.DateToString(dateBefore1);
    }

    /**
     * Inverse of getLastWeek: shifts both bounds 7 days later and decrements counter.
     */
    public void getNextWeek() {
        counter--;
        Date date = DateUtil.StringToDate(week[0]);
        Date date1 = DateUtil.StringToDate(week[1]);
        Date dateBefore = DateUtil.getDateAfter(date, 7);
        Date dateBefore1 = DateUtil.getDateAfter(date1, 7);
        week[0] = DateUtil.DateToString(dateBefore);
        week[1] = DateUtil.DateToString(dateBefore1);
    }

}
