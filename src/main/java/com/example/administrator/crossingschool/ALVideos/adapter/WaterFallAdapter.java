/*
 * RecyclerView adapter for the template waterfall. Each cell shows a template's cover through
 * GlideImageLoader, its title and its like count, read from the data list inside a PageListEntity
 * that the adapter holds by reference. addItem appends another page to that same list and
 * announces the inserted range. A tap stores the whole entity and the tapped position in static
 * SplicingUtil fields, then starts SamplePreviewActivity with no extras.
 */
package com.example.administrator.crossingschool.ALVideos.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.crossingschool.ALVideos.Entity.PageListEntity;
import com.example.administrator.crossingschool.ALVideos.SamplePreviewActivity;
import com.example.administrator.crossingschool.ALVideos.fourthUtils.SplicingUtil;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;

import java.util.List;

/**
 * 模板瀑布流：封面、标题、点赞数。点击后把整页列表和位置交给 SplicingUtil，打开模板预览
 */
public class WaterFallAdapter extends RecyclerView.Adapter<WaterFallAdapter.WaterFallViewHolder> {

    private final Context mContext;
    private final PageListEntity mPageListEntity;

    public WaterFallAdapter(Context mContext, PageListEntity pageListEntity) {
        this.mContext = mContext;
        this.mPageListEntity = pageListEntity;
    }

    /**
     * 加载更多时把下一页追加到列表后面
     */
    public void addItem(List<PageListEntity.PageListBean> list, int count) {
        // start is the old size, so new rows are announced right after the existing ones. For
        // example, 20 items plus a page of 10 inserts positions 20 to 29. count should equal
        // list.size(), and getData() must not be null here.
        int start = mPageListEntity.getData().size();
        mPageListEntity.getData().addAll(list);
        notifyItemRangeInserted(start, count);
    }

    @NonNull
    @Override
    public WaterFallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_water_fall, parent, false);
        return new WaterFallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WaterFallViewHolder holder, final int position) {
        PageListEntity.PageListBean bean = mPageListEntity.getData().get(position);
        holder.water_title.setText(bean.getTitle());
        // Prefixing "" turns the int into text. Passing a bare int to setText would treat it as a
        // string resource id.
        holder.water_like.setText("" + bean.getLikeNum());
        GlideImageLoader.loadImage(mContext, holder.water_image, bean.getVideoImg());
        // A new listener is set on every bind and captures this bind's position. That position
        // stays valid because addItem only appends to the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same entity is shared, not copied, so pages that addItem appends later are
                // also visible to the preview.
                SplicingUtil.pageListEntity = mPageListEntity;
                SplicingUtil.size = position;
                mContext.startActivity(new Intent(mContext, SamplePreviewActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 while the entity has no data list yet, instead of throwing.
        return mPageListEntity.getData() == null ? 0 : mPageListEntity.getData().size();
    }

    static class WaterFallViewHolder extends RecyclerView.ViewHolder {
        ImageView water_image;
        TextView water_title;
        TextView water_like;

        WaterFallViewHolder(View itemView) {
            super(itemView);
            water_image = itemView.findViewById(R.id.water_image);
            water_title = itemView.findViewById(R.id.water_title);
            water_like = itemView.findViewById(R.id.water_like);
        }
    }
}
