/*
 * Binds each StartBean to one star image chosen by its type. When the row is right-to-left,
 * positions read the list from the end and every image is mirrored. Every bind sets the image,
 * visibility and mirroring again, because holders are recycled and would otherwise keep an earlier
 * star's state.
 */
package com.example.administrator.crossingschool.weex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.my.StartBean;

import java.util.List;

/**
 * 一排星星：type 2 满星、1 半星、0 空星（vissibleBlack 为 false 时空星不显示）。
 * isVisible 为 false 时从右往左排（右边一队用）
 */
public class WeexTitleStartsAdapter extends RecyclerView.Adapter<WeexTitleStartsAdapter.StartViewHolder> {

    private final Context mContext;
    private final List<StartBean> list;
    private final Boolean isVisible;

    public WeexTitleStartsAdapter(Context mContext, List<StartBean> list, Boolean isVisible) {
        this.mContext = mContext;
        this.list = list;
        this.isVisible = isVisible;
    }

    @Override
    public StartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_weex_title_starts, parent, false);
        return new StartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StartViewHolder holder, int position) {
        // A null isVisible is treated as true, so the row runs left to right.
        boolean leftToRight = isVisible == null || isVisible;
        // Right-to-left reads from the end: with 5 stars, position 0 binds list[4] and position 4
        // binds list[0].
        StartBean bean = list.get(leftToRight ? position : list.size() - 1 - position);
        switch (bean.getType()) {
            case 2:
                holder.start_image.setImageResource(R.drawable.weex_start_full);
                holder.start_image.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.start_image.setImageResource(R.drawable.weex_start_half);
                holder.start_image.setVisibility(View.VISIBLE);
                break;
            // Any type other than 2 or 1 is drawn as an empty star.
            default:
                holder.start_image.setImageResource(R.drawable.weex_start_empty);
                // 空星是否显示
                boolean showBlack = bean.getVissibleBlack() == null || bean.getVissibleBlack();
                holder.start_image.setVisibility(showBlack ? View.VISIBLE : View.GONE);
                break;
        }
        // Flipping scaleX to -1 mirrors the drawable, so a half star faces the other way in a
        // right-to-left row.
        holder.start_image.setScaleX(leftToRight ? 1f : -1f);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class StartViewHolder extends RecyclerView.ViewHolder {
        ImageView start_image;

        StartViewHolder(View itemView) {
            super(itemView);
            start_image = itemView.findViewById(R.id.start_image);
        }
    }
}
