/*
 * Lists the subcategories of one category, the entry at index msize in the given list, with an
 * extra leading row labelled 全部. Row 0 is that label and row n shows child n-1, so the item count
 * is the child count plus one, and clicks report position - 1 to the listener. setRed restyles the
 * collected item views to mark one as selected: white, 18 sp, bold, with bt_view shown, while the
 * rest turn grey, 15 sp, not bold, with bt_view hidden.
 */
package com.example.administrator.crossingschool.ALVideos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.crossingschool.ALVideos.Entity.NewPageListEntity;
import com.example.administrator.crossingschool.R;

import java.util.ArrayList;
import java.util.List;

public class TemplateItemSecondAdapter extends RecyclerView.Adapter {

    private final List<NewPageListEntity.NewPageListBean> mnewPageListEntityp;
    private final Context mContext;
    /**
     * Index in mnewPageListEntityp of the parent category whose children are listed; fixed for the
     * life of this adapter.
     */
    private final int msize;
    /**
     * Each holder adds its item view once, when it is created, so the order follows holder
     * creation.
     */
    List<View> listSecond = new ArrayList<>();



    public TemplateItemSecondAdapter(Context mContext, List<NewPageListEntity.NewPageListBean> mnewPageListEntityp,int msize){
        this.mContext = mContext;
        this.mnewPageListEntityp = mnewPageListEntityp;
        this.msize = msize;
    }

    public void setOnRecyclerItemSecondClickListener(OnRecyclerItemSecondClickListener onRecyclerItemSecondClickListener) {
        this.onRecyclerItemSecondClickListener = onRecyclerItemSecondClickListener;
    }

    private OnRecyclerItemSecondClickListener onRecyclerItemSecondClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mContext,R.layout.item_actionbar_activity_template,null);
        return new TemplateItemSecondAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TemplateItemSecondAdapterViewHolder myViewHolder = (TemplateItemSecondAdapterViewHolder) holder;
        // Every bind resets the row's look for its position, so a recycled or rebound row shows
        // the default styling and loses any marking that setRed applied.
        if(position == 0){
            myViewHolder.title.setText("全部");
            myViewHolder.title.setTextColor(Color.WHITE);
            myViewHolder.title.setTextSize(18);
            myViewHolder.title.getPaint().setFakeBoldText(true);
            myViewHolder.bt_view.setVisibility(View.VISIBLE);

            myViewHolder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onRecyclerItemSecondClickListener != null){
                        // Reports -1 for the 全部 row.
                        onRecyclerItemSecondClickListener.onItemSecondClick(position - 1);
                    }
                }
            });
        }else{
            // Example: with 3 children, rows 1 to 3 show children 0 to 2, and tapping row 2
            // reports 1.
            myViewHolder.title.setText(mnewPageListEntityp.get(msize).getChildren().get(position - 1).getTitle());
            myViewHolder.title.setTextSize(15);
            myViewHolder.title.setTextColor(Color.parseColor("#C0C0C0"));
            myViewHolder.title.getPaint().setFakeBoldText(false);
            myViewHolder.bt_view.setVisibility(View.GONE);

            myViewHolder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onRecyclerItemSecondClickListener != null){
                        onRecyclerItemSecondClickListener.onItemSecondClick(position - 1);
                    }
                }
            });
        }




    }

    @Override
    public int getItemCount() {
        // The extra 1 is the leading 全部 row; getChildren() of the msize entry must be non-null.
        return mnewPageListEntityp.get(msize).getChildren().size() + 1;
    }

    public List<View> getlistSecond(){
        return  listSecond;
    }

    public interface OnRecyclerItemSecondClickListener{
        void onItemSecondClick(int position);
    }


    /**
     * position is compared with each view's index in listSecond, not with an adapter position;
     * passing -1, the value the 全部 row reports, styles every collected view as unselected.
     */
    public void setRed(int position){

            for(int i = 0;i<listSecond.size();i++){
                View bt_view = listSecond.get(i).findViewById(R.id.bt_view);
                if(i == position){
                    bt_view.setVisibility(View.VISIBLE);
                    TextView tv = listSecond.get(i).findViewById(R.id.item_text);
                    tv.setTextColor(Color.WHITE);
                    tv.setTextSize(18);
                    tv.getPaint().setFakeBoldText(true);
                 }else{
                    bt_view.setVisibility(View.GONE);
                    TextView tv = listSecond.get(i).findViewById(R.id.item_text);
                    tv.setTextColor(Color.parseColor("#C0C0C0"));
                    tv.setTextSize(15);
                    tv.getPaint().setFakeBoldText(false);
                }
            }

    }



    class TemplateItemSecondAdapterViewHolder extends RecyclerView.ViewHolder{
        private final TextView title;
        private final View bt_view;
        public TemplateItemSecondAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_text);
            bt_view = itemView.findViewById(R.id.bt_view);
            listSecond.add(itemView);
        }
    }
}
