/*
 * Drives a fixed four-row class page inside a RecyclerView: a teacher row that is kept hidden, the
 * keguan contact row, a weekly schedule pager tied to day tabs, and a classmate list with a "more"
 * footer. Each row's position is also its view type, so the TYPE constants serve both as positions
 * and as layout choices. The class data bean passed to the constructor feeds every row. The
 * classmate row also keeps its own list and a nested adapter, and addData appends further entries
 * to that adapter. The classmate row must be bound before addData is called.
 */
package com.example.administrator.crossingschool.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.NewClazzGradesInfoEntity;
import com.example.administrator.crossingschool.presenter.ClazzPresenter;
import com.example.administrator.crossingschool.ui.activity.ClazzReportActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.GrowthActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.MyHonorActivity;
import com.example.administrator.crossingschool.util.Utils;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with no view holder type parameter, so each bind casts the holder to the class that
 * matches the row position.
 */
public class ClazzAdapter extends RecyclerView.Adapter {

    /**
     * These values are row positions and view types at once, and their order is the top-to-bottom
     * order of the page.
     */
    public static final int TYPE_TEACHER = 0;
    public static final int TYPE_KEGUAN = 1;
    public static final int TYPE_SCHEDULE = 2;
    public static final int TYPE_CLASSMATE = 3;

    /**
     * Class data for the whole page; the contact, schedule and classmate rows read from it, and it
     * is never replaced after construction.
     */
    private NewClazzGradesInfoEntity.ClazzGradesInfoBean entity;
    private Context mContext;
    private ClazzPresenter presenter;
    /**
     * Classmate entries shown in the nested list, with the user's own entry at index 0. Each new
     * ClazzmateAdapter is given this same list.
     */
    private List<NewClazzGradesInfoEntity.userInfoBean> clazzmates;
    /**
     * Nested adapter from the most recent classmate bind; it is null until that row is bound, and
     * addData relies on it.
     */
    private ClazzmateAdapter clazzmateAdapter;

    /**
     * Only stores its arguments; the classmate list starts empty and is filled on the first bind
     * of the classmate row.
     */
    public ClazzAdapter(Context context, ClazzPresenter presenter, NewClazzGradesInfoEntity.ClazzGradesInfoBean mEntity) {
        this.mContext = context;
        this.entity = mEntity;
        this.presenter = presenter;
        clazzmates = new ArrayList<>();
    }

