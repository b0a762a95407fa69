/*
 * Shows the current user's invitation record: a logo image, a count of invited friends and a list
 * of those friends, with a control that slides the friend list up or down. init sets the title and
 * background. initData reads the user id from SPUtil, attaches friendList to InvitationAdapter and
 * calls getInvitationData when the network is up. getInvitationData fills the shared friendList
 * and keeps the invitation URL, code and text in fields. onViewClicked is reached through
 * InvitationActivity_ViewBinding; it finishes the activity on the back image and, on the more
 * image, uses isShow to decide which way the friend panel moves.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.InvitationEntity;
import com.example.administrator.crossingschool.net.api.MineApi;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.adapter.InvitationAdapter;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvitationActivity extends BaseActivity {
    ImageView ivBack;
    TextView tvTitle;
    ImageView ivBackground;
    ImageView ivImage;
    TextView tvInvite;
    TextView tvInvitedNum;
    ImageView ivMore;
    RecyclerView rv_friend;
    LinearLayout ll_friend;
    private InvitationAdapter adapter;
    private List<InvitationEntity.EntityBean.InvitationRecordBean.BeInvitationRecordListBean> friendList;
    private String url;
    private String littleLogo;
    private String invitationCode;
    private String inviteInfo;
    /**
     * currentPage and pageSize are sent as they are and nothing in this class changes them, so the
     * request always asks for page 1 with 10 entries.
     */
    private int currentPage=1;
    private int pageSize=10;
    /**
     * Starts false, so the first tap on the more image takes the show branch.
     */
    private boolean isShow ;
    private int userId;

    @Override
    protected int getContentView() {
        return R.layout.activity_invitation;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        tvTitle.setText("邀请好友");
        ivBackground.setBackgroundResource( R.drawable.bg_invatation );
    }


    @Override
    protected void initData() {
        // Reads the id stored under "user_id" and falls back to 0 when it is absent.
        userId = SPUtil.getIntExtra( this, "user_id", 0 );
        friendList = new ArrayList<>();
        rv_friend.setLayoutManager( new LinearLayoutManager( this ) );
        adapter = new InvitationAdapter( R.layout.item_invitation, friendList );
        rv_friend.setAdapter( adapter );
        if (Utils.isNetworkAvailable( this )) {
            getInvitationData();
        } else {
            Toast.makeText( this, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT ).show();
        }

        Utils.antiShakeClick( tvInvite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        } );


    }

    private void getInvitationData() {
        showLoadingDialog();
        // Results come back on the main thread, where the image, the text and the adapter are
        // updated.
        RetrofitClient.getInstance( MineApi.class, null ).getInvitationData( userId,currentPage,pageSize, Utils.getToken(), Utils.getCurTimeLong() )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( new Observer<InvitationEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Logger.e( e.toString() );

                    }

                    @Override
                    public void onNext(InvitationEntity invitationEntity) {
                        if (invitationEntity.isSuccess()) {
                            InvitationEntity.EntityBean.InvitationRecordBean invitationRecord = invitationEntity.getEntity().getInvitationRecord();
                            littleLogo = invitationRecord.getLittleLogo();
                            // The record's logo path is appended to a fixed image host before
                            // loading.
                            GlideImageLoader.loadImage( InvitationActivity.this,ivImage,"https://images.example"+littleLogo );
                            if(invitationRecord.getBeInvitationRecordList() != null){
                                // The number shown is the size of the record list in this
                                // response: 4 records show 4 in the highlighted font color.
                                String inviteHtml = "您已成功邀请<font color='#DE3232'>" + invitationRecord.getBeInvitationRecordList().size() + "</font>位好友";
                                tvInvitedNum.setText( Html.fromHtml( inviteHtml ) );
                                // Records are appended without clearing friendList first, so a
                                // second call would add to the rows already shown.
                                friendList.addAll(invitationRecord.getBeInvitationRecordList());
                                adapter.notifyDataSetChanged();

                            }
                            url = invitationRecord.getUrl();
                            invitationCode = invitationRecord.getInvitationCode();
                            // A null or empty invite text falls back to "邀请".
                            if (TextUtils.isEmpty( invitationEntity.getEntity().getInviteInfo())){
                                inviteInfo = "邀请";
                            }else {
                                inviteInfo = invitationEntity.getEntity().getInviteInfo();
                            }

                        } else {
                            Toast.makeText( InvitationActivity.this, invitationEntity.getMessage(), Toast.LENGTH_SHORT ).show();
                        }
                    }
                } );
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                if (isShow){
                    isShow =false;
                    // Hiding moves the panel and its list down by 200 dp converted to pixels,
                    // undoing the -200 dp shift of the show branch. The two branches must
                    // alternate to keep the views in place.
                    ll_friend.offsetTopAndBottom( Utils.dp2px( this,200 ) );
                    rv_friend.offsetTopAndBottom( Utils.dp2px( this, 200 ));
                    ivMore.setImageResource( R.drawable.invite_packup);

                } else {
                    isShow =true;
                    // The animation starts before the offset is applied. It runs translationY from
                    // 200 to 0 over 800 ms with a bounce, while offsetTopAndBottom moves the
                    // layout position up by 200 dp.
                    animaorPopu();
                    ll_friend.offsetTopAndBottom( Utils.dp2px( this,-200 ) );
                    rv_friend.offsetTopAndBottom( Utils.dp2px( this,-200 ) );
                    ivMore.setImageResource( R.drawable.invite_more);
                }

                break;
        }
    }

        private void animaorPopu(){
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration( 800 );
            animatorSet.setInterpolator( new BounceInterpolator() );
            // These translationY values are raw pixels, unlike the dp-converted offsets in
            // onViewClicked.
            ObjectAnimator llAnimator = ObjectAnimator.ofFloat( ll_friend,"translationY",200,0 );
            ObjectAnimator rvAnimator = ObjectAnimator.ofFloat( rv_friend,"translationY",200,0 );
            // play().with() starts both animators together, so the panel and the list bounce in
            // step.
            animatorSet.play(  llAnimator).with( rvAnimator);
            animatorSet.start();
        }
}
