package com.example.administrator.crossingschool.ui.adapter;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.entity.NewHomeEntity;
import com.example.administrator.crossingschool.my.Utils.Util;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;

import java.util.List;

/**
 * Binds the recommended live course rows of the home tab. A preview row (type 1) whose live class
 * starts later counts down to its start, measured from the server time of the home reply; when
 * the count ends Util.timerEnd is set, so NewHomeAdapter sends the next click on such a row the
 * sign-in (type 2) way. Taps on a row reach the OnItemChildClickListener.
 */
public class NewRecommendAdapter extends BaseQuickAdapter<NewHomeEntity.courseRecommendBean, BaseViewHolder> {
    /**
     * Server time (ms) of the home reply the rows came with.
     */
    private final long timestamp;
    /**
     * Local elapsed time (ms) when the rows were handed over.
     */
    private final long receivedAt;

    public NewRecommendAdapter(int layout, List<NewHomeEntity.courseRecommendBean> data, long timestamp) {
        super(layout, data);
        this.timestamp = timestamp;
        this.receivedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void convert(final BaseViewHolder helper, NewHomeEntity.courseRecommendBean item) {
        ImageView imageView = helper.getView(R.id.iv_course_img);
        GlideImageLoader.loadRoundCorner(mContext, imageView, R.drawable.loading, item.getLogo());
        helper.setText(R.id.tv_course_type, item.getSpecialtyName())
                .setText(R.id.tv_course_name, item.getCourseName())
                .addOnClickListener(R.id.home_recycle_relativelayout1);
        switch (item.getType()) {
            case 1:
                helper.setText(R.id.tv_course_button, "预习");
                break;
            case 2:
                helper.setText(R.id.tv_course_button, "进入签到");
                break;
            case 3:
                helper.setText(R.id.tv_course_button, "开始学习");
                break;
            default:
                helper.setText(R.id.tv_course_button, "查看");
                break;
        }
        RecyclerView starsRecyclerView = helper.getView(R.id.weex_starts_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        starsRecyclerView.setLayoutManager(layoutManager);
        starsRecyclerView.setAdapter(MainUtils.setStartAdapter(item.getStar(), mContext, item.getYoung(), true));

        final TextView tvLiveTime = helper.getView(R.id.tv_live_time);
        // A recycled row may still run the count of the item it showed before.
        if (tvLiveTime.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) tvLiveTime.getTag()).cancel();
            tvLiveTime.setTag(null);
        }
        long left = item.getBeginTime() - timestamp - (SystemClock.elapsedRealtime() - receivedAt);
        if (item.getType() == 1 && item.getBeginTime() > 0 && left > 0) {
            tvLiveTime.setVisibility(View.VISIBLE);
            tvLiveTime.setText(countText(left));
            CountDownTimer countDownTimer = new CountDownTimer(left, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvLiveTime.setText(countText(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    //定时结束
                    Util.timerEnd = true;
                    tvLiveTime.setText("直播已开始");
                    helper.setText(R.id.tv_course_button, "进入签到");
                }
            };
            tvLiveTime.setTag(countDownTimer);
            countDownTimer.start();
        } else {
            tvLiveTime.setVisibility(View.GONE);
        }
    }

    /**
     * "距开课 01:02:03" for the time left in ms.
     */
    private static String countText(long left) {
        long seconds = left / 1000;
        return String.format("距开课 %02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
