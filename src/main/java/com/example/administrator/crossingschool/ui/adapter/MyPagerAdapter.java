/*
 * Pages through a list of class schedule entries, one page each, for a ViewPager. instantiateItem
 * inflates a fresh page, fills it from the entry at that position, adds it to the container and
 * returns the view itself as the page key, so isViewFromObject is an identity check and
 * destroyItem removes exactly that view. The list is kept by reference, so the caller must notify
 * the pager after changing it.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.NewClazzGradesInfoEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.util.Utils;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<NewClazzGradesInfoEntity.classScheduleBean> classSchedule;

    public MyPagerAdapter(Context context, List<NewClazzGradesInfoEntity.classScheduleBean> classSchedule) {
        this.mContext = context;
        this.classSchedule = classSchedule;
    }

    @Override
    public int getCount() {
        return classSchedule.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.item_schedule, null);
        ImageView imageView = view.findViewById(R.id.iv_image);
        TextView textView = view.findViewById(R.id.tv_name);
        TextView textView2 = view.findViewById(R.id.tv_time);
        View viewView = view.findViewById(R.id.tv_view);
        viewView.setVisibility(View.VISIBLE);
        // Drawable alpha runs from 0 to 255, so 100 leaves the overlay about 39% opaque.
        viewView.getBackground().setAlpha(100);
        textView.setVisibility(View.VISIBLE);
        textView2.setVisibility(View.VISIBLE);
        NewClazzGradesInfoEntity.classScheduleBean info = classSchedule.get(position);

        textView.setText(info.getCourseName());
        // Times ending in a midnight clock value are shown as the all-day label instead of a
        // formatted minute time.
        if (info.getShowTime().endsWith("00:00:00")){
            textView2.setText("全天");
        }else {
            textView2.setText(Utils.timeMinute(info.getShowTime()));
        }
        GlideImageLoader.loadRoundCorner(mContext,imageView, R.drawable.loading, "https://media.learning.example" + info.getLogo());


        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
