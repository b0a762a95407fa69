/*
 * Shows one row per theme entry, labelled "Topic" plus its sequence number. The single selected
 * row gets white text and a visible tab image, and every other row gets grey text and no image.
 * The selection is kept as a position in index and changed only through setSelection, which
 * rebinds every row. A tap on a row goes to the registered listener with the row's adapter
 * position. The listener is read at tap time, so it may be set before or after rows are created.
 */
package com.example.administrator.crossingschool.newhonorwall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.newhonorwall.entity.NewHonorCommonContractEntity;

import java.util.ArrayList;
import java.util.List;

public class NewHonorAdapter extends RecyclerView.Adapter {

    private  final Context mContext;
    private  List<NewHonorCommonContractEntity.ThemeAchBean> titleList = new ArrayList<>();
    /**
     * -1 matches no adapter position, so no row is highlighted until setSelection is called.
     */
    private int index = -1;

    public NewHonorAdapter(Context context, List<NewHonorCommonContractEntity.ThemeAchBean> titleList) {
        this.mContext = context;
        // The caller's list reference is kept, so later edits to that list appear after a notify
        // call.
        this.titleList = titleList;


    }

    private OnRecyclerItemClickListener monItemClickListener;


    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }


    public void setRecyclerItemClickListener(OnRecyclerItemClickListener recyclerItemClickListener) {
        this.monItemClickListener = recyclerItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_new_honor_adapter, null);
        return new orAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                orAdapterViewHolder honorHolder = (orAdapterViewHolder) holder;

        // When sequence is null, the title text is cleared.
        if (titleList.get(position).getSequence() != null) {
            // A sequence of 3 gives "Topic3", with no space between the word and the number.
            honorHolder.level_title.setText("Topic" + titleList.get(position).getSequence());
        } else {
            honorHolder.level_title.setText("");
        }
        if (position == index) {
            honorHolder.level_title.setTextColor(Color.parseColor("#FFFFFF"));
            honorHolder.iv_credits_tab_item.setVisibility(View.VISIBLE);
        } else {
            honorHolder.level_title.setTextColor(Color.parseColor("#c5c5c5"));
            honorHolder.iv_credits_tab_item.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return titleList.size();
    }

    public void setSelection(int index) {
        this.index = index;
        // A full refresh is used because both the previously highlighted row and the newly
        // highlighted row must be redrawn.
        notifyDataSetChanged();
    }


    class orAdapterViewHolder extends RecyclerView.ViewHolder {
        private final TextView level_title;
        private final ImageView iv_credits_tab_item;

        public orAdapterViewHolder(View view) {
            super(view);
            level_title = (TextView) view.findViewById(R.id.level_title);
            iv_credits_tab_item = (ImageView) view.findViewById(R.id.iv_credits_tab_item);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (monItemClickListener != null) {
                        // The listener receives the tab image view, not the whole row.
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row
                        // is being removed.
                        monItemClickListener.onItemClick(iv_credits_tab_item, getAdapterPosition());
                    }
                }
            });
        }


    }

}
