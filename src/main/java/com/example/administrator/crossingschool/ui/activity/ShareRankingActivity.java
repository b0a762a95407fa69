/*
 * Shows a community ranking screen: three pages in a ViewPager, each a FragmentShareRanking for
 * the same ranking period, under three text tabs. Callers start it through startCalling, which
 * puts the period into the intent. init reads the period back, builds the title and the fragments,
 * and attaches a page listener. Tab taps and page swipes both go through selectTextView, which
 * restyles the new tab and the previous one held in lastText. This keeps the highlighted tab in
 * step with the visible page whichever way the user moves.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntDef;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.ui.adapter.SchoolAdapter;
import com.example.administrator.crossingschool.ui.fragment.FragmentShareRanking;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class ShareRankingActivity extends BaseActivity {

     /**
      * The period codes are 1, 2 and 3 for total, month and week. They travel in the intent and
      * are passed unchanged to every page fragment.
      */
     public static final int TOTAL_RANKING = 1;
     public static final int MONTH_RANKING = TOTAL_RANKING + 1;
     public static final int WEEK_RANKING = MONTH_RANKING + 1;

    /**
     * Lint can check that an int marked RankingType is one of the three codes. With SOURCE
     * retention, nothing of this remains at runtime.
     */
    @IntDef(flag = false, value = {
            TOTAL_RANKING,
            MONTH_RANKING,
            WEEK_RANKING,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface RankingType {
    }

    private static final String RANKING_TYPE = "ranking_type";

    /**
     * The period goes in the RANKING_TYPE extra, and init reads it back from there.
     */
    public static void startCalling(Context context, @RankingType int rankingType) {
        Intent intent = new Intent(context, ShareRankingActivity.class);
        intent.putExtra(RANKING_TYPE, rankingType);
        context.startActivity(intent);
    }

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_works_ranking)
    TextView tvWorksRanking;
    @BindView(R.id.tv_watch_ranking)
    TextView tvWatchRanking;
    @BindView(R.id.tv_praise_ranking)
    TextView tvPraiseRanking;
    @BindView(R.id.vp_integral_ranking)
    ViewPager vpIntegralRanking;
    @BindView(R.id.ll_zong)
    LinearLayout llZong;
    private TextView lastText;
    private List<Fragment> fragmentListView = new ArrayList<>();
    @RankingType
    private int randType = TOTAL_RANKING;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        // A missing extra falls back to TOTAL_RANKING.
        randType = getIntent().getIntExtra(RANKING_TYPE, TOTAL_RANKING);
        // lastText starts at the first tab because the pager opens on page 0, so the first
        // selectTextView call has a previous tab to reset.
        lastText = tvWorksRanking;
        // The placeholder gets the total label for 1 and the month label for 2. Any other value,
        // such as 3, gets the week label.
        tvTitle.setText(String.format("社区动态%1$s榜", randType == TOTAL_RANKING ? "总"
                : (randType == MONTH_RANKING ? "月" : "周")));

        // Every page gets the same period and a second argument of 1, 2 or 3. The list order is
        // the page index, and onPageSelected and onIndicatorClick rely on it: index 0 is the works
        // tab, 1 the watch tab and 2 the praise tab.
        fragmentListView.add(FragmentShareRanking.newInstance(randType, 1));
        fragmentListView.add(FragmentShareRanking.newInstance(randType, 2));
        fragmentListView.add(FragmentShareRanking.newInstance(randType, 3));

        // With a limit of 3 and only three pages, every page stays alive, so swiping never
        // recreates a fragment.
        vpIntegralRanking.setOffscreenPageLimit(fragmentListView.size());
        SchoolAdapter adapter = new SchoolAdapter(getSupportFragmentManager(), fragmentListView);
        vpIntegralRanking.setAdapter(adapter);
        vpIntegralRanking.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * ViewPager的监听器
     * 当ViewPager中页面的状态发生改变时调用
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * This mirrors a swipe onto the tabs. Positions outside 0 to 2 match no case and change
         * nothing.
         */
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    selectTextView(tvWorksRanking);
                    break;
                case 1:
                    selectTextView(tvWatchRanking);
                    break;
                case 2:
                    selectTextView(tvPraiseRanking);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    }

    @OnClick({R.id.tv_works_ranking, R.id.tv_watch_ranking, R.id.tv_praise_ranking,})
    public void onIndicatorClick(View view) {
        switch (view.getId()) {
            case R.id.tv_works_ranking:
                selectTextView(tvWorksRanking);
                vpIntegralRanking.setCurrentItem(0);                //作品排行
                break;
            case R.id.tv_watch_ranking:
                selectTextView(tvWatchRanking);
                vpIntegralRanking.setCurrentItem(1);                 //围观排行
                break;
            case R.id.tv_praise_ranking:
                selectTextView(tvPraiseRanking);
                vpIntegralRanking.setCurrentItem(2);                //点赞排行
                break;
            default:
                break;

        }
    }

    @OnClick(R.id.iv_back)
    public void onBackClick(View view) {
        finish();
    }

    /**
     * 设置当前显示TextView
     */
    private void selectTextView(TextView textView) {
        if (lastText != textView) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color343961));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            lastText.setTextColor(ContextCompat.getColor(mContext, R.color.color999));
            lastText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            lastText = textView;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.share_ranking_activity;
    }
}
