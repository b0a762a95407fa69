/*
 * List adapter that shows each TipBean's title in one row inflated from item_tips. Rows are reused
 * through a ViewHolder stored in each view's tag.
 */
package com.example.administrator.crossingschool.ALVideos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.crossingschool.ALVideos.Entity.TipsEntity;
import com.example.administrator.crossingschool.R;

import java.util.List;

/**
 * 搜索提示列表
 */
public class TipsAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Kept by reference: a null list makes getCount throw, and items added later appear only after
     * notifyDataSetChanged.
     */
    private final List<TipsEntity.TipBean> list;

    public TipsAdapter(Context mContext, List<TipsEntity.TipBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and given a holder. Recycled rows get their holder back from
        // the tag, so every row's tag must be a ViewHolder.
        if (convertView == null) {
            // With a null parent, inflate ignores the layout params of the item layout's root.
            convertView = View.inflate(mContext, R.layout.item_tips, null);
            holder = new ViewHolder();
            holder.tips_text = convertView.findViewById(R.id.tips_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tips_text.setText(list.get(position).getTitle());
        return convertView;
    }

    static class ViewHolder {
        TextView tips_text;
    }
}
