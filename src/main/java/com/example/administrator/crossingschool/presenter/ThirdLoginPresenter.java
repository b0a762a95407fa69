/*
 * Backs the third-party binding screen. It first requests a verification code for a phone, then
 * binds the third-party login id to that phone using the code. Both requests go through
 * ThirdLoginModel with the value of Utils.getToken() and show loading until onCompleted or
 * onError. A successful bind moves the view on with the returned data, as a normal login does.
 */
package com.example.administrator.crossingschool.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.BaseEntity;
import com.example.administrator.crossingschool.entity.LoginEntity;
import com.example.administrator.crossingschool.model.ThirdLoginModel;
import com.example.administrator.crossingschool.ui.activity.BindingThirdActivity;
import com.example.administrator.crossingschool.util.Utils;
import com.orhanobut.logger.Logger;

import rx.Observer;

public class ThirdLoginPresenter extends BasePresenter<BindingThirdActivity, ThirdLoginModel> {
    public ThirdLoginPresenter(BindingThirdActivity view) {
        super(view);
    }

    @Override
    protected ThirdLoginModel initModel() {
        return new ThirdLoginModel();
    }

    /**
     * Any non-empty message in the reply is toasted, whether it reports success or failure. The
     * view starts no countdown here.
     */
    public void getVerifyCode(String phone) {
        mView.showLoading();
        mModel.getVerifyCode(phone, Utils.getToken(), new Observer<BaseEntity>() {
            @Override
            public void onCompleted() {
                mView.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                Logger.e(e.toString());
            }

            @Override
            public void onNext(BaseEntity entity) {
                if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                    // The cast requires the view to be a Context, or it throws ClassCastException.
                    Utils.setToast((Context) mView,entity.getMessage());
                }
            }
        });
    }



  /**
   * Code "0" passes the login data to turnTo; any other code reports the server's message. A
   * network failure shows a fixed failure text.
   */
  public void bindinglogin(String phone, String verifyCode, String thirdLoginId) {
        mView.showLoading();
        mModel.bindinglogin(phone, verifyCode, thirdLoginId,Utils.getToken(), new Observer<LoginEntity>() {
            @Override
            public void onCompleted() {
                mView.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                Logger.e(e.toString());
                mView.loginFailed("登录失败");
            }

            @Override
            public void onNext(LoginEntity entity) {

                // equals is called on the error code itself, so the reply must carry one.
                if (entity.getErrorCode().equals("0")) {
                  mView.turnTo(entity.getData());
                }else {
                    mView.loginFailed(entity.getMessage());
                }
            }
        });
    }

    /**
     * Nothing is reloaded on resume.
     */
    @Override
    protected void onResume() {}
}
