/*
 * Shows level titles as selectable tabs: the row at index gets the selected background with white
 * text and every other row the unselected background with black text. Clicks only report the
 * adapter position to the registered listener, so the owner has to call setSelection to move the
 * highlight, which redraws every row. Before any selection the first tab is drawn selected once.
 */
package com.example.administrator.crossingschool.PictureBooks.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.crossingschool.PictureBooks.fragment.PictureBooksFragment;
import com.example.administrator.crossingschool.R;

import java.util.List;

public class OrAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final List<PictureBooksFragment.titleBean> titleList;
    /**
     * True until position 0 is first bound, so the first tab shows as selected before any
     * setSelection call.
     */
    private Boolean isOnse = true;
    /**
     * Selected position; -1 means nothing has been chosen yet.
     */
    private int index = -1;

    public OrAdapter(Context context, List<PictureBooksFragment.titleBean> titleList) {
        mContext = context;
        this.titleList = titleList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_fragment_picture_books_title, null);
        orAdapterViewHolder orAdapterViewHolder = new orAdapterViewHolder(view);
        return orAdapterViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        orAdapterViewHolder viewHolder = (orAdapterViewHolder) holder;
        viewHolder.level_title.setText(titleList.get(position).getLevelName());
        // Only the very first bind of position 0 takes this branch; after that position 0 is
        // highlighted only when index is 0, so a rebind before any selection draws it unselected.
        if (position == 0 && isOnse) {
            isOnse = false;
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_fragment_books_true);
            viewHolder.level_title.setBackground(drawable);
            viewHolder.level_title.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        } else {
            if (position == index) {
                // 设置选中效果
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_fragment_books_true);
                viewHolder.level_title.setBackground(drawable);
                viewHolder.level_title.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            } else {
                // 设置未选中效果
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_fragment_books_false);
                viewHolder.level_title.setBackground(drawable);
                viewHolder.level_title.setTextColor(mContext.getResources().getColor(R.color.Black));
            }
        }
    }

    @Override
    public int getItemCount() {
        return titleList.size();
    }

    class orAdapterViewHolder extends RecyclerView.ViewHolder {

        private final TextView level_title;

        public orAdapterViewHolder(View itemView) {
            super(itemView);
            level_title = ((TextView) itemView.findViewById(R.id.level_title));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is
                    // being removed or before layout, and that value is passed on as is.
                    if (monItemClickListener != null) {
                        monItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Stores the chosen position and rebinds every row, because the previously highlighted row
     * must be redrawn unselected.
     */
    public void setSelection(int position) {
        Log.e("TAG", "点击item变色  刷新界面" + position);
        this.index = position;
        notifyDataSetChanged();
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(int position);
    }

    private OnRecyclerItemClickListener monItemClickListener;

    // 点击事件
    public void setRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.monItemClickListener = listener;
    }
}
