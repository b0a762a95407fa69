/*
 * Inflates a header layout into itself, and the matching binding class wires up its avatar views,
 * ranking text views and switch images with click handlers. Avatar clicks go unchanged to the
 * registered listener. The three switch handlers first swap which of the two background images is
 * visible and then notify the listener. fillData builds full image addresses by putting a fixed
 * host prefix in front of each relative path in a FeedsHomeEntiry, and passes each address to
 * GlideImageLoader for one avatar. No listener call is made when no listener is set.
 */
package com.example.administrator.crossingschool.ui.weight;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.crossingschool.ALVideos.utils.ScreenUtils;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.FeedsHomeEntiry;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;

public class CommunityHomeHeaderLayout extends ConstraintLayout {

    /**
     * Assigned by the binding class when initView runs; they are package-private so that class can
     * set them, and they are null before then.
     */
    CircleImageView totalAvatar;
    CircleImageView monthAvatar;
    CircleImageView weekAvatar;
    CircleImageView teamAvatar;
    CircleImageView schoolAvatar;
    ImageView rbHot;
    ImageView rb_douyin;
    ImageView rbNew;
    ImageView hotBackgroundImg;
    ImageView newBackgroundImg;
    TextView tvTotalRanking;
    TextView tvMonthRanking;
    TextView tvWeekRanking;
    TextView tvTeamTrend;
    TextView tvSchoolTrend;
    /**
     * The inflated root; because inflate is told to attach to this layout, the value returned is
     * this layout itself.
     */
    private View mRootView;
    private OnCommunityHomeHeaderListener onCommunityHomeHeaderListener;

    public CommunityHomeHeaderLayout(Context context) {
        super(context);
        initView();
    }

    public CommunityHomeHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommunityHomeHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflation must come first: binding looks up every view by id under mRootView and throws on
     * any id that is absent.
     */
    private void initView() {
        mRootView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_comment_home_header, this, true);
        // Since mRootView is this instance, ButterKnife picks
        // CommunityHomeHeaderLayout_ViewBinding and uses this layout as both target and source.
        ButterKnife.bind(mRootView);
    }

    /**
     * Shared handler for all five avatars; the listener can tell them apart by the clicked view's
     * id.
     */
    public void onViewClicked(View view) {
        if (onCommunityHomeHeaderListener != null) {
            onCommunityHomeHeaderListener.onActionClick(view);
        }
    }

    /**
     * Shows newBackgroundImg and hides hotBackgroundImg, the same states onDouYinSwatch sets and
     * the reverse of onNewSwatch, so exactly one background is visible after any switch.
     */
    public void onHotSwatch (View view) {
        newBackgroundImg.setVisibility(View.VISIBLE);
        hotBackgroundImg.setVisibility(View.INVISIBLE);
        if (onCommunityHomeHeaderListener != null) {
            onCommunityHomeHeaderListener.onHotClick(view);
        }
    }

    public void onDouYinSwatch (View view) {
        // Sets the shared static flag in ScreenUtils before the backgrounds change; no other
        // handler here touches it.
        ScreenUtils.isClick = true;
        newBackgroundImg.setVisibility(View.VISIBLE);
        hotBackgroundImg.setVisibility(View.INVISIBLE);
        if (onCommunityHomeHeaderListener != null) {
            onCommunityHomeHeaderListener.onDouYinClick(view);
        }
    }

    public void onNewSwatch (View view) {
        newBackgroundImg.setVisibility(View.INVISIBLE);
        hotBackgroundImg.setVisibility(View.VISIBLE);
        if (onCommunityHomeHeaderListener != null) {
            onCommunityHomeHeaderListener.onNewClick(view);
        }
    }

    /**
     * Each path is appended to the prefix as is, so a path of /a.png gives the prefix followed by
     * /a.png, and a null field adds the literal text null. A null entiry throws before any image
     * is loaded.
     */
    public void fillData(FeedsHomeEntiry entiry) {
        String totalImg = "https://app.example" + entiry.totalImg;
        String monthImg = "https://app.example" + entiry.monthImg;
        String weekImg = "https://app.example" + entiry.weekImg;
        // The team avatar takes its image from classImg.
        String teamImg = "https://app.example" + entiry.classImg;
        String schoolImg = "https://app.example" + entiry.schoolImg;
        GlideImageLoader.loadheadImage(getContext(),totalAvatar,totalImg);
        GlideImageLoader.loadheadImage(getContext(),monthAvatar,monthImg);
        GlideImageLoader.loadheadImage(getContext(),weekAvatar,weekImg);
        GlideImageLoader.loadheadImage(getContext(),teamAvatar,teamImg);
        GlideImageLoader.loadheadImage(getContext(),schoolAvatar,schoolImg);
    }

    /**
     * Passing null stops all callbacks, since every handler checks for it.
     */
    public void setOnCommunityHomeHeaderListener(OnCommunityHomeHeaderListener onCommunityHomeHeaderListener) {
        this.onCommunityHomeHeaderListener = onCommunityHomeHeaderListener;
    }

    /**
     * Callbacks fired after the header has handled a click; each one receives the clicked view.
     */
    public interface OnCommunityHomeHeaderListener {

        void onActionClick(View view);

        void onHotClick(View view);

        void onDouYinClick(View view);

        void onNewClick(View view);

    }
}
