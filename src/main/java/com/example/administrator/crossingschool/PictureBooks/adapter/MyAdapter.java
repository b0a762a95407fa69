/*
 * Shows a list of users with avatar, team badge, names, up to three stars and a play link,
 * followed by one footer row. getItemCount adds one to the list size and getItemViewType marks
 * that extra last position as type 1, which onCreateViewHolder inflates as the footer, while
 * onBindViewHolder fills only user rows. updateData appends a page of users to the shared list and
 * redraws everything.
 */
package com.example.administrator.crossingschool.PictureBooks.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.crossingschool.PictureBooks.entity.UserListEntity;
import com.example.administrator.crossingschool.PictureBooks.ui.WebShareActivity;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.ui.weight.CircleImageView;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter {
    Context mContext;
    /**
     * The caller's own list, not a copy: updateData appends to it, so the caller sees the added
     * users too.
     */
    List<UserListEntity.UserListBean> mList;

    public MyAdapter(Context context, List<UserListEntity.UserListBean> viewList) {
        mContext = context;
        mList = viewList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // User rows are inflated without a parent; the footer is inflated against the parent
        // without attaching, so it gets layout params for the RecyclerView.
        if (viewType == 0) {
            View view = View.inflate(mContext, R.layout.item_piceure_book_end_list, null);
            holder = new ViewHolder(view); // item
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_lv_footer, parent, false);
            holder = new FooterHolder(view); // 脚
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // 数据
        if (holder instanceof ViewHolder && position < mList.size()) {
            Log.e("viewHolder1   "+position, mList.get(position).toString());
            ViewHolder viewHolder = (ViewHolder) holder;
            if (mList.get(position).getPicImg() != null) {
                Log.e("TAG  头像", "https://img.example" +mList.get(position).getPicImg() );
                // The portrait URL is a fixed host prefix followed by picImg.
                GlideImageLoader.loadImage2(mContext, viewHolder.portrait, "https://img.example" +mList.get(position).getPicImg());
            }
            // Cleared first because holders are recycled; a faction of "blue" gets the blue badge,
            // any other value except null or the string "null" gets the red one, and those two
            // leave it empty.
            viewHolder.duiwu.setImageDrawable(null);
            if (mList.get(position).getFaction() != null) {
                if (!mList.get(position).getFaction().equals("null")) {
                    if (mList.get(position).getFaction().equals("blue")) {
                        viewHolder.duiwu.setImageResource(R.drawable.blue_team);
                    } else {
                        viewHolder.duiwu.setImageResource(R.drawable.red_team);
                    }
                }
            }
            // Both texts are blanked first so a recycled row never shows a previous user's names
            // when these fields are null.
            viewHolder.name.setText("");
            viewHolder.english.setText("");
            if (mList.get(position).getShowName() != null) {
                // 有数据再设置
                viewHolder.name.setText(mList.get(position).getShowName());
            }
            if (mList.get(position).getUserName() != null) {
                // 有数据再设置
                viewHolder.english.setText(mList.get(position).getUserName());

            }

            // The score is rounded to a whole star count before serStart, so 2.4 gives 2 and 2.5
            // gives 3.
            if (mList.get(position).getStar() != 0.0) {
                double star = mList.get(position).getStar();
                int round = (int) Math.round(star);
                serStart(round, viewHolder);
            }

            // The listener is removed first so a recycled row keeps no earlier user's link; a new
            // one is set only when clickUrl is present and not the string "null".
            viewHolder.play_this.setOnClickListener(null);
            if (mList.get(position).getClickUrl() != null) {
                if (!mList.get(position).getClickUrl().equals("null")) {
                    // 不为空 就直接点
                    viewHolder.play_this.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, WebShareActivity.class);
                            // The URL is read from the list at click time, using this binding's
                            // position.
                            intent.putExtra("url", mList.get(position).getClickUrl());

                            mContext.startActivity(intent);
                        }
                    })
                    ;
                }
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The position just past the last user is the footer; every other position is a user row.
        if (position == mList.size()) {
            // 脚
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // 末尾多一项给脚
        return mList.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView portrait;
        private final TextView name;

        private final TextView english;
        private final ImageView duiwu;
        private final ImageView start1;
        private final ImageView start3;
        private final ImageView start2;
        private final ImageView play_this;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            portrait = ((CircleImageView) itemView.findViewById(R.id.portrait));
            name = ((TextView) itemView.findViewById(R.id.name));
            english = ((TextView) itemView.findViewById(R.id.englist));
            duiwu = ((ImageView) itemView.findViewById(R.id.duiwu));
            start1 = ((ImageView) itemView.findViewById(R.id.start1));
            start2 = ((ImageView) itemView.findViewById(R.id.start2));
            start3 = ((ImageView) itemView.findViewById(R.id.start3));
            play_this = ((ImageView) itemView.findViewById(R.id.play_this));

        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Appends each user in order, then redraws every row including the footer; an empty page still
     * triggers a redraw.
     */
    public void updateData(List<UserListEntity.UserListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            mList.add(list.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Shows finalScore lit stars for 1 to 3 and hides the rest; 0 hides all three, and any other
     * value leaves the stars as they were.
     */
    public void serStart(int finalScore, ViewHolder item_piceure_book_score1_img) {

        if (finalScore == 0) {
            item_piceure_book_score1_img.start1.setVisibility(View.GONE);
            item_piceure_book_score1_img.start2.setVisibility(View.GONE);
            item_piceure_book_score1_img.start3.setVisibility(View.GONE);
        }
        if (finalScore == 1) {
            item_piceure_book_score1_img.start1.setVisibility(View.VISIBLE);
            item_piceure_book_score1_img.start1.setImageResource(R.drawable.xing_liang_da);
            item_piceure_book_score1_img.start2.setVisibility(View.GONE);
            item_piceure_book_score1_img.start3.setVisibility(View.GONE);
        } else if (finalScore == 2) {
            item_piceure_book_score1_img.start1.setVisibility(View.VISIBLE);
            item_piceure_book_score1_img.start2.setVisibility(View.VISIBLE);
            item_piceure_book_score1_img.start1.setImageResource(R.drawable.xing_liang_da);
            item_piceure_book_score1_img.start2.setImageResource(R.drawable.xing_liang_da);
            item_piceure_book_score1_img.start3.setVisibility(View.GONE);
        } else if (finalScore == 3) {
            item_piceure_book_score1_img.start1.setVisibility(View.VISIBLE);
            item_piceure_book_score1_img.start2.setVisibility(View.VISIBLE);
            item_piceure_book_score1_img.start3.setVisibility(View.VISIBLE);
            item_piceure_book_score1_img.start1.setImageResource(R.drawable.xing_liang_da);
            item_piceure_book_score1_img.start2.setImageResource(R.drawable.xing_liang_da);
            item_piceure_book_score1_img.start3.setImageResource(R.drawable.xing_liang_da);
        }
    }
}
