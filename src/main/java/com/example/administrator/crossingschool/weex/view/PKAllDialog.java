/*
 * Shows the full result of a red-versus-blue match: the winner or a title, each team's member
 * list, and each team's header row. init() inflates the layout, and play() fills it when a result
 * bean was given. Scroll listeners link the two member lists, so moving one keeps both at the same
 * first position and offset. Tapping the close image cancels the dialog through onClick.
 */
package com.example.administrator.crossingschool.weex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.Utils.NameColorUtils;
import com.example.administrator.crossingschool.my.AllPKEntity;
import com.example.administrator.crossingschool.weex.Adapter.RedPKListAdapter;
import com.example.administrator.crossingschool.weex.Adapter.WeexTitleStartsAdapter;

public class PKAllDialog extends Dialog implements View.OnClickListener {
    private ImageView dialog_pre_entry_close;
    private ListView dialog_pk_all_red_listview;
    private TextView dialog_pk_all_team_test;

    private ListView dialog_pk_all_blue_listview;
    private RecyclerView red_team_starts;
    private RecyclerView blue_team_starts;
    private ImageView dialog_pk_all_team;
    private Dialog dialog;
    /**
     * Set only by the constructor that takes a result; the other constructors leave it null, and
     * in that case play() never runs.
     */
    private Context mContext;
    /**
     * Match result; when it is null, init() leaves the layout empty.
     */
    private AllPKEntity.AllPKBean allPKBean;

    /**
     * userId, liveId and kpointId are not stored, and allPKBean stays null, so this constructor
     * shows an empty layout.
     */
    public PKAllDialog(Context context, int userId, int liveId, int kpointId) {
        super(context);
        init();

    }

    public PKAllDialog(Context context, AllPKEntity.AllPKBean allPKBean) {
        super(context);
        mContext=context;
        this.allPKBean=allPKBean;
        init();
    }

    protected PKAllDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public void init(){
        setContentView(R.layout.dialog_pk_all);
        dialog_pk_all_red_listview = (ListView) findViewById(R.id.dialog_pk_all_red_listview);
        dialog_pk_all_blue_listview = (ListView) findViewById(R.id.dialog_pk_all_blue_listview);
        dialog_pre_entry_close = (ImageView) findViewById(R.id.dialog_pre_entry_close);
        dialog_pre_entry_close.setOnClickListener(this);
        red_team_starts = (RecyclerView) findViewById(R.id.red_team_starts);
        blue_team_starts = (RecyclerView) findViewById(R.id.blue_team_starts);
        dialog_pk_all_team = (ImageView) findViewById(R.id.dialog_pk_all_team);
        dialog_pk_all_team_test = (TextView) findViewById(R.id.dialog_pk_all_team_test);
        // Only the constructor that takes the results has something to show.
        if (allPKBean != null) {
            play();
        }


    }
    public void play(){
        // A non-null winner shows the outcome image: "red" and "blue" pick their own drawables and
        // any other string picks the third. The title text is changed only when there is no
        // winner.
        if (allPKBean.getWin()!=null){
            dialog_pk_all_team.setVisibility(View.VISIBLE);
            if ("red".equals(allPKBean.getWin())){
                dialog_pk_all_team.setImageResource(R.drawable.bifen_win_red);
            }else if ("blue".equals(allPKBean.getWin())){
                dialog_pk_all_team.setImageResource(R.drawable.bifen_win_blue);
            }else{
                dialog_pk_all_team.setImageResource(R.drawable.bifen_win_ping);
            }

        }else{
            dialog_pk_all_team.setVisibility(View.GONE);
            if (allPKBean.getTitle()!=null){
                dialog_pk_all_team_test.setVisibility(View.VISIBLE);
                dialog_pk_all_team_test.setText(allPKBean.getTitle());
            }else{
                dialog_pk_all_team_test.setVisibility(View.GONE);
            }
        }
        // Red is passed as listView1 and blue as listView2. Blue's onScroll therefore applies the
        // 7-pixel tolerance, while red's onScroll syncs on every scroll callback.
        setListViewOnTouchAndScrollListener(dialog_pk_all_red_listview,dialog_pk_all_blue_listview);
        // Both member lists use the same adapter class; only the list of users differs.
        RedPKListAdapter redPKListAdapter = new RedPKListAdapter(mContext, allPKBean.getRedUsers());
        dialog_pk_all_red_listview.setAdapter(redPKListAdapter);
        RedPKListAdapter blueeamPKListAdapter = new RedPKListAdapter(mContext, allPKBean.getBlueUsers());
        dialog_pk_all_blue_listview.setAdapter(blueeamPKListAdapter);
        //红方队伍
        WeexTitleStartsAdapter redStartsAdapter = MainUtils.setStartAdapter(allPKBean.getRedTeam(), mContext, NameColorUtils.getYoung(), true);
        // Each RecyclerView gets its own LayoutManager because one manager cannot be attached to
        // two RecyclerViews. The horizontal orientation makes each team row scroll sideways.
        LinearLayoutManager stackFromEnd = new LinearLayoutManager(mContext);
        stackFromEnd.setOrientation(LinearLayoutManager.HORIZONTAL);
        red_team_starts.setLayoutManager(stackFromEnd);
        red_team_starts.setAdapter(redStartsAdapter);
        //蓝方队伍
        WeexTitleStartsAdapter blueStartsAdapter =  MainUtils.setStartAdapter(allPKBean.getBlueTeam(), mContext, NameColorUtils.getYoung(), true);
        LinearLayoutManager stackFromEnd2 = new LinearLayoutManager(mContext);
        stackFromEnd2.setOrientation(LinearLayoutManager.HORIZONTAL);
        blue_team_starts.setLayoutManager(stackFromEnd2);
        blue_team_starts.setAdapter(blueStartsAdapter);
    }

