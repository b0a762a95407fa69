/*
 * Shows the about screen. On init it reads the stored user id, wires three agreement links to this
 * activity's onClick, then starts two network requests. getAboutInfo fills the contact text views
 * from the about response. inquiryProtocol stores three agreement URLs in fields that onClick
 * later reads to open AllAgreementActivity. Both requests run on an IO thread and deliver on the
 * main thread, so view updates happen on the UI thread, and each shows a loading dialog that its
 * own completion or error callback dismisses. The back image closes the screen through
 * onViewClicked.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.AboutEntity;
import com.example.administrator.crossingschool.entity.AgreementEntity;
import com.example.administrator.crossingschool.net.api.AboutApi;
import com.example.administrator.crossingschool.net.api.AgreementApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.activity.AllAgreementActivity;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.orhanobut.logger.Logger;

import butterknife.BindView;
import butterknife.OnClick;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.about_content)
    TextView aboutContent;

    @BindView(R.id.about_phone)
    TextView aboutPhone;

    @BindView(R.id.about_email)
    TextView aboutEmail;

    @BindView(R.id.about_web)
    TextView aboutWeb;

    @BindView(R.id.about_wx)
    TextView aboutWx;

    @BindView(R.id.copy_right)
    TextView copyRight;
    /**
     * These are found by id in init rather than bound by annotation, and clicks on them go to
     * onClick.
     */
    private  TextView login_agreement0;
    private  TextView login_agreement1;
    private  TextView login_agreement2;

    /**
     * Read from shared preferences in init; 0 when no id is stored.
     */
    private int userId;


    @Override
    protected int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; the screen makes its network calls itself.
        return null;
    }
    /**
     * URLs for the user, privacy and children's privacy agreements. They stay null until
     * inquiryProtocol's onNext assigns them, so clicks before that do nothing.
     */
    private String agreement1=null;
    private String agreement2=null;
    private String agreement3=null;
    @Override
    protected void init() {
        userId = SPUtil.getIntExtra(mContext, "user_id", 0);
        login_agreement0 = (TextView) findViewById(R.id.login_agreement0);
        login_agreement1 = (TextView) findViewById(R.id.login_agreement1);
        login_agreement2= (TextView) findViewById(R.id.login_agreement2);
        login_agreement0.setOnClickListener(this);
        login_agreement1.setOnClickListener(this);
        login_agreement2.setOnClickListener(this);
        // The two requests start back to back without waiting for each other, and their results
        // land in separate fields.
        getAboutInfo();

        inquiryProtocol();
    }

    @OnClick({R.id.img_back})
    public void onViewClicked(View view) {

        if (view.getId() ==R.id.img_back){
            finish();
        }

    }

    public void getAboutInfo(){
        showLoadingDialog();

        // Sends the user id, token and current time, and the response arrives on the main thread.
        RetrofitClient.getInstance(AboutApi.class,null).queryAbout(userId,Utils.getToken(),Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AboutEntity>() {
                    @Override
                    public void onCompleted() {

                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {

                        dismissLoadingDialog();
                        // Errors are only logged, and the views are left as they were.
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onNext(AboutEntity aboutEntity) {

                        // Views are filled only when the response reports success; otherwise the
                        // screen stays unchanged.
                        if (aboutEntity.isSuccess()){

                            AboutEntity.EntityBean entity = aboutEntity.getEntity();

                            aboutContent.setText(entity.getDescription());

                            // For example, phone 123 and workTime 9:00-18:00 give 客服电话：123 (周一至周五
                            // 9:00-18:00). The label reads customer-service phone, Monday to
                            // Friday.
                            aboutPhone.setText("客服电话："+entity.getPhone()+" (周一至周五 "+entity.getWorkTime()+")");

                            aboutEmail.setText("邮箱："+entity.getEmail());

                            aboutWeb.setText("官网："+entity.getWebsite());

                            aboutWx.setText("微信："+entity.getWechat());

                            copyRight.setText(entity.getIcpFiling());
                        }
                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_agreement0:
                // Returns without navigating while the agreement URL has not arrived.
                if(agreement1==null){
                    return;
                }
                Intent intent = new Intent(mContext, AllAgreementActivity.class);
                // AllAgreementActivity receives the agreement URL under the url extra.
                intent.putExtra("url", agreement1);
                mContext.startActivity(intent);
                break;
            case R.id.login_agreement1:
                if(agreement2==null){
                    return;
                }
                Intent intent2 = new Intent(mContext, AllAgreementActivity.class);
                intent2.putExtra("url", agreement2);
                mContext.startActivity(intent2);
                break;
            case R.id.login_agreement2:
                if(agreement3==null){
                    return;
                }
                Intent intent3 = new Intent(mContext, AllAgreementActivity.class);
                intent3.putExtra("url", agreement3);
                mContext.startActivity(intent3);
                break;
        }
    }
    public void inquiryProtocol(){
        showLoadingDialog();

        RetrofitClient.getInstance(AgreementApi.class,null).getAgreement(Utils.getToken(),Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AgreementEntity>() {
                    @Override
                    public void onCompleted() {

                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {

                        dismissLoadingDialog();
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onNext(AgreementEntity aboutEntity) {

                            // Values are stored without a success check, and a link whose value is
                            // null stays inert.
                            agreement1=aboutEntity.getUserAgreement();
                            agreement2=aboutEntity.getPrivacyAgreement();
                            agreement3=aboutEntity.getChildrenPrivacyAgreement();

                    }
                });
    }
}
