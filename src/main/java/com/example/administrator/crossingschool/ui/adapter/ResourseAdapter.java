/*
 * Binds one ResourseBean per row of a BaseQuickAdapter list. The base class holds the data and
 * calls convert for each bound row, which loads the logo with rounded corners and writes the
 * course name and a subject label.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.extract.ResourseBean;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;

import java.util.List;

/**
 * Resource rows (recommended list, a week's or a keyword's list); item clicks open the detail.
 */
public class ResourseAdapter extends BaseQuickAdapter<ResourseBean, BaseViewHolder> {

    public ResourseAdapter(int layout, List<ResourseBean> data) {
        super(layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResourseBean item) {
        ImageView imageView = helper.getView(R.id.iv_resourse_img);
        GlideImageLoader.loadRoundCorner(mContext, imageView, R.drawable.loading, item.getLogo());
        // The subject is appended to the "分类：" label, so a null subject name shows as "分类：null".
        helper.setText(R.id.tv_resourse_name, item.getCourseName())
                .setText(R.id.tv_resourse_subject, "分类：" + item.getSubjectName());
    }
}