    /**
     * 同步两个列表的滚动位置
     * @param listView1 第二列表
     * @param listView2 第一列表
     */
    public void setListViewOnTouchAndScrollListener(final ListView listView1, final ListView listView2) {
        // 第一列表滚动监听事件
        listView2.setOnScrollListener(new AbsListView.OnScrollListener() {

            // When the list goes idle or a drag starts, this copies the list's first visible
            // position and top offset to listView1, but only when the offsets differ. If listView1
            // has no rows, its top counts as 0.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当第一列表的视图显示完成或滚动停止时执行
                if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    View subView = view.getChildAt(0);

                    if (subView != null) {
                        // 获取top值
                        final int top = subView.getTop();

                        // 获取第二列表的top值，第二列表可能没有子视图
                        View subView2 = listView1.getChildAt(0);
                        int top2 = subView2 != null ? subView2.getTop() : 0;
                        int position = view.getFirstVisiblePosition();
                        if (top != top2) {
                            // 如果top的值不相等，说明效果未完成统一，需要同步
                            listView1.setSelectionFromTop(position, top);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Syncs only when the two top offsets are at least 7 pixels apart, which ignores
                // tiny drifts. For example, top -30 with top2 -15 gives -22 >= -30, so both lists
                // move to (firstVisibleItem, -30). Top -20 with top2 -15 meets neither condition,
                // so nothing moves.
                View subView = view.getChildAt(0);
                if (subView != null) {
                    // 获取top值
                    final int top = subView.getTop();
                    int top2;
                    // 获取第二列表的top值，因为getChildAt(0)有可能为空，所以进行判断赋值
                    if (listView1.getChildCount() > 0) {
                        top2 = listView1.getChildAt(0).getTop();
                    } else {
                        top2 = 0;
                    }
                    // 如果top值不相等，说明效果未完成统一，需要同步
                    if (top2 - 7 >= top || top >= top2 + 7) {
                        listView1.setSelectionFromTop(firstVisibleItem, top);
                        listView2.setSelectionFromTop(firstVisibleItem, top);
                    }
                }

            }
        });
        // 第二列表滚动监听事件
        listView1.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当第二列表的视图显示完成或滚动停止时执行
                if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    // Same check as listView2's state listener, except that both lists are
                    // repositioned when the offsets differ.
                    View subView = view.getChildAt(0);

                    if (subView != null) {
                        // 获取top值
                        final int top = subView.getTop();

                        int top2;
                        if (listView2.getChildCount() > 0) {
                            top2 = listView2.getChildAt(0).getTop();
                        } else {
                            top2 = 0;
                        }
                        int position = view.getFirstVisiblePosition();
                        // 如果top值不相等，说明需要同步
                        if (top != top2) {
                            listView1.setSelectionFromTop(position, top);
                            listView2.setSelectionFromTop(position, top);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Unlike listView2's onScroll, this has no tolerance: every scroll event on
                // listView1 that has a visible row pushes its position and offset to both lists.
                View subView = view.getChildAt(0);
                if (subView != null) {
                    // 获取top值
                    final int top = subView.getTop();
                    // 把top值传给第二列表

                    listView1.setSelectionFromTop(firstVisibleItem, top);
                    // 把top值传给第一列表
                    listView2.setSelectionFromTop(firstVisibleItem, top);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the close image is registered with this listener. cancel() also runs any cancel
        // listener given to the protected constructor.
        switch (view.getId()){
            case R.id.dialog_pre_entry_close:
                cancel();
        }
    }

}
