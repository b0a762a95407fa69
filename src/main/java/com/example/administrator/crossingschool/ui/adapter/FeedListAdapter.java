/*
 * Binds shared work feeds into item_share_feed rows: author names, title, view and like counts, an
 * audit label, a video cover and the author avatar. The mType set at construction only decides
 * whether the tv_dian control is shown. Clicks on the head image, the name and tv_dian go to the
 * adapter's item child click listener.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.FeedsEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;

public class FeedListAdapter extends BaseQuickAdapter<FeedsEntity, BaseViewHolder> {
    /**
     * Row mode fixed at construction; 8 is the only value the code checks for, and it shows
     * tv_dian.
     */
    public int mType;

    public FeedListAdapter(int type) {
        super(R.layout.item_share_feed);
        this.mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedsEntity item) {
        // Puts the English name above the Chinese name on two lines; the three registered child
        // views report clicks to the adapter's item child click listener.
        helper.setText(R.id.user_name_tv, String.format("%1$s\n%2$s", item.englishName, item.chineseName))
                .setText(R.id.title_tv, item.title)
                .setText(R.id.watch_number_tv, item.watchNum)
                .setText(R.id.like_number_tv, item.likeNum)
                .addOnClickListener(R.id.user_head_img)
                .addOnClickListener(R.id.tv_dian)
                .addOnClickListener(R.id.user_name_tv);
        TextView tv_checkmessage = helper.getView(R.id.checkmessage);
        // The check label is set from auditStatus when it is non-empty. parseInt throws on non-numeric
        // text.
        if (!TextUtils.isEmpty(item.auditStatus)) {
            int auditStatus = Integer.parseInt(item.auditStatus);
            // Status 2, or status 3 with a check message, takes this branch. Status 2 hides the label;
            // status 3 shows the message padded with spaces. Status 0 or 1, or status 3 without a
            // message, shows the waiting text instead.
            if ((item.checkMessage != null || auditStatus == 2) && auditStatus != 0 && auditStatus != 1) {//审核状态0待审核；1审核中；2通过；3未通过
                if (auditStatus == 2) {
                    tv_checkmessage.setVisibility(View.GONE);
                    // The text is still set even though the label is hidden.
                    helper.setText(R.id.checkmessage, "已发布");
                } else if (auditStatus == 3) {
                    tv_checkmessage.setVisibility(View.VISIBLE);
                    helper.setText(R.id.checkmessage, "   " + item.checkMessage + "   ");
                }
            } else {
                tv_checkmessage.setVisibility(View.VISIBLE);
                helper.setText(R.id.checkmessage, "作品等待审核中");
            }
        } else {
            tv_checkmessage.setVisibility(View.GONE);
        }
            TextView tv_dian = helper.getView(R.id.tv_dian);
            if (mType==8) {
                tv_dian.setVisibility(View.VISIBLE);
            }else{
                tv_dian.setVisibility(View.GONE);
            }

            ImageView ivAvatar = helper.getView(R.id.iv_avatar);
            // Covers whose value starts with "http" load as given, and any other value is treated
            // as a path on the fixed host; a null videoAvatar throws here.
            if (item.videoAvatar.startsWith("http")) {
                GlideImageLoader.loadRoundCorner(mContext,ivAvatar,R.drawable.loading,item.videoAvatar );
            } else {
                GlideImageLoader.loadRoundCorner(mContext,ivAvatar,R.drawable.loading, "https://app.example" + item.videoAvatar);
            }
            ImageView user_home_image = helper.getView(R.id.user_head_img);
            // The user avatar path is always prefixed with the host, with head_2 shown as the
            // placeholder.
            GlideImageLoader.loadImage(mContext,user_home_image,R.drawable.head_2,"https://app.example" + item.userAvatar);
    }
}
