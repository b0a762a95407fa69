/*
 * Drives the login screen through LoginModel. Each public method shows the view's loading state,
 * sends its request together with the value of Utils.getToken(), and handles the reply in an rx
 * Observer. A verification-code request starts the view's countdown only when the reply has error
 * code "0". A password or code login either passes the returned data to the view's turnTo or
 * reports a failure message. A third-party login hands its result to the view's binding step. Both
 * onCompleted and onError clear the loading state, so it is cleared whether the request succeeds
 * or fails.
 */
package com.example.administrator.crossingschool.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.BaseEntity;
import com.example.administrator.crossingschool.entity.LoginEntity;
import com.example.administrator.crossingschool.entity.ThirdEntity;
import com.example.administrator.crossingschool.model.LoginModel;
import com.example.administrator.crossingschool.ui.activity.LoginActivity;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.orhanobut.logger.Logger;

import rx.Observer;

/**
 * description  : 登录Presenter
 */

public class LoginPresenter extends BasePresenter<LoginActivity, LoginModel> {
    public LoginPresenter(LoginActivity view) {
        super(view);
    }

    /**
     * Creates the model whose request methods the methods below call through mModel.
     */
    @Override
    protected LoginModel initModel() {
        return new LoginModel();
    }

    /**
     * The countdown and the dialog both depend on the reply having a non-empty message. A reply
     * with code "0" but an empty message neither starts the timer nor shows anything. Any reply
     * with a message, success or not, is shown in a one-button dialog on mContext.
     */
    public void getVerifyCode(String phone, final Context mContext, final LoginActivity.TimeCount timeCount) {
        mView.showLoading();
        mModel.getVerifyCode(phone, Utils.getToken(), new Observer<BaseEntity>() {
            @Override
            public void onCompleted() {
                mView.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                // A failed request is only logged. The view gets no loginFailed call and the
                // countdown does not start.
                Logger.e("loginp"+e.toString());
            }

            @Override
            public void onNext(BaseEntity entity) {
                MainUtils.setLog(entity.toString());
                Log.e("TAGBaseEntity", entity.toString());
                if (!TextUtils.isEmpty(entity.getMessage())) {
                        if ("0".equals(entity.getErrorCode())) {
                            timeCount.start();
                        }
                    DialogUtil.showSingleButtonDialog(mContext, "提示", entity.getMessage(), "确定", null);
                }
            }
        });
    }

    /**
     * The model receives verifyCode before password, the reverse of this method's parameter order.
     * It gets both the caller's token and Utils.getToken().
     */
    public void login(String account, String password, String verifyCode,String token) {
        mView.showLoading();
        mModel.login(account, verifyCode, password,token,Utils.getToken(), new Observer<LoginEntity>() {
            @Override
            public void onCompleted() {
                mView.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                Logger.e("login"+e.toString());
                // A network or parse failure shows a fixed message rather than anything from the
                // server.
                mView.loginFailed("登录失败");
            }

            @Override
            public void onNext(LoginEntity entity) {
                Log.e("TAG 20210129",entity.toString());
                // The loading state is dismissed here as well as in onCompleted, so a normal
                // success dismisses it twice.
                mView.dismissLoading();

                MainUtils.setLog(entity.toString());
                // equals is called on the error code itself, so a reply must carry one. Any code
                // other than "0" sends the server's message to loginFailed.
                if (entity.getErrorCode().equals("0")) {

                    mView.turnTo(entity.getData());
                    Log.e("TAG", "登录成功，跳转页面");
                }else {
                    mView.loginFailed(entity.getMessage());
                }
            }
        });
    }

    /**
     * 登录第三方接口
     * @param openId 第三方openId
     * @param nickName 第三方昵称
     * @param type 登录类型
     * @param headPortraitImg 头像地址
     */

    public void thirdLogin(String openId, String nickName,String type, String headPortraitImg) {
        // A successful reply passes entity.getEntity() to startBindingThirdCall rather than
        // logging in directly. An unsuccessful reply reports the server's message.
        mView.showLoading();
        mModel.thirdLogin(openId, nickName, type, headPortraitImg,Utils.getToken(), new Observer<ThirdEntity>() {
            @Override
            public void onCompleted() {
                mView.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                Logger.e("thirdLogin"+e.toString());
                mView.loginFailed("登录失败");
            }

            @Override
            public void onNext(ThirdEntity entity) {
                // A null reply is skipped with no message to the view; onCompleted still clears
                // the loading state.
                if (entity != null )
                {
                    MainUtils.setLog(entity.toString());
                    if (entity.isSuccess())
                    {
                        mView.startBindingThirdCall(entity.getEntity());
                    }else {
                        mView.loginFailed(entity.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Nothing is refreshed on resume; requests run only when the view calls these methods.
     */
    @Override
    protected void onResume() {}
}
