/*
 * Shows lesson screenshots, each with a check mark drawn from the item's isChecked flag. Taps on
 * the mark reach the host as child clicks, so the host can change the flag and refresh the row.
 * getSelectData then gathers the paths of the checked items for sharing.
 */
package com.example.administrator.crossingschool.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.model.SharePictureEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Screenshots of the lesson on the course card; tapping one toggles it for sharing.
 */
public class SharePictureAdapter extends BaseQuickAdapter<SharePictureEntity, BaseViewHolder> {

    public SharePictureAdapter() {
        super(R.layout.item_share_picture);
    }

    @Override
    protected void convert(BaseViewHolder helper, SharePictureEntity item) {
        GlideImageLoader.loadImage(mContext, helper.getView(R.id.iv_picture), item.imgPath);
        // The mark is read from the item on every bind, so after changing isChecked the host must
        // notify the adapter for the mark to redraw.
        helper.getView(R.id.iv_check).setSelected(item.isChecked);
        helper.addOnClickListener(R.id.iv_check);
    }

    /**
     * The paths of the checked pictures, in list order.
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
