/*
 * Contract for the profile screen, where the model fetches membership state, user info and a
 * confirm-info result by numeric user id, each through an Observer. The view shows each result and
 * a loading indicator.
 */
package com.example.administrator.crossingschool.contract;

import com.example.administrator.crossingschool.base.inter.BaseModelInter;
import com.example.administrator.crossingschool.base.inter.BaseViewInter;
import com.example.administrator.crossingschool.entity.NewmPerfectInfoEntity;
import com.example.administrator.crossingschool.entity.ShowXuFeiVipEntity;
import com.example.administrator.crossingschool.entity.XuFeiVipEntity;

import rx.Observer;

public interface MineContract {

    interface MineModelInter extends BaseModelInter {

        void getMemberState(int id, Observer<ShowXuFeiVipEntity> observer);

        void getUserInfo(int  id, Observer<NewmPerfectInfoEntity> observer);

        void confirmUserInfo(int  id, Observer<XuFeiVipEntity> observer);

    }

    interface MineViewInter extends BaseViewInter {

        /**
         * Takes a plain boolean rather than the ShowXuFeiVipEntity that getMemberState delivers,
         * so that response must be turned into a flag before the view sees it.
         */
        void showXuFeiVip(boolean  isShow);

        void getUserInfo(NewmPerfectInfoEntity entity);

        void confirmUserInfo(XuFeiVipEntity data);

        void showLoading();

        void dismissLoading();
    }
}
