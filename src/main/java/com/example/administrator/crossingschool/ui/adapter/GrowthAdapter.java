/*
 * Binds the growth diary list, one row per UserQuestionCountsBean, and passes row taps to an
 * optional OnItemClickListener. Each bind attaches a new click listener that reads the holder's
 * current position at the moment of the tap.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.GrowthEntity;

import java.util.List;

/**
 * Growth diary rows: lesson name, its time and the questions answered right. A tap reports the
 * row's position.
 */
public class GrowthAdapter extends RecyclerView.Adapter<GrowthAdapter.GrowthViewHolder> {

    private final Context mContext;
    /**
     * Held by reference, not copied, and getItemCount reads its size on every call, so the caller
     * must notify the adapter after changing it.
     */
    private final List<GrowthEntity.EntityBean.UserQuestionCountsBean> list;
    /**
     * Optional; while it is null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public GrowthAdapter(Context context, List<GrowthEntity.EntityBean.UserQuestionCountsBean> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public GrowthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GrowthViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_growth, parent, false));
    }

    @Override
    public void onBindViewHolder(final GrowthViewHolder holder, int position) {
        GrowthEntity.EntityBean.UserQuestionCountsBean bean = list.get(position);
        holder.tvCourseName.setText(bean.getCourseName());
        // A null live time shows as empty text.
        holder.tvTime.setText(bean.getLiveTime() == null ? "" : bean.getLiveTime());
        // Right answers over all questions, e.g. "答对3/5题" for 3 right out of 5.
        holder.tvQuestion.setText("答对" + bean.getRightNum() + "/" + bean.getQuestionNum() + "题");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, so a row that has moved since binding
                // reports its current index. NO_POSITION, as during a removal, is skipped.
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the three text views so that binding does not look them up again.
     */
    static class GrowthViewHolder extends RecyclerView.ViewHolder {
        TextView tvCourseName;
        TextView tvTime;
        TextView tvQuestion;

        GrowthViewHolder(View itemView) {
            super(itemView);
            tvCourseName = itemView.findViewById(R.id.tv_course_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvQuestion = itemView.findViewById(R.id.tv_question);
        }
    }
}
