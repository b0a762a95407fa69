/*
 * Lists top-level template categories from a NewPageListEntity, one text row each, and reports
 * taps to an optional listener. A tap on a category without children calls onItemFirstClickNull,
 * otherwise onItemFirstClick, both with the row position, so the caller can look the category up
 * in the same data list. Each item view that a holder creates is also collected in listFirst for
 * the caller.
 */
package com.example.administrator.crossingschool.ALVideos.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.crossingschool.ALVideos.Entity.NewPageListEntity;
import com.example.administrator.crossingschool.R;

import java.util.ArrayList;
import java.util.List;

public class TemplateItemFirstAdapter extends RecyclerView.Adapter {

    private final NewPageListEntity mnewPageListEntityp;
    private final Context mContext;
    /**
     * Grows by one per holder created, not per bind, and nothing here clears it, so it holds each
     * row view made since construction.
     */
    List<View> listFirst = new ArrayList<>();



    public TemplateItemFirstAdapter(Context mContext, NewPageListEntity mnewPageListEntityp){
        this.mContext = mContext;
        this.mnewPageListEntityp = mnewPageListEntityp;
    }

    public void setOnRecyclerItemFirstClickListener(OnRecyclerItemFirstClickListener onRecyclerItemFirstClickListener) {
        this.onRecyclerItemFirstClickListener = onRecyclerItemFirstClickListener;
    }

    /**
     * May be set after construction; each click checks it for null at tap time.
     */
    private OnRecyclerItemFirstClickListener onRecyclerItemFirstClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mContext,R.layout.item_actionbar_activity_template,null);
        return new TemplateItemFirstAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TemplateItemFirstAdapterViewHolder myViewHolder = (TemplateItemFirstAdapterViewHolder) holder;

        // getData() must be non-null; its size is also the item count.
        myViewHolder.title.setText(mnewPageListEntityp.getData().get(position).getTitle());
        myViewHolder.title.setTextSize(15);
        myViewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound; a null children list and an empty
                // one are treated alike.
                if(null == mnewPageListEntityp.getData().get(position).getChildren() ||
                        mnewPageListEntityp.getData().get(position).getChildren().isEmpty()){
                    if(onRecyclerItemFirstClickListener != null){
                        onRecyclerItemFirstClickListener.onItemFirstClickNull(position);
                    }
                    return;
                }
                if(onRecyclerItemFirstClickListener != null){
                    onRecyclerItemFirstClickListener.onItemFirstClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mnewPageListEntityp.getData().size();
    }

    public List<View> getlistFirst(){
        return  listFirst;
    }

    public interface OnRecyclerItemFirstClickListener{
        void onItemFirstClick(int msize);
        void onItemFirstClickNull(int msize);
    }

    class TemplateItemFirstAdapterViewHolder extends RecyclerView.ViewHolder{
        private final TextView title;

        public TemplateItemFirstAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_text);
            listFirst.add(itemView);
        }
    }
}
