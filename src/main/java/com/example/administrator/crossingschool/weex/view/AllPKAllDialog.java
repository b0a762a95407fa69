/*
 * Shows a dialog comparing two teams from one AllPKBean: a result image or title, two side-by-side
 * player lists, and a horizontal star row for each team. The public constructor stores the bean
 * and then calls init, so the bean is set before init inflates the layout, binds the views and
 * calls play to fill them. An OnShowListener reads the content view's size once the window is
 * shown and then rotates that content through setRotation. Scroll listeners on the two lists keep
 * their rows vertically aligned.
 */
package com.example.administrator.crossingschool.weex.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.Window;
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

import java.util.ArrayList;

public class AllPKAllDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ListView dialog_pk_all_red_listview,dialog_pk_all_blue_listview;
    private ImageView dialog_pre_entry_close;
    private RecyclerView red_team_starts,blue_team_starts;
    private AllPKEntity.AllPKBean allPKBean;
    private ImageView dialog_pk_all_team;
    private TextView dialog_pk_all_team_test;
    public AllPKAllDialog(Context context, AllPKEntity.AllPKBean allPKBean) {
        super(context);
        this.mContext = context;
        this.allPKBean = allPKBean;

        init();
    }

    protected AllPKAllDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * 初始化UI事件
     * */
    public void init(){
        setContentView(R.layout.dialog_pk_all);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Window window = getWindow();
                if (window == null) {
                    return;
                }
                // The size is read inside onShow because the content view has no laid-out size
                // before the dialog is shown. Its height goes into mBeginDialogWidth and its width
                // into mBeginDialogHeight, and setRotation uses these stored values as they are.
                mContent = window.findViewById(android.R.id.content);
                mBeginDialogWidth = mContent.getHeight();
                mBeginDialogHeight = mContent.getWidth();

                // 默认横屏显示
                setRotation(1);
            }
        });
        dialog_pk_all_red_listview = findViewById(R.id.dialog_pk_all_red_listview);
        dialog_pk_all_blue_listview = findViewById(R.id.dialog_pk_all_blue_listview);
        dialog_pre_entry_close = findViewById(R.id.dialog_pre_entry_close);
        dialog_pre_entry_close.setOnClickListener(this);
        red_team_starts = findViewById(R.id.red_team_starts);
        blue_team_starts = findViewById(R.id.blue_team_starts);
        dialog_pk_all_team = findViewById(R.id.dialog_pk_all_team);
        dialog_pk_all_team_test = findViewById(R.id.dialog_pk_all_team_test);
        play();

    }




    /**
     * Stays null until onShow assigns it, and setRotation does nothing while it is null.
     */
    private View mContent;
    private int mBeginDialogWidth;
    private int mBeginDialogHeight;

    /**
     * Makes the first rotation instant (duration 0) and every later one take 200 ms; it turns
     * false only when an animation ends.
     */
    protected boolean isFirstCreateDialog = true;
    /** 设置为横屏显示/竖屏显示的入口 */
    public void setRotation(int rotation) {
        Window window = getWindow();
        if (window == null) {
            Log.e("TAG", "setRotation: window = null");
            return;
        }
        if (mContent == null) {
            return;
        }
        int newDialogWidth;
        int newDialogHeight;
        int dy = 0;
        int dx = 0;

        // Example: with mBeginDialogWidth 600 and mBeginDialogHeight 400, the new width is 580 and
        // the new height 380, so dx = (380-580)/2 = -100 and dy = 100. These offsets re-centre the
        // box after it turns.
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) { // 横屏显示
            newDialogWidth = mBeginDialogWidth - 20;
            newDialogHeight = mBeginDialogHeight - 20;
            dx = (newDialogHeight - newDialogWidth) / 2;
            dy = (newDialogWidth - newDialogHeight) / 2;
            // The window takes the swapped pair plus fixed margins: in the example above, 460 by
            // 680.
            window.setLayout(newDialogHeight + 80, newDialogWidth + 100);
        } else { // 竖屏
            newDialogWidth = mBeginDialogWidth;
            newDialogHeight = mBeginDialogHeight - dp2px(24);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so in portrait the window sizes to its
            // content. dx and dy stay 0, so the content does not shift.
            window.setLayout(-2, -2);
        }
        //还原
        mContent.getLayoutParams().width = newDialogWidth;
        mContent.getLayoutParams().height = newDialogHeight;
        mContent.setLayoutParams(mContent.getLayoutParams());
        //旋转
        final int duration = isFirstCreateDialog ? 0 : 200;
        // The angle is 90 times the rotation constant: 0 gives 0 degrees, 1 gives 90 and 3 gives
        // 270.
        mContent.animate().rotation(90 * rotation).translationX(dx).translationY(dy).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isFirstCreateDialog = false;
            }
        });
    }
    public void play(){
        // A non-null win picks a red, blue or tie image, and any value other than "red" or "blue"
        // counts as a tie. The title text is only examined when win is null, so in the other case
        // it keeps its layout visibility.
        if (allPKBean.getWin() != null){
            dialog_pk_all_team.setVisibility(View.VISIBLE);
            if ("red".equals(allPKBean.getWin())){
                dialog_pk_all_team.setImageResource(R.drawable.bifen_win_red);
            }else if ("blue".equals(allPKBean.getWin())){
                dialog_pk_all_team.setImageResource(R.drawable.bifen_win_blue);
            }else {
                dialog_pk_all_team.setImageResource(R.drawable.bifen_win_ping);
            }
        }else {
            dialog_pk_all_team.setVisibility(View.GONE);
            if (allPKBean.getTitle() != null){
                dialog_pk_all_team_test.setVisibility(View.VISIBLE);
                dialog_pk_all_team_test.setText(allPKBean.getTitle());
            }else {
                dialog_pk_all_team_test.setVisibility(View.GONE);
            }
        }
        // The sync listeners are attached before the adapters are set, so they are already in
        // place when the first rows are laid out.
        setListViewOnTouchAndScrollListener(dialog_pk_all_red_listview,dialog_pk_all_blue_listview);
        RedPKListAdapter RedPKListAdapter = new RedPKListAdapter(mContext,allPKBean.getRedUsers());
        dialog_pk_all_red_listview.setAdapter(RedPKListAdapter);
        // Both teams use the same adapter class; only the user list passed in differs.
        RedPKListAdapter RedPKListAdapter1 = new RedPKListAdapter(mContext,allPKBean.getBlueUsers());
        dialog_pk_all_blue_listview.setAdapter(RedPKListAdapter1);

        WeexTitleStartsAdapter weexTitleStartsAdapter = MainUtils.setStartAdapter(allPKBean.getRedTeam(),mContext, NameColorUtils.getYoung(),true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        red_team_starts.setLayoutManager(layoutManager);
        red_team_starts.setAdapter(weexTitleStartsAdapter);

        new ArrayList<>();

        // This mirrors the red row above; the two calls differ only in the team list and the final
        // boolean argument.
        WeexTitleStartsAdapter weexTitleStartsAdapter1= MainUtils.setStartAdapter(allPKBean.getBlueTeam(),mContext, NameColorUtils.getYoung(),false);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        blue_team_starts.setLayoutManager(layoutManager1);
        blue_team_starts.setAdapter(weexTitleStartsAdapter1);
    }

    /**
     * one is treated as the left list and two as the right list. Scrolling the right list drags
     * the left list to match, and scrolling the left list re-positions both lists.
     */
    public void setListViewOnTouchAndScrollListener(ListView one,ListView two){
        final ListView lv_leff=one;
        final ListView lv_right=two;
        lv_right.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch(scrollState){
                    case SCROLL_STATE_IDLE:
                    // IDLE and TOUCH_SCROLL share this block and then fall through to default. A
                    // fling state does nothing here, so alignment during a fling relies on
                    // onScroll.
                    case SCROLL_STATE_TOUCH_SCROLL:
                    {
                        View c = view.getChildAt(0);
                        if(c!=null){
                            int Top = c.getTop();
                            int firstVisiblePosition = lv_leff.getChildAt(0) != null ? lv_leff.getChildAt(0).getTop() : 0;
                            int firstVisiblePosition1 = view.getFirstVisiblePosition();
                            // firstVisiblePosition actually holds the left list's first-row top in
                            // pixels. When it differs from the right list's top, only the left
                            // list moves, to the right list's first visible item and offset.
                            if(Top!=firstVisiblePosition){
                                lv_leff.setSelectionFromTop(firstVisiblePosition1,Top);
                            }
                        }
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View c = view.getChildAt(0);
                if(c!=null){
                    int Top = c.getTop();
                    int fv=0;
                    // fv stays 0 when the left list has no rows.
                    if(lv_leff.getChildCount()>0){
                        fv=lv_leff.getChildAt(0).getTop();
                    }
                    // This is a tolerance of 7 pixels. Example: with fv 0 and Top -10, 0-7 >= -10
                    // holds, so both lists snap; with Top -5, neither test holds and nothing
                    // moves.
                    if((fv-7>=Top)||Top>=fv+7){
                        lv_leff.setSelectionFromTop(firstVisibleItem,Top);
                        // The right list is re-set to the same item and offset it already shows,
                        // which pins both lists to one value.
                        lv_right.setSelectionFromTop(firstVisibleItem, Top);
                    }
                }
            }


        });

        lv_leff.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch(scrollState){
                    case SCROLL_STATE_IDLE:
                    case SCROLL_STATE_TOUCH_SCROLL:{
                        View c = view.getChildAt(0);
                        if(c!=null){
                            int mTop = c.getTop();
                            int mTop1=0;
                            if(lv_right.getChildCount()>0)
                                mTop1 = lv_right.getChildAt(0).getTop();

                            int fistVisablePosition = view.getFirstVisiblePosition();
                            // Unlike the right list's idle handler, this one re-positions both
                            // lists whenever the first-row tops differ at all.
                            if(mTop!=mTop1){
                                lv_leff.setSelectionFromTop(fistVisablePosition,mTop);
                                lv_right.setSelectionFromTop(fistVisablePosition, mTop);
                            }
                        }
                    }
                    default:
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View c = view.getChildAt(0);
                if(c!=null){
                    int Top = c.getTop();
                    // This path has no tolerance check: every scroll callback on the left list
                    // forces both lists to its first item and top offset.
                    lv_leff.setSelectionFromTop(firstVisibleItem,Top);
                    lv_right.setSelectionFromTop(firstVisibleItem, Top);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Only the close image registers this listener. cancel() dismisses the dialog and triggers
        // any cancel listener.
        if (v.getId() == R.id.dialog_pre_entry_close){
            cancel();
        }
    }
    private int dp2px(int dp){
        // Adding 0.5 before the int cast rounds to the nearest pixel: 24 dp at density 2.0 gives
        // 48.5, which becomes 48, and at density 1.5 gives 36.5, which becomes 36.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
