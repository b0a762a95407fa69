/*
 * Fills a list view with ranking rows, one for each entry in RankingBean's data list. Each getView
 * call builds a row showing an avatar, the user name, a team badge chosen by faction, the total
 * with a currency suffix, the level name and the achievement name. The entry's comma-separated
 * colour string sets the text colour of both the name and the achievement. A missing value gives
 * black, one colour is applied directly, and two or more colours go to NameColorUtils. The first
 * three positions show medal images, and later positions show their one-based rank number.
 */
package com.example.administrator.crossingschool.newhonorwall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.NameColorUtils;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.newhonorwall.ApiAndEntity.RankingBean;
import com.example.administrator.crossingschool.ui.weight.CircleImageView;

public class RankingAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater inflater;
    /**
     * This is the only source of rows: the count, the items and every bound field are read through
     * getData().getRandingList().
     */
    private final RankingBean rankingBean;

    public RankingAdapter(Context mContext, RankingBean rankingBean) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.rankingBean = rankingBean;

    }

    @Override
    public int getCount() {
        return rankingBean.getData().getRandingList().size();
    }

    @Override
    public Object getItem(int i) {
        return rankingBean.getData().getRandingList().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is returned as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed-in view is not used, so nothing set
        // on one row carries over to another.
        View views = inflater.inflate(R.layout.item_new_ranking, null, true);

        ViewHolder holder = new ViewHolder();
        holder.iv_ranking = (ImageView) views.findViewById(R.id.iv_ranking);
        holder.tv_ranking = (TextView) views.findViewById(R.id.tv_ranking);
        holder.iv_heard_ranking = (CircleImageView) views.findViewById(R.id.iv_heard_ranking);
        holder.tv_name_ranking = (TextView) views.findViewById(R.id.tv_name_ranking);
        holder.tv_name_honor_ranking = (ImageView) views.findViewById(R.id.team_img);
        holder.tv_complete_name_ranking = (TextView) views.findViewById(R.id.tv_complete_name_ranking);
        holder.tv_level = (TextView) views.findViewById(R.id.tv_level);
        holder.tv_honor_achievement = (TextView) views.findViewById(R.id.tv_honor_achievement);

        // The path from getPicImg is appended directly to the host string, with no separator
        // added.
        String picImg = "https://kid.school.example" + rankingBean.getData().getRandingList().get(i).getPicImg();
        GlideImageLoader.loadImage(mContext, holder.iv_heard_ranking, picImg);

        holder.tv_name_ranking.setText(rankingBean.getData().getRandingList().get(i).getUserName());
        // The faction must be exactly "red" or "blue". Any other value leaves the badge image as
        // the layout defines it.
        if ("red".equals(rankingBean.getData().getRandingList().get(i).getFaction())) {

            holder.tv_name_honor_ranking.setImageResource(R.drawable.red_team);

        } else if ("blue".equals(rankingBean.getData().getRandingList().get(i).getFaction())) {

            holder.tv_name_honor_ranking.setImageResource(R.drawable.blue_team);
        }
        holder.tv_complete_name_ranking.setText(rankingBean.getData().getRandingList().get(i).getTotal() + "U币");

        // The literal strings "null" and "" are treated the same as a missing colour, giving plain
        // black text.
        if (rankingBean.getData().getRandingList().get(i).getColor() == null ||
                rankingBean.getData().getRandingList().get(i).getColor().equals("null") ||
                rankingBean.getData().getRandingList().get(i).getColor().equals("")) {
            Log.e("色阶没颜色", "      ");
            holder.tv_name_ranking.setTextColor(Color.BLACK);

        } else {


            // The colour string is split on commas and each part is parsed. For example,
            // "#FF0000,#0000FF" yields two colours and goes to NameColorUtils.setTextViewStyles,
            // while "#FF0000" yields one colour and uses setTextColor. Color.parseColor throws
            // IllegalArgumentException on any part it cannot parse.
            String[] split = rankingBean.getData().getRandingList().get(i).getColor().split("[,]");
            int[] color = new int[split.length];
            for (int j = 0; j < split.length; j++) {
                color[j] = Color.parseColor(split[j]);
            }

            if (color.length >= 2) {
                NameColorUtils.setTextViewStyles(color, holder.tv_name_ranking);
            } else {
                holder.tv_name_ranking.setTextColor(color[0]);
            }
        }

        // Level text is set only for a real value. For null, "null" or "", the layout's own text
        // stays.
        if (rankingBean.getData().getRandingList().get(i).getLevelName() != null &&
                !rankingBean.getData().getRandingList().get(i).getLevelName().equals("null") &&
                !rankingBean.getData().getRandingList().get(i).getLevelName().equals("")) {
            holder.tv_level.setText(rankingBean.getData().getRandingList().get(i).getLevelName());
        }

        // This uses the same missing-value test as the colour. When the achievement name is
        // missing, the whole achievement view is removed with GONE instead of being left blank.
        if (rankingBean.getData().getRandingList().get(i).getAchName() != null &&
                !rankingBean.getData().getRandingList().get(i).getAchName().equals("null") &&
                !rankingBean.getData().getRandingList().get(i).getAchName().equals("")) {
            holder.tv_honor_achievement.setText(rankingBean.getData().getRandingList().get(i).getAchName());

            // The achievement text uses the same colour string as the user name, parsed again in
            // the same way.
            if (rankingBean.getData().getRandingList().get(i).getColor() == null ||
                    rankingBean.getData().getRandingList().get(i).getColor().equals("null") ||
                    rankingBean.getData().getRandingList().get(i).getColor().equals("")) {
                Log.e("色阶没颜色", "      ");
                holder.tv_honor_achievement.setTextColor(Color.BLACK);
            } else {
                String[] split = rankingBean.getData().getRandingList().get(i).getColor().split("[,]");
                int[] color = new int[split.length];
                for (int j = 0; j < split.length; j++) {
                    color[j] = Color.parseColor(split[j]);
                }

                if (color.length >= 2) {
                    NameColorUtils.setTextViewStyles(color, holder.tv_honor_achievement);
                } else {
                    holder.tv_honor_achievement.setTextColor(color[0]);

                }
            }
        } else {
            holder.tv_honor_achievement.setVisibility(View.GONE);
        }
        // Positions 0 to 2 replace the number text with the medal drawables one, two and three.
        // INVISIBLE keeps the hidden view's space, so rows stay aligned. Later positions show i +
        // 1, so index 3 shows "4".
        switch (i) {
            case 0:
                holder.tv_ranking.setVisibility(View.INVISIBLE);
                holder.iv_ranking.setVisibility(View.VISIBLE);
                holder.iv_ranking.setImageResource(R.drawable.one);

                break;
            case 1:

                holder.tv_ranking.setVisibility(View.INVISIBLE);
                holder.iv_ranking.setVisibility(View.VISIBLE);
                holder.iv_ranking.setImageResource(R.drawable.two);

                break;
            case 2:

                holder.tv_ranking.setVisibility(View.INVISIBLE);

                holder.iv_ranking.setVisibility(View.VISIBLE);
                holder.iv_ranking.setImageResource(R.drawable.three);


                break;
            default:
                holder.iv_ranking.setVisibility(View.INVISIBLE);
                holder.tv_ranking.setVisibility(View.VISIBLE);
                holder.tv_ranking.setText(String.valueOf(i + 1));
        }


        return views;
    }

    /**
     * Holds the view references for one row and is filled fresh on each getView call.
     */
    class ViewHolder {
        private ImageView iv_ranking;
        private TextView tv_ranking;
        private CircleImageView iv_heard_ranking;
        private TextView tv_name_ranking;
        private ImageView tv_name_honor_ranking;
        private TextView tv_complete_name_ranking;
        private TextView tv_level;
        private TextView tv_honor_achievement;

    }

}
