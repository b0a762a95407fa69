/*
 * Fills one classmate row from a userInfoBean. The rank comes from getRownum, followed by the
 * Chinese and English names and the finished hours, and the avatar is loaded through
 * GlideImageLoader.loadheadImage. The avatar and the more icon are registered as child views, so
 * their taps go to the adapter's child click listener rather than to an item click.
 */
package com.example.administrator.crossingschool.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.NewClazzGradesInfoEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;

import java.util.List;

/**
 * Classmate rows: avatar (opens the honour wall), names, finished lessons, rank, and the growth
 * arrow. Both child clicks go to the listener the class adapter sets.
 */
public class ClazzmateAdapter extends BaseQuickAdapter<NewClazzGradesInfoEntity.userInfoBean, BaseViewHolder> {

    public ClazzmateAdapter(int layoutResId, List<NewClazzGradesInfoEntity.userInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewClazzGradesInfoEntity.userInfoBean item) {
        helper.setText(R.id.tv_rank, String.valueOf(item.getRownum()));
        helper.setText(R.id.tv_name, item.getUserName());
        // A null English name is bound as an empty string.
        helper.setText(R.id.tv_english_name, item.getShowName() == null ? "" : item.getShowName());
        // Shows, for example, "已完成12课时" for 12 finished hours.
        helper.setText(R.id.tv_hours, "已完成" + item.getCompleteHours() + "课时");
        GlideImageLoader.loadheadImage(mContext, helper.getView(R.id.iv_image), item.getPicImg());
        // Both icons report the same row position, so the listener must tell them apart by view
        // id.
        helper.addOnClickListener(R.id.iv_image);
        helper.addOnClickListener(R.id.iv_more);
    }
}
