/*
 * Binds each invited-friend record to a row with the friend's name, mobile and creation time. The
 * head picture is loaded from the address RetrofitClient.appFile builds from the record's path;
 * records without a path get a default head.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.InvitationEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;

import java.util.List;

/**
 * 已邀请的好友: head picture, name, phone and when each friend joined.
 */
public class InvitationAdapter extends BaseQuickAdapter<InvitationEntity.EntityBean.InvitationRecordBean.BeInvitationRecordListBean, BaseViewHolder> {

    public InvitationAdapter(int layoutResId, List<InvitationEntity.EntityBean.InvitationRecordBean.BeInvitationRecordListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvitationEntity.EntityBean.InvitationRecordBean.BeInvitationRecordListBean item) {
        ImageView head = helper.getView(R.id.iv_friend_head);
        String pic = item.getPicImg();
        // Only a non-null path is turned into an address and loaded.
        if (pic != null) {
            GlideImageLoader.loadImage(mContext, head, RetrofitClient.appFile(pic));
        } else {
            // Rows are recycled, so any Glide load still pending for this view is cleared first.
            // Otherwise it could finish later and cover the default head with the previous
            // friend's picture.
            Glide.with(mContext).clear(head);
            head.setImageResource(R.drawable.head_2);
        }
        // Name, mobile and time are bound on both branches.
        helper.setText(R.id.tv_friend_name, item.getUserName())
                .setText(R.id.tv_friend_mobile, item.getMobile())
                .setText(R.id.tv_friend_time, item.getCreateTime());
    }
}
