/*
 * Binds tutoring rows: convert fills the specialty and course name, fixes the button text to
 * "进入补习", hides two views this list does not use and shows a horizontal star list. Taps on
 * home_recycle_relativelayout1 reach the host as child clicks.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.net.api.apiEntity.NewRemediationEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;

import java.util.List;

/**
 * Rows of the tutoring (补习) list; a tap on a row reaches the OnItemChildClickListener, which
 * opens the lesson's replay.
 */
public class TutorialAdapter extends BaseQuickAdapter<NewRemediationEntity.RemediationBean, BaseViewHolder> {

    public TutorialAdapter(int layout, List<NewRemediationEntity.RemediationBean> data) {
        super(layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewRemediationEntity.RemediationBean item) {
        ImageView imageView = helper.getView(R.id.iv_course_img);
        GlideImageLoader.loadRoundCorner(mContext, imageView, R.drawable.loading, item.getLogo());
        helper.setText(R.id.tv_course_type, item.getSpecialtyName())
                .setText(R.id.tv_course_name_hours, item.getCourseName())
                .setText(R.id.tv_teacher_name, item.getCourseName())
                .setText(R.id.tv_course_button, "进入补习")
                .addOnClickListener(R.id.home_recycle_relativelayout1);
        // These views sit in the row layout but carry nothing here, so they are hidden again on
        // every bind.
        helper.getView(R.id.tv_live_time).setVisibility(View.GONE);
        helper.getView(R.id.course_all_pk).setVisibility(View.GONE);
        // A new horizontal LinearLayoutManager and a new star adapter are built on every bind,
        // replacing those left on the recycled nested list. The star adapter comes from
        // MainUtils.setStartAdapter with the item's star and young values.
        RecyclerView starsRecyclerView = helper.getView(R.id.weex_starts_list);
        starsRecyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        starsRecyclerView.setLayoutManager(layoutManager);
        starsRecyclerView.setAdapter(MainUtils.setStartAdapter(item.getStar(), mContext, item.getYoung(), true));
    }
}
