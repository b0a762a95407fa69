/*
 * Binds each week of a course theme to a row, filling in the week's name, its summary and a lesson
 * count such as "5节课" built from getCourseNum.
 */
package com.example.administrator.crossingschool.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.NewToWeekListEntity;

import java.util.List;

/**
 * The weeks of a theme (目录); a tap on a week reaches the OnItemChildClickListener.
 */
public class CatalogAdapter extends BaseQuickAdapter<NewToWeekListEntity.CourseWeekDtoBean, BaseViewHolder> {

    /**
     * The caller supplies the row layout and the week list.
     */
    public CatalogAdapter(int layout, List<NewToWeekListEntity.CourseWeekDtoBean> data) {
        super(layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewToWeekListEntity.CourseWeekDtoBean item) {
        helper.setText(R.id.tv_week_name, item.getWeekName())
                .setText(R.id.tv_week_summary, item.getSummary())
                .setText(R.id.tv_course_num, item.getCourseNum() + "节课")
                .addOnClickListener(R.id.ll_week);
    }
}
