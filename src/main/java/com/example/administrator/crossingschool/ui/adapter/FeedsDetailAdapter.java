/*
 * Binds feed entries into a RecyclerView through the multi-item quick adapter, using the
 * fullscreen layout for item type 0 and the normal layout for type 1. convert loads the avatar,
 * registers the child click targets and then hands off to fillFullScreenData or fillNormalData,
 * which set up the video player, the counters and the like icon. The public refresh methods take a
 * position and update both the stored FeedsEntity and the visible row in place, so a later rebind
 * shows the same values. startVideoByPosition depends on the player having been given a URL during
 * binding.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.ALVideos.utils.ScreenUtils;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.DataUtils;
import com.example.administrator.crossingschool.entity.FeedsEntity;
import com.example.administrator.crossingschool.entity.FeedsLikeEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.ui.weight.BaseVideoPlayView;
import com.example.administrator.crossingschool.ui.weight.FeedFullscreenVideoView;
import com.example.administrator.crossingschool.ui.weight.FeedNormalVideoView;

import java.util.ArrayList;

public class FeedsDetailAdapter extends BaseMultiItemQuickAdapter<FeedsEntity, BaseViewHolder> {
    private final String TAG = "FeedsDetailAdapter";

    public FeedsDetailAdapter() {
        super(new ArrayList<FeedsEntity>());
        // Type 0 maps to the fullscreen (vertical) layout and type 1 to the normal (horizontal)
        // one; convert switches on the same two values, so any other type would bind only the
        // avatar and clicks.
        addItemType(0, R.layout.item_feed_detail_fullscreen);
        addItemType(1, R.layout.item_feed_detail_normal);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedsEntity item) {
        ImageView imageView = helper.getView(R.id.iv_avatar);
        GlideImageLoader.loadImage(mContext, imageView, R.drawable.head_2, "https://media.learning.example" + item.userAvatar);

        // These ids are routed to the adapter's item child click listener, so both layouts must
        // contain every one of them.
        helper.addOnClickListener(R.id.iv_avatar)
                .addOnClickListener(R.id.tv_name)
                .addOnClickListener(R.id.tv_like)
                .addOnClickListener(R.id.tv_share)
                .addOnClickListener(R.id.iv_comment)
                .addOnClickListener(R.id.img_back);

        switch (helper.getItemViewType()) {
            case 0:
                fillFullScreenData(helper, item);
                break;
            case 1:
                fillNormalData(helper, item);
                break;
        }
    }

    /**
     * 填充横向数据
     */
    private void fillNormalData(BaseViewHolder helper, FeedsEntity item) {
        TextView tvLike = helper.getView(R.id.tv_like);
        //设置布局参数
        FeedNormalVideoView videoView = helper.getView(R.id.video_view);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.width = DataUtils.getWidth();
        // The normal player is fixed at 2:1, e.g. a width of 1080 gives a height of 540.
        layoutParams.height = (int) (DataUtils.getWidth() * 0.5);
        videoView.setLayoutParams(layoutParams);
        videoView.setupAvatar(item.videoAvatar);
        // Without a URL the placeholder text is shown and setUp is skipped, so the player has no
        // data source and startVideoByPosition will not start it.
        if (item.videoUrl != null && !item.videoUrl.isEmpty()) {
            helper.getView(R.id.tv_zhuanma).setVisibility(View.GONE);
            videoView.setUp(item.videoUrl, "", Jzvd.SCREEN_WINDOW_NORMAL);
        } else {
            helper.getView(R.id.tv_zhuanma).setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.tv_name, String.format("%1$s\n%2$s", item.englishName, item.chineseName))
                .setText(R.id.tv_title, getTitle(item.title))
                .setText(R.id.tv_preview, String.format("浏览 %1$s", item.watchNum))
                .setText(R.id.tv_like, String.format("点赞 %1$s", item.likeNum))
                .setText(R.id.tv_share, String.format("分享 %1$s", item.shareNum));

        // Normal rows put the like icon on the left; fullscreen rows put it on top.
        tvLike.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(item.islike ? R.drawable.ic_feed_normal_like : R.drawable.ic_feed_normal_unlike), null, null, null);
    }

    private String getTitle(String title) {
        StringBuilder builder = new StringBuilder(title);
        builder.indexOf("   ");
        return builder.toString();
    }

    /**
     * 填充竖向数据
     */
    private void fillFullScreenData(BaseViewHolder helper, final FeedsEntity item) {
        TextView tvLike = helper.getView(R.id.tv_like);
        final FeedFullscreenVideoView videoView = helper.getView(R.id.video_view);
        //设置布局参数
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
        // Screen size is read once per bind and captured by the image callback below to decide
        // which side of the cover bitmap limits the fit.
        final int maxWidth = ScreenUtils.getRealWidth(mContext);
        final int maxHeight = ScreenUtils.getHeight(mContext);
        // Tagging the view with its item lets the async callback detect that the holder was
        // recycled for another item before the bitmap arrived.
        videoView.setTag(R.id.video_view, item);
        Glide.with(mContext)
                .asBitmap()
                .load("https://media.learning.example" + item.videoAvatar)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Identity comparison: a stale load for a previous item returns without
                        // resizing, so it cannot overwrite the current row's size.
                        if (videoView.getTag(R.id.video_view) != item) {
                            return;
                        }
                        final int bitmapWidth = bitmap.getWidth();
                        final int bitmapHeight = bitmap.getHeight();
                        // If the cover is at least as wide (relative to height) as the screen,
                        // width is fixed and height scaled; otherwise height is fixed and width
                        // scaled. E.g. screen 1080x1920 (0.5625) and cover 1280x720 (1.78) gives
                        // width W and height W*720/1280; a 480x1280 cover (0.375) gives height H
                        // and width H*480/1280.
                        float per = (float) maxWidth / maxHeight;//宽高比
                        float per1 = (float) bitmapWidth / bitmapHeight;//宽高比
                        if (per <= per1) {//如果大于
                            layoutParams.width = DataUtils.getWidth();
                            layoutParams.height = (int) (DataUtils.getWidth() * (float) bitmapHeight / bitmapWidth);
                            Log.e("参数换算", "以视频宽为最大值" + layoutParams.width + "      " + layoutParams.height);
                        } else if (per > per1) {//如果小于
                            layoutParams.width = (int) (DataUtils.getHeight() * (float) bitmapWidth / bitmapHeight);
                            layoutParams.height = DataUtils.getHeight();
                        }
                        videoView.setLayoutParams(layoutParams);
                        videoView.setupAvatar(item.videoAvatar);
                    }
                });
        Log.e("TAGvideoUrl", item.videoUrl + "   " + (item.videoUrl == null || item.videoUrl.isEmpty()));
        if (item.videoUrl != null && !item.videoUrl.isEmpty()) {
            helper.getView(R.id.tv_zhuanma).setVisibility(View.GONE);
            videoView.setUp(item.videoUrl, "", Jzvd.SCREEN_WINDOW_NORMAL);
        } else {
            helper.getView(R.id.tv_zhuanma).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_name, String.format("%1$s\n%2$s", item.englishName, item.chineseName))
                .setText(R.id.tv_title, item.title)
                .setText(R.id.tv_preview, item.watchNum)
                .setText(R.id.tv_like, item.likeNum)
                .setText(R.id.tv_share, String.valueOf(item.shareNum));
        tvLike.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(item.islike ? R.drawable.ic_feed_fullscreen_like : R.drawable.ic_feed_fullscreen_unlike), null, null);
    }

    /**
     * 刷新点赞状态
     *
     * @param position     位置
     * @param entity       数据
     * @param isUserTouchs 用户点赞时才有动画!!!
     */
    public void refreshLikeState(int position, FeedsLikeEntity entity, boolean isUserTouchs) {
        // Precondition: the row at position must currently be laid out, because the holder lookup
        // only finds attached rows.
        BaseViewHolder viewHolder = (BaseViewHolder) getRecyclerView().findViewHolderForLayoutPosition(position);
        FeedsEntity item = getItem(position);
        //更新点赞数和状态
        item.likeNum = entity.likeNum ;
        item.islike = entity.islike;
        // An existing audit status is kept; it is taken from the response only when blank, empty
        // or the literal text "null".
        if (item.auditStatus == null || item.auditStatus.equals("") || item.auditStatus.equals("null")) {
            item.auditStatus = entity.auditStatus;
        }
        TextView tvLike = viewHolder.getView(R.id.tv_like);

        // Text and icon follow the same formats as the bind methods: a bare count with a top icon
        // for vertical items, "点赞 n" with a left icon otherwise.
        if (item.isVertical()) {
            tvLike.setText(entity.likeNum);
            // The animated variants are chosen only when the user tapped; a refresh from loaded
            // data swaps in the static icon.
            Drawable drawable = mContext.getResources().getDrawable(entity.islike ? (isUserTouchs ? R.drawable.ic_feed_fullscreen_like_anim : R.drawable.ic_feed_fullscreen_like) : (isUserTouchs ? R.drawable.ic_feed_fullscreen_unlike_anim : R.drawable.ic_feed_fullscreen_unlike));
            tvLike.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                // Animation drawables play once and stop on their last frame instead of looping.
                animationDrawable.setOneShot(true);
                animationDrawable.start();
            }
        } else {
            tvLike.setText(String.format("点赞 %1$s", entity.likeNum));
            Drawable drawable = mContext.getResources().getDrawable(entity.islike ? (isUserTouchs ? R.drawable.ic_feed_normal_like_anim : R.drawable.ic_feed_normal_like) : (isUserTouchs ? R.drawable.ic_feed_normal_unlike_anim : R.drawable.ic_feed_normal_unlike));
            tvLike.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.setOneShot(true);
                animationDrawable.start();
            }
        }
    }


    /**
     * 刷新分享数量
     *
     * @param position 位置
     * @param shareNum 分享数量
     */
    public void refreshShareNum(int position, int shareNum) {
        // The entity is updated along with the view, so a rebind shows the same count.
        TextView tv = (TextView) getViewByPosition(position, R.id.tv_share);
        FeedsEntity item = getItem(position);
        item.shareNum = shareNum;

        // Vertical rows show the bare count (5 gives "5"); others show it prefixed, "分享 5",
        // matching what the bind methods produce.
        if (item.isVertical()) {
            tv.setText(String.valueOf(shareNum));
        } else {
            tv.setText(String.format("分享 %1$s", shareNum));
        }
    }

    /**
     * 添加分享链接
     *
     * @param position 位置
     * @param shareUrl 分享链接
     */
    public void addShareUrl(int position, String shareUrl) {
        FeedsEntity item = getItem(position);
        // Only the entity is changed; no bind method reads shareUrl, so the row needs no redraw.
        item.shareUrl = shareUrl;
    }

    /**
     * 根据position开始播放视频
     *
     * @param position 需要播放的位置
     */
    public void startVideoByPosition(int position) {
        // Like the like refresh, this requires the row at position to be laid out.
        BaseVideoPlayView videoView = ((BaseViewHolder) getRecyclerView().findViewHolderForLayoutPosition(position)).getView(R.id.video_view);

        // A player that is already running is left alone, so repeated calls do not restart it.
        if (!videoView.isPlaying()) {
            if (videoView.jzDataSource != null && videoView.jzDataSource.urlsMap != null) {
                // Every other player is released first so only this row plays.
                Jzvd.releaseAllVideos();
                videoView.startVideo();
            }
        }

    }
}
