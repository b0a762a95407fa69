/*
 * Renders selectable labels as check boxes whose checked state comes from each item's tag flag,
 * and registers each tap as a child click. A tap toggles the box on screen, but any rebind resets
 * it from isTag, so the displayed state only persists if the item's flag is updated.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.ChooseGoodTypeEntity;

import java.util.List;

public class ChooseGoodColorAdapter extends BaseQuickAdapter<ChooseGoodTypeEntity.EntityBean.StoreLabelListBean, BaseViewHolder> {
    List<ChooseGoodTypeEntity.EntityBean.StoreLabelListBean> data;
    public ChooseGoodColorAdapter(List<ChooseGoodTypeEntity.EntityBean.StoreLabelListBean> data) {
        super(R.layout.item_choose_good_type, data);
        this.data=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseGoodTypeEntity.EntityBean.StoreLabelListBean item) {
        CheckBox view = helper.getView(R.id.color_checkbox);
        view.setChecked(item.isTag());
        view.setText(item.getLabelName());
        helper.addOnClickListener(R.id.color_checkbox);
    }
}
