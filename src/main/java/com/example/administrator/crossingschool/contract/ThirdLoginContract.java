/*
 * Splits the bind-and-sign-in flow into a model of two Observer-based requests and a view. The
 * view has calls to show and hide loading, plus turnTo, which receives the signed-in user's
 * EntityBean.
 */
package com.example.administrator.crossingschool.contract;

import com.example.administrator.crossingschool.base.inter.BaseModelInter;
import com.example.administrator.crossingschool.base.inter.BaseViewInter;
import com.example.administrator.crossingschool.entity.BaseEntity;
import com.example.administrator.crossingschool.entity.LoginEntity;

import rx.Observer;

/**
 * Binding a phone to a third-party account, then signing in.
 */
public interface ThirdLoginContract {

    interface ThirdLoginModelInter extends BaseModelInter {

        void getVerifyCode(String mobile, String token, Observer<BaseEntity> observer);

        /**
         * Takes the code sent through getVerifyCode together with the third-party login id; its
         * LoginEntity reply is what turnTo receives.
         */
        void bindinglogin(String mobile, String verifyCode, String thirdLoginId, String token, Observer<LoginEntity> observer);
    }

    interface LoginViewInter extends BaseViewInter {

        void showLoading();

        void dismissLoading();

        void turnTo(LoginEntity.EntityBean entityBean);
    }
}
