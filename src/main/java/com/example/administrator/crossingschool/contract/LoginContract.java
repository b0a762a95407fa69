/*
 * Contract for login, where the model requests verification codes and performs mobile and
 * third-party login, each reporting through an RxJava Observer. The view shows or hides loading
 * and receives the EntityBean taken from the login result.
 */
package com.example.administrator.crossingschool.contract;

import com.example.administrator.crossingschool.base.inter.BaseModelInter;
import com.example.administrator.crossingschool.base.inter.BaseViewInter;
import com.example.administrator.crossingschool.entity.BaseEntity;
import com.example.administrator.crossingschool.entity.LoginEntity;
import com.example.administrator.crossingschool.entity.ThirdEntity;

import rx.Observer;

public interface LoginContract {

    interface LoginModelInter extends BaseModelInter{

        void getVerifyCode(String mobile, String smsType, Observer<BaseEntity>observer);

        /**
         * All five strings are passed on together, and the caller decides which ones a given login
         * flow fills.
         */
        void login(String mobile, String password, String verifyCode, String jPushId, String pass, Observer<LoginEntity>observer);

        void thirdLogin(String openId, String channel, String nickname, String pic, String loginType, Observer<ThirdEntity> observer);

    }

    interface LoginViewInter extends BaseViewInter {

        void showLoading();

        void dismissLoading();

        void turnTo(LoginEntity.EntityBean entityBean);
    }
}
