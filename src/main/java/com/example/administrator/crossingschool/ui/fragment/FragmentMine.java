/*
 * Drives the "mine" tab: shows the signed-in user's profile, membership buttons, honor marker and
 * team badge, and routes taps to the related screens. MinePresenter loads the data and calls back
 * into getUserInfo, showXuFeiVip and confirmUserInfo. The profile is fetched again on every resume
 * and whenever the tab is shown again. getUserInfo also caches upload limits, class and level in
 * shared preferences. Credits, honors and growth open only for members. Logout clears stored login
 * data but keeps the phone number and agreement. Feedback opens a WeChat customer-service chat
 * after a version check and a confirmation. EventBus messages toggle the honor dot and the host's
 * news marker.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.Utils.NameColorUtils;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.contract.MineContract;
import com.example.administrator.crossingschool.entity.NewmPerfectInfoEntity;
import com.example.administrator.crossingschool.entity.XuFeiVipEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.presenter.MinePresenter;
import com.example.administrator.crossingschool.ui.activity.LoginActivity;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.activity.MemberActivity;
import com.example.administrator.crossingschool.ui.activity.ShareUserHomeActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.AboutActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.GrowthActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.InvitationActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.MyCreditsActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.MyHonorActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.MyOrdersActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.NewsActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.PersonalCenterActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.ScanTestActivity;
import com.example.administrator.crossingschool.ui.activity.myactivity.SettingActivity;
import com.example.administrator.crossingschool.ui.weight.CircleImageView;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.EventBusMsg;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.util.levelUtil;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 我的
 */
public class FragmentMine extends BaseFragment<MinePresenter> implements MineContract.MineViewInter {
    @BindView(R.id.mine_header)
    CircleImageView mineHeader;
    @BindView(R.id.mine_clazz)
    TextView mineClazz;
    @BindView(R.id.mine_name)
    TextView mineName;
    @BindView(R.id.mine_age)
    TextView mineAge;
    @BindView(R.id.mine_credit)
    TextView mine_credit;
    @BindView(R.id.login_text_sign)
    TextView loginTextSign;
    @BindView(R.id.tv_level_name)
    TextView tvLevelName;
    @BindView(R.id.iv_honor_point)
    ImageView ivHonorPoint;
    @BindView(R.id.iv_news_point)
    ImageView ivNewsPoint;
    @BindView(R.id.tv_continue_member)
    TextView tvContinueMember;
    @BindView(R.id.tv_join_member)
    TextView tvJoinMember;
    @BindView(R.id.team_img)
    ImageView teamImg;
    /**
     * Created once in onCreate and reused by every navigation tap. Only the target class is reset
     * each time, so extras added for one screen, such as userId, stay on it for later launches.
     */
    private Intent intent;
    private int userId;
    /**
     * Set from the profile in getUserInfo. When true, the visibility of the membership buttons is
     * left to the presenter's member-status request.
     */
    private Boolean beforeBuyMember;
    /**
     * Filled by confirmUserInfo, with a placeholder text when the server sends no member name.
     */
    String memeberName;
    private Dialog dialog;
    /**
     * Membership flag from the last profile, compared against "yes" and "no". It is null until the
     * first profile arrives, so member-only entries show the activation dialog until then.
     */
    private String hasMember;
    NewmPerfectInfoEntity userInfoBean;
    @BindView(R.id.tv_level)
    TextView tvLevel;

    /**
     * App id passed to WXAPIFactory in jumpToWechat; corpId and url below go into the
     * customer-service request.
     */
    private static final String appid = "YOUR_WECHAT_APP_ID";
    private static final String corpId = "YOUR_CORP_ID";//基础信息/企业ID
    private static final String url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";//自定义客服链接

    public static FragmentMine newInstance() {
        FragmentMine fragmentSchool = new FragmentMine();
        return fragmentSchool;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than on each tap, so onViewClicked shares one Intent across all its
        // navigation cases.
        intent = new Intent();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine;
    }

    public FragmentMine() {
    }

    @Override
    protected MinePresenter initPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers for the EventBusMsg events handled in onEvent; userId comes from shared
        // preferences, or 0 when none is stored.
        EventBus.getDefault().register(this);
        userId = SPUtil.getIntExtra(mContext, "user_id", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the profile again on every resume, so changes made in screens opened from here
        // show on return; the result arrives in getUserInfo.
        presenter.getUserInfo(userId);
    }

