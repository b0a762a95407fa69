/*
 * Shows the user's credit balances and a paged credit history from
 * MyCreditsAndClassHours.getMyCreditsData. init chooses the display word from levelUtil.live and
 * labels the header with it. It wires the refresh layout so that pull-down reloads page 1 and
 * pull-up asks for currentPage + 1 unless lastPage is set, then loads page 1. Each good reply
 * refreshes the header numbers, records the page state, and replaces or extends the records list
 * that CreditRecordAdapter renders. The help link shows the server's text in a scroll dialog, and
 * the recharge link opens MemberActivity with TYPE "recharge".
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.MyCreditsEntity;
import com.example.administrator.crossingschool.net.api.MyCreditsAndClassHours;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.activity.MemberActivity;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.util.levelUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的学分：the credit totals and the paged credit record. "如何获得" shows the server's help text,
 * "兑换" opens the code exchange. In live mode credits are called U币.
 */
public class MyCreditsActivity extends BaseActivity {
    /**
     * The number of records asked for on each page request.
     */
    private static final int PAGE_SIZE = 10;

    TextView tvCreditsLeftOne;
    TextView tvCreditsLeftTwo;
    TextView tvCreditsRightThree;
    TextView tvCreditsRightFour;
    ImageView ivBackTwo;
    TextView tvCenterTwo;
    TextView tvRightTwo;
    TextView tvCumulative;
    TextView tvLearnFirst;
    TextView tvRemainingCredits;
    TextView tvGetCredits;
    LinearLayout mIndicator;
    RecyclerView rvScoreRecord;
    EasyRefreshLayout easylayout;
    TextView tv_cumulative_1;
    TextView my_credits_record;
    TextView tv_recharge;

    private int userId;
    /**
     * The last page that loaded successfully. Only showCredits advances it, so a failed load-more
     * leaves it unchanged and the next pull asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * Set from the reply's page info; missing page info also counts as last, which stops further
     * load-more requests.
     */
    private boolean lastPage;
    private String creditName;
    /**
     * The same list object is the adapter's data, so the code changes it in place and then calls
     * notifyDataSetChanged.
     */
    private final List<MyCreditsEntity.CreditHistoryBean> records = new ArrayList<>();
    private CreditRecordAdapter recordAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_credits;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        userId = SPUtil.getIntExtra(this, "user_id", 0);
        // "U币" in live mode and "学分" otherwise; the word is reused in every label below and in
        // showCredits.
        creditName = levelUtil.live ? "U币" : "学分";
        tvCenterTwo.setText("我的" + creditName);
        tvRightTwo.setVisibility(View.GONE);
        tvCreditsLeftTwo.setText("剩余" + creditName);
        tvCreditsRightFour.setText("累计课时");
        tvGetCredits.setText("如何获得" + creditName + "？");
        my_credits_record.setText(creditName + "记录");