    /**
     * Returning the position gives each of the four rows its own type, so RecyclerView never
     * reuses one row's holder for another row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type outside 0 to 3 returns null; with getItemCount fixed at 4, only 0 to 3 are
        // requested.
        switch (viewType) {
            case TYPE_TEACHER:
                return new TeacherViewHolder(View.inflate(mContext, R.layout.item_clazz_teacher, null));
            case TYPE_KEGUAN:
                return new KeGuanViewHolder(View.inflate(mContext, R.layout.item_clazz_keguan, null));
            case TYPE_SCHEDULE:
                return new ScheduleViewHolder(View.inflate(mContext, R.layout.item_clazz_schedule, null));
            case TYPE_CLASSMATE:
                return new ClazzmateViewHolder(View.inflate(mContext, R.layout.item_clazz_clazzmate, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Switches on position rather than on holder type; the cast below matches only because
        // getItemViewType returns the position.
        switch (position) {
            case TYPE_TEACHER:
                TeacherViewHolder teacherViewHolder = (TeacherViewHolder) holder;
                // The teacher row is bound with all three of its views hidden, so it shows no
                // content.
                teacherViewHolder.rl_teacher.setVisibility(View.GONE);
                teacherViewHolder.rl_teacher_image.setVisibility(View.GONE);
                teacherViewHolder.divider.setVisibility(View.GONE);
                break;
            case TYPE_KEGUAN:
                KeGuanViewHolder keGuanViewHolder = (KeGuanViewHolder) holder;

                // Expects the entity to carry a keguan object; its user name and phone number fill
                // the contact row.
                keGuanViewHolder.tv_name.setText(entity.getKeguan().getUserName());
                keGuanViewHolder.tv_number.setText(entity.getKeguan().getTel());
                break;
            case TYPE_SCHEDULE:
                final ScheduleViewHolder scheduleViewHolder = (ScheduleViewHolder) holder;

                List<NewClazzGradesInfoEntity.classScheduleBean> classSchedule = entity.getClassSchedule();
                final List<NewClazzGradesInfoEntity.classScheduleBean> classScheduleList = new ArrayList<>();

                // Keeps only entries that have both a show time and a week label, dropping nulls
                // and the literal text "null"; for example, entries with weekInfo "Mon", null and
                // "Wed" leave two pages.
                if (classSchedule != null) {
                    for (int i = 0; i < classSchedule.size(); i++) {
                        NewClazzGradesInfoEntity.classScheduleBean data = classSchedule.get(i);
                        if (data.getShowTime() != null && data.getWeekInfo() != null && !"null".equals(data.getShowTime()) && !"null".equals(data.getWeekInfo()))
                            classScheduleList.add(data);
                    }
                }

                // With no usable entries, the else branch hides both the pager frame and the tabs.
                if (classScheduleList.size() > 0) {
                    scheduleViewHolder.flContent.setVisibility(View.VISIBLE);
                    scheduleViewHolder.tabLayout.setVisibility(View.VISIBLE);
                    scheduleViewHolder.viewpager.setPageMargin(Utils.dp2px(mContext, 10));
                    // Keeps up to three pages on each side of the current one alive, so nearby
                    // schedule cards are not rebuilt while swiping.
                    scheduleViewHolder.viewpager.setOffscreenPageLimit(3);

                    final List<String> tabList = new ArrayList<>();

                    // Builds one tab per distinct week label, in order of first appearance; for
                    // example, labels Mon, Mon, Wed give tabs Mon and Wed over three pages.
                    for (int i = 0; i < classScheduleList.size(); i++) {
                        if (!tabList.contains(classScheduleList.get(i).getWeekInfo())) {
                            tabList.add(classScheduleList.get(i).getWeekInfo());
                        }
                    }

                    // Each rebind gives the pager a fresh adapter over this bind's filtered list,
                    // so the pages and the tab lookups use the same indices.
                    final MyPagerAdapter myPagerAdapter = new MyPagerAdapter(mContext, classScheduleList);
                    scheduleViewHolder.viewpager.setAdapter(myPagerAdapter);
                    scheduleViewHolder.viewpager.setPageTransformer(true, new ScaleInTransformer());

                    // A rebind starts from empty tabs and listeners, so nothing is doubled.
                    scheduleViewHolder.tabLayout.clearOnTabSelectedListeners();
                    scheduleViewHolder.viewpager.clearOnPageChangeListeners();
                    scheduleViewHolder.tabLayout.removeAllTabs();
                    for (int i = 0; i < tabList.size(); i++) {
                        scheduleViewHolder.tabLayout.addTab(scheduleViewHolder.tabLayout.newTab().setText(tabList.get(i)));
                    }

                    // Pager to tab: the week label of the selected page picks its tab; with pages
                    // Mon, Mon, Wed, selecting page 2 selects tab 1.
                    scheduleViewHolder.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // indexOf finds the label here because tabList was built from the same
                            // filtered list.
                            int tabPosition = tabList.indexOf(classScheduleList.get(position).getWeekInfo());
                            scheduleViewHolder.tabLayout.getTabAt(tabPosition).select();
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                    // Tab to pager. The listeners are attached after the tabs are added, so
                    // filling the tab bar does not move the pager.
                    scheduleViewHolder.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            // The loop has no break, so the last page with the chosen label wins;
                            // with pages Mon, Mon, Wed, choosing Mon ends on page 1. That page's
                            // tab is already selected, so selecting it again does not call
                            // onTabSelected.
                            for (int j = 0; j < classScheduleList.size(); j++) {
                                if (TextUtils.equals(classScheduleList.get(j).getWeekInfo(), tab.getText().toString()))
                                    scheduleViewHolder.viewpager.setCurrentItem(j);
                            }
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });

                    // Opens on the tab whose label equals Utils.getCurrentWeek(), which moves the
                    // pager through the tab listener; with no match, the tab bar keeps its initial
                    // selection and the pager stays on page 0.
                    for (int i = 0; i < tabList.size(); i++) {
                        if (TextUtils.equals(tabList.get(i), Utils.getCurrentWeek())) {
                            scheduleViewHolder.tabLayout.getTabAt(i).select();
                            break;
                        }
                    }
                } else {
                    scheduleViewHolder.flContent.setVisibility(View.GONE);
                    scheduleViewHolder.tabLayout.setVisibility(View.GONE);
                }
                break;
            case TYPE_CLASSMATE:
                // The user's own entry goes first at index 0, followed by the converted classmate
                // entries.
                // Filled once: a rebind of this row keeps the list, with rows added by "more".
                if (clazzmates.isEmpty()) {
                clazzmates.add(0, entity.getUserInfo());
                clazzmates.addAll(getUserInfoList());
                }
                final ClazzmateViewHolder clazzmateViewHolder = (ClazzmateViewHolder) holder;
                // A new layout manager and a new adapter are built on every bind of this row, both
                // over the same clazzmates list.
                clazzmateViewHolder.rl_clazzmate.setLayoutManager(new LinearLayoutManager(mContext));
                clazzmateAdapter = new ClazzmateAdapter(R.layout.item_clazzmate_info, clazzmates);
                // The footer holds the "more" button; it is inflated fresh on each bind, so the
                // click listener below goes only on the current button.
                View clazzmate_more = View.inflate(mContext, R.layout.clazzmate_more, null);
                Button btn_more = clazzmate_more.findViewById(R.id.btn_more);
                clazzmateAdapter.addFooterView(clazzmate_more);
                clazzmateViewHolder.rl_clazzmate.setAdapter(clazzmateAdapter);

                // Builds the ids to exclude from the "more" request: the user's own id, then each
                // user-list id, joined with commas. For example, own id 7 with users 12 and 15
                // gives "7,12,15". The string comes from the entity alone.
                StringBuilder builder = new StringBuilder("" + entity.getUserInfo().getUserId());
                if (entity.getUserList() != null && !entity.getUserList().isEmpty()) {
                    for (int i = 0; i < entity.getUserList().size(); i++) {
                        builder.append("," + entity.getUserList().get(i).getUserId());
                    }
                }
                final String notId = builder.toString();

                btn_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks the presenter for more classmates of this class, passing the class
                        // id and the exclusion string, both as text.
                        presenter.getUserListInfo("" + entity.getClassInfo().getClassId(), notId);
                    }
                });
                clazzmateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        NewClazzGradesInfoEntity.userInfoBean studentInfo = clazzmates.get(position);
                    }
                });

                // Positions reported by the adapter index straight into clazzmates, the list the
                // adapter shows.
                clazzmateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            case R.id.iv_image:
                                // Tapping the avatar opens the honor page for that classmate's
                                // user id.
                                Intent intent1 = new Intent(mContext, MyHonorActivity.class);
                                intent1.putExtra("userId", clazzmates.get(position).getUserId());
                                mContext.startActivity(intent1);
                                break;
                            case R.id.iv_more:
                                // The more icon opens the growth page for that user, with isShare
                                // passed as the string "true" rather than a boolean.
                                Intent intent = new Intent(mContext, GrowthActivity.class);
                                intent.putExtra("userId", clazzmates.get(position).getUserId());
                                intent.putExtra("isShare", "true");
                                mContext.startActivity(intent);
                                break;
                        }
                    }
                });
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Always four rows, whatever the entity holds; an empty schedule hides its content but
        // keeps its row.
        return 4;
    }

    /**
     * Holder for the teacher row; onBindViewHolder only ever hides its views.
     */
    class TeacherViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rl_teacher;
        TextView rl_teacher_image;
        View divider;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            rl_teacher = itemView.findViewById(R.id.rl_teacher);
            rl_teacher_image = itemView.findViewById(R.id.rl_teacher_image);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    class KeGuanViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_name, tv_number;

