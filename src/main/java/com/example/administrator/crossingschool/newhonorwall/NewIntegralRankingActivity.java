/*
 * Shows the integral ranking for one theme. init reads the theme id from the intent, sets up the
 * shared title bar and calls getRanking, which fetches the ranking on an IO thread and handles the
 * reply on the main thread. A reply with errorCode "0" and a non-empty list fills the ListView
 * through RankingAdapter. Any other reply shows the empty text, and the server message is toasted
 * unless the code was "0". The loading dialog opens before the request and closes when the stream
 * completes or fails.
 */
package com.example.administrator.crossingschool.newhonorwall;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.newhonorwall.ApiAndEntity.RankingApi;
import com.example.administrator.crossingschool.newhonorwall.ApiAndEntity.RankingBean;
import com.example.administrator.crossingschool.newhonorwall.adapter.RankingAdapter;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 积分排行榜：the integral ranking of one theme (extra "themeId"), opened from the honour wall.
 */
public class NewIntegralRankingActivity extends BaseActivity {
    private static final String TAG = "NewIntegralRanking";
    private ListView lvRanking;
    private TextView tvEmpty;
    private int themeId;

    @Override
    protected int getContentView() {
        return R.layout.activity_new_integral_ranking;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        // A missing extra gives 0, which is still sent as the themeId query value.
        themeId = getIntent().getIntExtra("themeId", 0);
        ((TextView) findViewById(R.id.tv_center_two)).setText("积分排行榜");
        // The right-hand text of the title bar is hidden, so this page shows no action there.
        findViewById(R.id.tv_right_two).setVisibility(View.GONE);
        ImageView ivBack = findViewById(R.id.iv_back_two);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvRanking = findViewById(R.id.lv_ranking);
        tvEmpty = findViewById(R.id.tv_ranking_empty);
        // Runs last, because onNext writes to lvRanking and tvEmpty, which must already be looked
        // up.
        getRanking();
    }

    private void getRanking() {
        // In RxJava 1 a stream ends with exactly one of onCompleted or onError, and the dialog is
        // closed in both.
        showLoadingDialog();
        RetrofitClient.getInstance(RankingApi.class, RetrofitClient.appUrl)
                .getRanking("application/json; charset=UTF-8", themeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RankingBean>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Log.e(TAG, e.toString());
                        // Network failures and reply parsing failures both arrive here and get the
                        // same toast.
                        Toast.makeText(NewIntegralRankingActivity.this, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(RankingBean rankingBean) {
                        // The checks rule out null data, a null list and an empty list, in that
                        // order. Example: errorCode "0" with an empty randingList takes the else
                        // branch and shows the empty text without a toast.
                        if ("0".equals(rankingBean.getErrorCode()) && rankingBean.getData() != null
                                && rankingBean.getData().getRandingList() != null
                                && !rankingBean.getData().getRandingList().isEmpty()) {
                            tvEmpty.setVisibility(View.GONE);
                            // A new adapter is built from the whole bean for each reply.
                            lvRanking.setAdapter(new RankingAdapter(NewIntegralRankingActivity.this, rankingBean));
                        } else {
                            tvEmpty.setVisibility(View.VISIBLE);
                            // A "0" reply with no rows only means the ranking is empty, so the
                            // toast with the server message appears only for other codes.
                            if (!"0".equals(rankingBean.getErrorCode())) {
                                Toast.makeText(NewIntegralRankingActivity.this, rankingBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
}