        recordAdapter = new CreditRecordAdapter(records);
        rvScoreRecord.setLayoutManager(new LinearLayoutManager(this));
        rvScoreRecord.setAdapter(recordAdapter);
        easylayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        easylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // On the last page the load-more spinner is closed at once and a toast is shown,
                // with no request.
                if (lastPage) {
                    easylayout.loadMoreComplete();
                    Toast.makeText(MyCreditsActivity.this, "没有更多记录了", Toast.LENGTH_SHORT).show();
                } else {
                    getCreditsData(currentPage + 1);
                }
            }

            @Override
            public void onRefreshing() {
                getCreditsData(1);
            }
        });
        getCreditsData(1);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_two:
                finish();
                break;
            case R.id.tv_get_credits:
                getCreditsHelp();
                break;
            case R.id.tv_recharge:
                // MemberActivity receives TYPE "recharge".
                Intent intent = new Intent(this, MemberActivity.class);
                intent.putExtra("TYPE", "recharge");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Page 1 replaces the record list, later pages are appended.
     */
    private void getCreditsData(final int page) {
        // When offline, both spinners are stopped so a pull gesture does not hang, and the request
        // is skipped.
        if (!Utils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
            easylayout.refreshComplete();
            easylayout.loadMoreComplete();
            return;
        }
        showLoadingDialog();
        // Sends the user id, PAGE_SIZE and the requested page with a token and the current time.
        RetrofitClient.getInstance(MyCreditsAndClassHours.class, null)
                .getMyCreditsData(userId, 1, PAGE_SIZE, page, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyCreditsEntity>() {
                    @Override
                    public void onCompleted() {
                        finishLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        finishLoading();
                        Log.e("MyCreditsActivity", e.toString());
                    }

                    @Override
                    public void onNext(MyCreditsEntity myCreditsEntity) {
                        // The reply needs both success and a non-null entity; otherwise the server
                        // message is toasted and the list, header and page state stay as they
                        // were.
                        if (myCreditsEntity.isSuccess() && myCreditsEntity.getEntity() != null) {
                            showCredits(myCreditsEntity.getEntity(), page);
                        } else {
                            Toast.makeText(MyCreditsActivity.this, myCreditsEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Called from both terminal callbacks. It stops both spinners, because the request may have
     * come from either a refresh or a load-more.
     */
    private void finishLoading() {
        dismissLoadingDialog();
        if (easylayout != null) {
            easylayout.refreshComplete();
            easylayout.loadMoreComplete();
        }
    }

    /**
     * Page 1 clears the list before adding, so a refresh replaces the rows instead of duplicating
     * them, and later pages append. For example, a page 3 reply whose page info says last sets
     * currentPage to 3 and lastPage to true, and adds its rows after the earlier ones.
     */
    private void showCredits(MyCreditsEntity.EntityBean entity, int page) {
        tvCreditsLeftOne.setText(String.valueOf(entity.getResidueCredits()));
        tvCreditsRightThree.setText(String.valueOf(entity.getTotalHours()));
        tvCumulative.setText("累计获得：" + entity.getTotalCredits());
        tv_cumulative_1.setText(creditName);
        tvLearnFirst.setText("学习获得：" + entity.getLearnCredits());
        tvRemainingCredits.setText("剩余：" + entity.getResidueCredits());
        currentPage = page;
        // Missing page info is treated as the last page.
        lastPage = entity.getPage() == null || entity.getPage().isLast();
        if (page == 1) {
            records.clear();
        }
        if (entity.getCreditHistory() != null) {
            records.addAll(entity.getCreditHistory());
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * The help text comes back as {success, entity:"text"}.
     */
    private void getCreditsHelp() {
        // Shows no loading dialog. The raw body is read as a string and parsed with org.json, and
        // any read or parse failure is printed and ignored.
        RetrofitClient.getInstance(MyCreditsAndClassHours.class, null)
                .getCredits(Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("MyCreditsActivity", e.toString());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // optBoolean gives false when "success" is missing, and optString
                            // gives an empty string when "message" is missing, so such a reply
                            // shows an empty toast.
                            if (jsonObject.optBoolean("success")) {
                                DialogUtil.newshowMyScrollViewDialog(MyCreditsActivity.this, jsonObject.optString("entity"));
                            } else {
                                Toast.makeText(MyCreditsActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * One credit record row: what it was for, when, and the change ("+5" / "-20").
     */
    class CreditRecordAdapter extends BaseQuickAdapter<MyCreditsEntity.CreditHistoryBean, BaseViewHolder> {

        /**
         * The adapter is given the activity's records list itself, not a copy.
         */
        CreditRecordAdapter(List<MyCreditsEntity.CreditHistoryBean> data) {
            super(R.layout.item_credits_record, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyCreditsEntity.CreditHistoryBean item) {
            helper.setText(R.id.tv_record_title, item.getDescription());
            helper.setText(R.id.tv_record_time, item.getCreateTime());
            // A plus sign is added only for positive values. For example, 5 shows "+5", -20 shows
            // "-20" and 0 shows "0".
            helper.setText(R.id.tv_record_credit, (item.getCredit() > 0 ? "+" : "") + item.getCredit());
        }
    }
}
