package com.example.administrator.crossingschool.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.model.SharePictureEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Recordings of the lesson on the course card, listed by file name; tapping one selects it.
 */
public class ShareRecordAdapter extends BaseQuickAdapter<SharePictureEntity, BaseViewHolder> {

    public ShareRecordAdapter() {
        super(R.layout.item_share_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, SharePictureEntity item) {
        helper.setText(R.id.tv_record_name, new File(item.imgPath).getName());
        helper.getView(R.id.iv_check).setSelected(item.isChecked);
        helper.addOnClickListener(R.id.iv_check);
    }

    /**
     * The paths of the checked recordings, in list order.
     */
    public List<String> getSelectData() {
        List<String> list = new ArrayList<>();
        for (SharePictureEntity entity : getData()) {
            if (entity.isChecked) {
                list.add(entity.imgPath);
            }
        }
        return list;
    }
}
