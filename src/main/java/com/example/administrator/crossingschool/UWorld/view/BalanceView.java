/*
 * Builds the coin balance header in code and fixes its look once, when it is created. The
 * (Context, int, boolean) constructor stores the mode values and then calls initView. initView
 * inflates the layout, shows or hides areas by type and displayU, and sets the click handlers for
 * back, the egg picture and the rule question mark. Only that constructor calls initView, so the
 * child views are looked up only on that path. Callers then push balances through the two setters,
 * and must call setTripId before the egg picture is tapped, because toWebActviity reads tripId at
 * click time.
 */
package com.example.administrator.crossingschool.UWorld.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.UWorld.Dialog.UWorldRuleDialog;
import com.example.administrator.crossingschool.UWorld.WebActivity;

/**
 * UWorld余额View
 * 地动仪的余额view,里面包含彩蛋UView和UHome跳转
 */
public class BalanceView extends RelativeLayout {

    private Context mContext;
    private RelativeLayout u_green; // 班级页面：公益币整块区域
    private ImageView u_home;
    private ImageView u_back;
    private TextView u_green_balance;
    private TextView u_yellow_balance;
    private RelativeLayout u_yellow; // 家长页面:梦想币整块区域
    /**
     * Display mode read once in initView: 0 hides nothing, and 1 to 3 hide more areas in turn. Any
     * other value also hides nothing.
     */
    private int type = 0;
    /**
     * Unboxed in initView, so it has to be set before that call. The int/boolean constructor
     * always sets it.
     */
    private Boolean displayU;
    private String tripId; // 当前被点击的游学，查看规则需要此数据

    public BalanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BalanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BalanceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The fields must be assigned before initView, since it reads type and displayU at once.
     */
    public BalanceView(Context context, int types, boolean displayU2) {
        super(context);
        //初始化加载布局文件
        this.mContext = context;
        this.type = types;
        this.displayU = displayU2;
        initView();
    }

    private ImageView pictures_img; //彩蛋图片
    private ImageView imageView; //问号
    private UWorldRuleDialog dialog;

    public void initView() {
        //找到布局控件
        LayoutInflater.from(mContext).inflate(R.layout.u_public_layout_u, this, true);

        u_green = findViewById(R.id.u_green);

        u_home = findViewById(R.id.u_home);
        u_back = findViewById(R.id.u_back);
        u_green_balance = findViewById(R.id.u_green_balance);
        u_yellow_balance = findViewById(R.id.u_yellow_balance);
        u_yellow = findViewById(R.id.u_yellow);
        pictures_img = findViewById(R.id.pictures_img);
        imageView = findViewById(R.id.button11223344);


        //传入一个显示公益币的Boolean值
        if (displayU) {
            u_green.setVisibility(VISIBLE);
        } else {
            u_green.setVisibility(GONE);
        }


        // Type 1 hides the home icon. Type 2 also hides the egg picture. Type 3 also hides the
        // yellow area and the question mark, which leaves only the back button and, if displayU is
        // set, the green area.
        if (type != 0) {
            //隐藏一个View
            if (type == 1) {
                u_home.setVisibility(View.GONE);
            } else if (type == 2) {
                u_home.setVisibility(View.GONE);
                pictures_img.setVisibility(View.GONE);
            } else if (type == 3) {
                u_home.setVisibility(View.GONE);
                u_yellow.setVisibility(View.GONE);
                pictures_img.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            }
        }

        pictures_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toWebActviity();
            }
        });

        //返回退出当前Activity
        u_back.setOnClickListener(new OnClickListener() {
            // Casts the context to Activity, so the view must be built with an Activity context or
            // a tap throws ClassCastException.
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });

        //点击触发弹窗规则view
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and stored in the field, so the close button
                // dismisses the latest one. Clicks on any other id inside the dialog do nothing
                // here.
                dialog = new UWorldRuleDialog(mContext, new UWorldRuleDialog.LeaveMyDialogListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.dialog_close) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * 传入后台返回的公益币
     *
     * @param gold
     */
    public void setGreenBalance(int gold) {
        // Appending an empty string turns the int into text. Passing the int to setText directly
        // would be read as a string resource id.
        u_green_balance.setText(gold + "");
    }

    /**
     * 传入后台返回的梦想币
     *
     * @param diamond
     */
    public void setYellowBalance(int diamond) {
        u_yellow_balance.setText(diamond + "");
    }

    public void toWebActviity() {
        Intent intent = new Intent(mContext, WebActivity.class);
        // Sends whatever setTripId last stored, which is null if it was never called.
        intent.putExtra("tripId", tripId);
        mContext.startActivity(intent);
    }

    public void setTripId(String tripId){
        this.tripId = tripId;
    }
 }