        public KeGuanViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_number = itemView.findViewById(R.id.tv_number);
        }
    }

    class ScheduleViewHolder extends RecyclerView.ViewHolder {
        ViewPager viewpager;
        TabLayout tabLayout;
        FrameLayout flContent;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            viewpager = itemView.findViewById(R.id.viewpager);
            tabLayout = itemView.findViewById(R.id.tabLayout);
            flContent = itemView.findViewById(R.id.fl_content);
        }
    }

    class ClazzmateViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rl_clazzmate;
        TextView tvReport;

        public ClazzmateViewHolder(View itemView) {
            super(itemView);
            rl_clazzmate = itemView.findViewById(R.id.rl_clazzmate);

            tvReport = itemView.findViewById(R.id.tv_report);

            // The report link is wired once, when the holder is created, and reads the class id
            // from the adapter's entity at click time.
            tvReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ClazzReportActivity.class);
                    intent.putExtra("classId", entity.getClassInfo().getClassId());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Converts each user-list bean into a user-info bean so that classmates and the user's own
     * entry share one type. It copies hours, picture, rownum, show name, user id and user name.
     * Returns an empty list when the user list is null or empty.
     */
    private List<NewClazzGradesInfoEntity.userInfoBean> getUserInfoList() {
        List<NewClazzGradesInfoEntity.userInfoBean> list = new ArrayList<>();
        if (entity.getUserList() != null && entity.getUserList().size() > 0) {
            for (NewClazzGradesInfoEntity.userListBean bean : entity.getUserList()) {

                NewClazzGradesInfoEntity.userInfoBean userInfoBean = new NewClazzGradesInfoEntity.userInfoBean();
                userInfoBean.setCompleteHours(bean.getCompleteHours());
                userInfoBean.setPicImg(bean.getPicImg());
                userInfoBean.setRownum(bean.getRownum());
                userInfoBean.setShowName(bean.getShowName());
                userInfoBean.setUserId(bean.getUserId());
                userInfoBean.setUserName(bean.getUserName());
                list.add(userInfoBean);
            }
        }

        return list;
    }

    /**
     * Appends entries to the classmate adapter from the latest bind; throws NullPointerException
     * if the classmate row has not been bound yet.
     */
    public void addData(List<NewClazzGradesInfoEntity.userInfoBean> data) {
        clazzmateAdapter.addData(data);
    }
}
