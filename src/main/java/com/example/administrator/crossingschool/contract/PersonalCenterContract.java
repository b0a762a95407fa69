package com.example.administrator.crossingschool.contract;

import com.example.administrator.crossingschool.base.inter.BaseViewInter;

public interface PersonalCenterContract {

    interface PersonalCenterViewInter extends BaseViewInter {

        void showLoading();

        void dismissLoading();

        /**
         * Receives the path the server stored the new head picture under.
         */
        void getUserHeaderUrl(String userHeaderUrl);
    }
}
