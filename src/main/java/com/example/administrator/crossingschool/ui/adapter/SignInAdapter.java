/*
 * Fills a month calendar grid, one SignBean per day, with null entries as blank leading cells.
 * Days that have a course entry get the signed mark and white text.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.SignBean;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 签到日历：一格一天，1号前面的空格为 null。已签到的日子标出，今天加粗
 */
public class SignInAdapter extends BaseQuickAdapter<SignBean, BaseViewHolder> {

    public SignInAdapter(int layoutResId, List<SignBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignBean item) {
        TextView tvDay = helper.getView(R.id.tv_day);
        View ivSigned = helper.getView(R.id.iv_signed);
        // Blank cells still reuse recycled views, so their text and mark are cleared explicitly.
        if (item == null) {
            tvDay.setText("");
            ivSigned.setVisibility(View.INVISIBLE);
            return;
        }
        tvDay.setText(String.valueOf(item.getDay()));
        // Today is taken in GMT+8 and only the day of month is compared. At 23:30 UTC on the 14th
        // it is already the 15th there, so day 15 is bolded.
        int today = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).get(Calendar.DAY_OF_MONTH);
        tvDay.getPaint().setFakeBoldText(item.getDay() == today);
        if (item.getCourseListBean() != null) {
            ivSigned.setVisibility(View.VISIBLE);
            tvDay.setTextColor(Color.WHITE);
        } else {
            ivSigned.setVisibility(View.INVISIBLE);
            tvDay.setTextColor(Color.parseColor("#666666"));
        }
    }
}
