/*
 * Lists the videos of one resource in a plain RecyclerView, each row holding a name and a JzvdStd
 * player set up with the video's URL, title and thumbnail. The adapter holds no playback logic. A
 * tap on a player's start button is forwarded to the listener set through setOnVideoClickListener,
 * together with that player and the item's kpoint id, so nothing plays from this list until that
 * listener acts on the tap.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.ResourseInfoEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;

import java.util.List;

/**
 * The videos of a resource (目录), each with its own player. The start button of a player does
 * not start it here: it is handed to the OnVideoClickListener, which decides whether the video
 * may play (bought or free) and counts the watch time.
 */
public class ResourseCatalogAdapter extends RecyclerView.Adapter<ResourseCatalogAdapter.ViewHolder> {

    private final int layoutResId;
    /**
     * The list is kept by reference, not copied, so later changes to it show only after the caller
     * notifies the adapter.
     */
    private final List<ResourseInfoEntity.EntityBean.ResourceDetailBean.DetailListBean> data;
    /**
     * Null until setOnVideoClickListener is called; while null, start-button taps do nothing.
     */
    private OnVideoClickListener onVideoClickListener;

    public ResourseCatalogAdapter(int layoutResId, List<ResourseInfoEntity.EntityBean.ResourceDetailBean.DetailListBean> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    public void setOnVideoClickListener(OnVideoClickListener onVideoClickListener) {
        this.onVideoClickListener = onVideoClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ResourseInfoEntity.EntityBean.ResourceDetailBean.DetailListBean item = data.get(position);
        holder.tvName.setText(item.getName());
        // Holders are recycled across rows, so every bind must replace the URL and title left by
        // the previous row.
        holder.videoplayer.setUp(item.getVideoUrl(), item.getName(), Jzvd.SCREEN_WINDOW_NORMAL);
        GlideImageLoader.loadImage(holder.itemView.getContext(), holder.videoplayer.thumbImageView, item.getVideoImg());
        // A view holds a single click listener, so this replaces the player's own handling of its
        // start button; the player does not start by itself here.
        holder.videoplayer.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVideoClickListener != null) {
                    onVideoClickListener.onVideoClick(holder.videoplayer, item.getKpointId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads it.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        JzvdStd videoplayer;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_kpoint_name);
            videoplayer = itemView.findViewById(R.id.videoplayer);
        }
    }

    public interface OnVideoClickListener {
        void onVideoClick(JzvdStd jzvdStd, int kpointId);
    }
}
