/*
 * Lays out a class's weekly report as a grid of cells numbered row by row; onBindViewHolder turns
 * each position back into a row and a column. getItemCount and onBindViewHolder both take the
 * column count as infoList.size() + 1. The RecyclerView's grid must use that same span count for
 * the cells to line up. Header cells (the first row and the first column) are dark grey; count
 * cells are blue.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.ClazzReportEntity;

import java.util.List;

/**
 * The week's report as a table laid out row by row in a grid of (lessons + 1) columns: the first
 * column holds the row names, the first row the lessons, and each cell how many of the class's
 * students signed in, finished or answered, e.g. "12/30".
 */
public class ClazzReportAdapter extends RecyclerView.Adapter<ClazzReportAdapter.CellViewHolder> {

    /**
     * Their count fixes the number of rows. The switch below maps rows 1 and 2 to the sign-in and
     * finish counts, and any later row shows the answer count, so a new row also needs its own
     * case.
     */
    private static final String[] ROW_NAMES = {"课程", "签到", "完课", "答题"};

    private final Context mContext;
    private final List<ClazzReportEntity.EntityBean.ReportBean.InfoListBean> infoList;
    /**
     * The denominator printed in every count cell. It is never divided by, so 0 simply shows as
     * "5/0".
     */
    private final int classSize;

    public ClazzReportAdapter(Context context, List<ClazzReportEntity.EntityBean.ReportBean.InfoListBean> infoList, int classSize) {
        this.mContext = context;
        this.infoList = infoList;
        this.classSize = classSize;
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CellViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_clazz_report, parent, false));
    }

    @Override
    public void onBindViewHolder(CellViewHolder holder, int position) {
        // With 3 lessons there are 4 columns: position 9 gives row 2 and column 1, the finish
        // count of the first lesson.
        int columns = infoList.size() + 1;
        int row = position / columns;
        int column = position % columns;
        String text;
        if (column == 0) {
            text = ROW_NAMES[row];
        } else {
            // Column 1 holds the first lesson, hence column - 1.
            ClazzReportEntity.EntityBean.ReportBean.InfoListBean info = infoList.get(column - 1);
            switch (row) {
                case 0:
                    text = info.getCourseName();
                    break;
                case 1:
                    text = info.getSignNum() + "/" + classSize;
                    break;
                case 2:
                    text = info.getFinishNum() + "/" + classSize;
                    break;
                default:
                    text = info.getAnswerNum() + "/" + classSize;
                    break;
            }
        }
        holder.tvCell.setText(text);
        holder.tvCell.setTextColor(row == 0 || column == 0 ? Color.parseColor("#333333") : Color.parseColor("#255DAA"));
    }

    @Override
    public int getItemCount() {
        // An empty infoList still gives 4 cells, one column of row names.
        return (infoList.size() + 1) * ROW_NAMES.length;
    }

    static class CellViewHolder extends RecyclerView.ViewHolder {
        TextView tvCell;

        CellViewHolder(View itemView) {
            super(itemView);
            tvCell = itemView.findViewById(R.id.tv_cell);
        }
    }
}
