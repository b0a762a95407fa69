/*
 * Shows the user's class screen, or a not-joined panel with an invite button. On start and on
 * pull-to-refresh it checks connectivity, then asks the presenter to load. The presenter is handed
 * this fragment as its view in initPresenter and replies through the ClazzViewInter methods. Those
 * methods switch between the not-joined panel and the class view and fill in the class name, head
 * count and grade list. showClassGradesInfo also stores the class id and level in SPUtil
 * preferences, which FragmentCommunity reads back. A join code typed into a dialog is passed to
 * the presenter's intoClassByCode.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.VariableView;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.contract.ClazzContract;
import com.example.administrator.crossingschool.entity.NewClazzGradesInfoEntity;
import com.example.administrator.crossingschool.presenter.ClazzPresenter;
import com.example.administrator.crossingschool.ui.activity.myactivity.MyCreditsActivity;
import com.example.administrator.crossingschool.ui.adapter.ClazzAdapter;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;

import java.util.List;

public class FragmentClazz extends BaseFragment<ClazzPresenter> implements ClazzContract.ClazzViewInter {
    @BindView(R.id.btn_invite_join)
    Button btnInviteJoin;
    @BindView(R.id.ll_not_join)
    LinearLayout llNotJoin;
    @BindView(R.id.ll_clazz_info)
    RelativeLayout ll_clazz_info;
    @BindView(R.id.rl_content)
    RecyclerView rlContent;
    @BindView(R.id.iv_notice)
    ImageView ivNotice;
    @BindView(R.id.iv_point_red)
    ImageView ivPointRed;
    @BindView(R.id.tv_clazz_info)
    TextView tvClazzInfo;
    @BindView(R.id.tv_clazz_name)
    TextView tvClazzName;
    @BindView(R.id.easylayout)
    EasyRefreshLayout easylayout;

    /**
     * Null until the first showClassGradesInfo and replaced by a new adapter on each later one, so
     * addClazzmates may only run after that first result.
     */
    private ClazzAdapter clazzAdapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_clazz;
    }

    @Override
    protected void initView() {

    }
    /**
     * Builds the fragment with no arguments; all of its data comes from the presenter.
     */
    public static FragmentClazz newInstance() {
        return new FragmentClazz();
    }
    @Override
    protected ClazzPresenter initPresenter() {
        return new ClazzPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Offline at start, no request is made; only a toast about the poor network is shown.
        if (Utils.isNetworkAvailable(mContext)) {
            presenter.initView();
        } else {
            Toast.makeText(mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        // Pull-to-refresh reloads from the first page; the load-more callback is left empty
        // because loading more is switched off below.
        easylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshing() {
                if (Utils.isNetworkAvailable(mContext)) {
                    // Resets the presenter's page to 0 before reloading, so the refreshed list
                    // starts over instead of continuing from the last page.
                    presenter.setCurrentPage(0);
                    presenter.initView();
                } else {
                    Toast.makeText(mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
                    // No response will come to stop the spinner through showClassGradesInfo, so it
                    // is stopped here.
                    easylayout.refreshComplete();
                }
            }
        });
        // Disables pull-up loading for this list.
        easylayout.setLoadMoreModel(LoadModel.NONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void hideNotJoinView() {
        // Once the user has a class, shows the notice icon and hides the not-joined panel.
        Log.e("TAG", "hideNotJoinView: " );
        ivNotice.setVisibility(View.VISIBLE);
        llNotJoin.setVisibility(View.GONE);
    }

    @Override
    public void showJoinView() {
        // The reverse state: hides the notice icon and shows the invite panel.
        ivNotice.setVisibility(View.GONE);
        llNotJoin.setVisibility(View.VISIBLE);
    }

    @Override
    public void showClassGradesInfo(NewClazzGradesInfoEntity newClazzGradesInfoEntity) {
        // Stops the refresh spinner for both the first load and a pull refresh.
        easylayout.refreshComplete();
        // Saves the class id as "user_clazz" and the level as "user_level". FragmentCommunity
        // treats a "user_clazz" value of 0 or below as not joined.
        SPUtil.putIntExtra(mContext,"user_clazz",newClazzGradesInfoEntity.getData().getClassInfo().getClassId());
        SPUtil.putIntExtra(mContext,"user_level",newClazzGradesInfoEntity.getData().getClassInfo().getLevel());
        NewClazzGradesInfoEntity.classInfoBean classInfo = newClazzGradesInfoEntity.getData().getClassInfo();
        tvClazzName.setText(classInfo.getClassName());
        // Only a stored "yes" counts; a missing value defaults to "no". With 30 students the text
        // reads "已有30名学生", plus the UK-only note for members.
        if (TextUtils.equals(SPUtil.getStringExtra(mContext,"user_ukmember","no"),"yes"))
        {
            tvClazzInfo.setText("已有"+classInfo.getClassSizeReality()+"名学生  该班级为UK学员专属班级");
        }
        else {
            tvClazzInfo.setText("已有"+classInfo.getClassSizeReality()+"名学生");
        }

        // A new adapter is built on each result, so rows added earlier through addClazzmates are
        // dropped on refresh.
        clazzAdapter = new ClazzAdapter(mContext,presenter,newClazzGradesInfoEntity.getData());
        rlContent.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));
        rlContent.setAdapter(clazzAdapter);


    }

    @OnClick({R.id.btn_invite_join, R.id.iv_notice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_invite_join:
                showInputCodeDialog();
                break;
            case R.id.iv_notice:
                // Clears the red dot when the credits screen is opened; isRed can show it again.
                ivPointRed.setVisibility(View.GONE);
                Intent intent = new Intent(mContext, MyCreditsActivity.class);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void refreshComplete() {
        easylayout.refreshComplete();
    }

    /**
     * Only ever shows the red dot, when VariableView.isRed is set; hiding it is left to the notice
     * click.
     */
    public void isRed() {
        if (VariableView. isRed) {
            ivPointRed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("TAG", "onHiddenChanged: "+hidden );
        // Reloads on becoming visible only while the not-joined panel is on screen. isShown also
        // needs the panel's ancestors to be visible. Once the class view is up, switching back to
        // this tab makes no request.
        if (!hidden && llNotJoin.isShown()){
            if (Utils.isNetworkAvailable(mContext)) {
                presenter.initView();
            } else {
                Toast.makeText(mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void addClazzmates(List<NewClazzGradesInfoEntity.userInfoBean> userInfo) {
        clazzAdapter.addData(userInfo);
    }
    /**
     * Opens the join-code dialog. Empty input keeps the dialog open with a toast asking for the
     * code. Any non-empty text, spaces included, is sent to intoClassByCode and closes the dialog.
     */
    private void showInputCodeDialog() {
        View inputView = View.inflate(mContext, R.layout.dialog_input,null);
        final EditText et_code = (EditText)inputView.findViewById(R.id.et_code);
        TextView tv_sure = (TextView)inputView.findViewById(R.id.tv_sure);
        final Dialog dialog = DialogUtil.showDialog(mContext,inputView);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = et_code.getText().toString();
                if (!TextUtils.isEmpty(code)){
                    presenter.intoClassByCode(code);
                    dialog.dismiss();
                }
                else {
                    Toast.makeText(mContext,"请输入班级激活码",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
