/*
 * Lists levels and marks the one whose subject id equals the current level: that row gets the
 * primary text colour and the selected state, and the others get color333. setLevel moves the mark
 * and rebinds every row.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.LevelEntity;

import java.util.List;

/**
 * The level panel of the main screen: one row per level, the chosen one highlighted.
 */
public class LevelAdapter extends BaseQuickAdapter<LevelEntity.EntityBean, BaseViewHolder> {

    private final Context context;
    /**
     * The subject id of the chosen level, compared with each item's getSubjectId. An id that
     * matches no item leaves every row unmarked.
     */
    private int level;

    public LevelAdapter(Context context, int level, List<LevelEntity.EntityBean> data) {
        super(R.layout.item_level, data);
        this.context = context;
        this.level = level;
    }

    public void setLevel(int level) {
        this.level = level;
        // Rebinds every row, because both the old and the new chosen rows change.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, LevelEntity.EntityBean item) {
        TextView name = helper.getView(R.id.tv_level_name);
        name.setText(item.getShowName());
        boolean chosen = item.getSubjectId() == level;
        name.setTextColor(ContextCompat.getColor(context, chosen ? R.color.colorPrimary : R.color.color333));
        // The selected state is set on every bind, so a recycled row drops the mark left from its
        // previous item.
        name.setSelected(chosen);
    }
}