    @OnClick({R.id.mine_header, R.id.mine_honor, R.id.mine_order, R.id.mine_growth, R.id.mine_news, R.id.mine_setting, R.id.mine_test, R.id.login_text_sign, R.id.mine_feedback,
            R.id.tv_join_member, R.id.tv_continue_member, R.id.mine_credit, R.id.mine_about, R.id.mine_invitation, R.id.mine_feeds})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mine_feeds:
                // Opens the user's own feed page and passes the id as a string.
                ShareUserHomeActivity.startCalling(getContext(), String.valueOf(userId));

                break;
            case R.id.mine_header:
                intent.setClass(mContext, PersonalCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_about:
                intent.setClass(mContext, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_credit:
                // Credits, honors and growth open only when hasMember equals "yes". Any other
                // value, including null, shows the activation dialog.
                if (TextUtils.equals(hasMember, "yes")) {
                    intent.setClass(mContext, MyCreditsActivity.class);
                    startActivity(intent);
                } else {
                    DialogUtil.showSingleButtonDialog(mContext, null,"激活会员","确定",null);
                }
                break;
            case R.id.mine_invitation:
                intent.setClass(mContext, InvitationActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_honor:
                if (TextUtils.equals(hasMember, "yes")) {
                    intent.setClass(mContext, MyHonorActivity.class);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                } else {
                    DialogUtil.showSingleButtonDialog(mContext, null,"激活会员","确定",null);
                }
                break;
            case R.id.mine_news:
                intent.setClass(mContext, NewsActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_setting:
                intent.setClass(mContext, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_order:
                intent.setClass(mContext, MyOrdersActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_feedback:
                jumpToWechat();
                break;

            case R.id.mine_growth:
                if (TextUtils.equals(hasMember, "yes")) {
                    intent.setClass(mContext, GrowthActivity.class);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                } else {
                    DialogUtil.showSingleButtonDialog(mContext, null,"激活会员","确定",null);
                }
                break;
            case R.id.mine_test:
                intent.setClass(mContext, ScanTestActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_join_member:
                intent.setClass(mContext, MemberActivity.class);
                intent.putExtra("TYPE", "member");
                startActivity(intent);
                break;
            case R.id.tv_continue_member:
                // Renewal goes through the presenter, and its answer arrives in confirmUserInfo.
                presenter.confirmUserInfo(userId);
                break;
            case R.id.login_text_sign:
                dialog = DialogUtil.showDoubleButtonDialog(mContext, "退出登录", "确定要退出登录吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 清空登录信息但保留手机号（和已同意的协议）
                        String mobile = SPUtil.getStringExtra(mContext, "user_mobile", "");
                        int agreement = SPUtil.getIntExtra(mContext, "agreement", 0);
                        // Clears the stored login data; the two values read just above are written
                        // back right after.
                        SPUtil.exit(mContext);
                        SPUtil.putStringExtra(mContext, "user_mobile", mobile);
                        SPUtil.putIntExtra(mContext, "agreement", agreement);
                        // A fresh local Intent rather than the shared field, so LoginActivity
                        // starts without extras left over from earlier taps.
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                        closeDialog();
                        // Resets MainUtils.isStart and finishes the host, which this cast requires
                        // to be MainActivity, so the logged-in screen does not stay on the back
                        // stack.
                        MainUtils.isStart = false;
                        ((MainActivity) mContext).finish();
                    }
                });
                break;
        }
    }

    @Override
    public void getUserInfo(NewmPerfectInfoEntity userInfoBean) {
        // Upload limits, class id and level go to shared preferences. Integer.valueOf throws if
        // the server sends a non-numeric upload time.
        SPUtil.putStringExtra(mContext, "isupload_video", userInfoBean.getData().getIsUploadVideo());
        SPUtil.putIntExtra(mContext, "upload_time_max", Integer.valueOf(userInfoBean.getData().getUploadVideoTime()));
        SPUtil.putIntExtra(mContext, "upload_time_min", Integer.valueOf(userInfoBean.getData().getUploadVideoMinTime()));
        SPUtil.putIntExtra(mContext, "user_clazz", userInfoBean.getData().getClassGradesId());
        this.userInfoBean = userInfoBean;
        // The relative avatar path is prefixed with the app host; head_2 is used while it loads or
        // if it fails.
        GlideImageLoader.loadImage(mContext, mineHeader, R.drawable.head_2, "https://app.example" + userInfoBean.getData().getPicImg());
        mineName.setText(userInfoBean.getData().getUserName());
        SPUtil.putIntExtra(mContext, "user_level", userInfoBean.getData().getLevel());
        tvLevel.setText(NameColorUtils.getGradeName());
        hasMember = userInfoBean.getData().getHasMember();
        String schoolName = levelUtil.live ? "U币" : "学分";
        mine_credit.setText("我的" + schoolName);

        // The assignment inside the condition stores the flag and tests it in one step. When
        // false, a non-member sees only the join button and a member sees neither button.
        if (beforeBuyMember = userInfoBean.getData().isBeforeBuyMember()) {
            presenter.getMemberStatue(userId);
        } else {
            if (hasMember.equals("no")) {
                tvContinueMember.setVisibility(View.GONE);
                tvJoinMember.setVisibility(View.VISIBLE);
            } else {
                tvJoinMember.setVisibility(View.GONE);
                tvContinueMember.setVisibility(View.GONE);
            }
        }
        tvLevelName.setText(userInfoBean.getData().getLevelName());
        // The honor dot ends up invisible in both branches; only the host's marker differs:
        // addNews when the user has an achievement, clearNews otherwise.
        if (userInfoBean.getData().isHasAch()) {
            ivHonorPoint.setVisibility(View.INVISIBLE);
            ((MainActivity) mContext).addNews();
        } else {
            ivHonorPoint.setVisibility(View.INVISIBLE);
            ((MainActivity) mContext).clearNews();
        }
        // A faction of "blue" or "red" shows the matching team badge; any other value, an empty
        // string or null hides it.
        if (userInfoBean.getData().getFaction() != null && !userInfoBean.getData().getFaction().isEmpty()){
            if(userInfoBean.getData().getFaction().equals("blue")){
                teamImg.setVisibility(View.VISIBLE);
                teamImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.blue_team));
            }else if(userInfoBean.getData().getFaction().equals("red")){
                teamImg.setVisibility(View.VISIBLE);
                teamImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.red_team));
            }else {
                teamImg.setVisibility(View.GONE);
            }
        }else {
            teamImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void showXuFeiVip(boolean show) {
        // true shows the renewal button and hides the join button; false hides both.
        if (show) {
            tvContinueMember.setVisibility(View.VISIBLE);
            tvJoinMember.setVisibility(View.GONE);
        } else {
            tvContinueMember.setVisibility(View.GONE);
            tvJoinMember.setVisibility(View.GONE);
        }
    }


    @Override
    public void confirmUserInfo(XuFeiVipEntity xuf) {
        if (xuf.isSuccess()) {
            XuFeiVipEntity.EntityBean entityBean = xuf.getEntity();
            memeberName = entityBean.getMemeberName();
            // Falls back to the "no member record" text when the entity carries no name.
            if (memeberName == null) {
                memeberName = "无会员记录";
            }
            // Shows the account dialog built from the entity; on failure the server message is
            // shown as a toast instead.
            DialogUtil.showAccountInformationDialog(getActivity(), entityBean);
        } else {
            Toast.makeText(getContext(), xuf.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delivered on the main thread so the handler can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {
        if (TextUtils.equals(msg.type, "new_honor_clear")) {
            // The views may already be unbound when an event arrives, hence the null checks.
            if (ivHonorPoint != null) {
                ivHonorPoint.setVisibility(View.GONE);
            }
            // The host's news marker is cleared only when checkHasNew finds neither dot VISIBLE.
            if (ivHonorPoint != null && ivNewsPoint != null && !this.checkHasNew()) {
                ((MainActivity) mContext).clearNews();
            }
        } else if (TextUtils.equals(msg.type, "new_honor_add")) {
            if (ivHonorPoint != null) {
                ivHonorPoint.setVisibility(View.INVISIBLE);
            }
        }
    }

    public boolean checkHasNew() {
        // Only VISIBLE counts, so INVISIBLE and GONE dots both mean nothing new.
        return ivHonorPoint.getVisibility() == View.VISIBLE || ivNewsPoint.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the tab becomes visible again (hidden is false), the profile is fetched again, with
        // a toast instead if there is no network.
        if (hidden == false) {
            if (Utils.isNetworkAvailable(mContext)) {
                presenter.getUserInfo(userId);
            } else {
                Toast.makeText(mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Clearing the field makes a second call do nothing and lets the next logout prompt
            // create a new dialog.
            dialog = null;
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }
    public void jumpToWechat(){
        // Creates the SDK handle with the app id on each call; its reported API level decides
        // whether the chat can be opened.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, appid);
        // 低于该版本的微信无法打开客服会话
        if(api.getWXAppSupportAPI() < 671090490){
            Toast.makeText(mContext, "请将微信更至最新版本", Toast.LENGTH_SHORT).show();
        }else{
            DialogUtil.showDoubleButtonDialog(getContext(), "提示", "即将跳转到微信客服", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On confirm, builds the customer-service request from the enterprise id and
                    // chat link and sends it through the SDK.
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = corpId;
                    req.url = url;
                    api.sendReq(req);
                }
            });
        }
    }
}
