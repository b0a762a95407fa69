/*
 * Contract for the home screen, where the model pushes home content and banner results into
 * caller-supplied Observers and the view receives each result and shows or hides loading around
 * the requests.
 */
package com.example.administrator.crossingschool.contract;

import com.example.administrator.crossingschool.base.inter.BaseModelInter;
import com.example.administrator.crossingschool.base.inter.BaseViewInter;
import com.example.administrator.crossingschool.entity.NewBannerEntity;
import com.example.administrator.crossingschool.entity.NewHomeEntity;

import rx.Observer;

public interface HomeContract {

    interface HomeModelInter extends BaseModelInter{

        /**
         * HomeModel puts next and the user id together into a JSON request body.
         */
        void getNewHomeData(int  id,Observer<NewHomeEntity> observer,int next);

        void getNewBannerData(int  id,int  schoolId,String  token,Observer<NewBannerEntity> observer);

    }

    interface HomeViewInter extends BaseViewInter{

        void getNewHomeData(NewHomeEntity newHomeEntity);

        void showNewBannerData(NewBannerEntity data);

        void showLoading();

        void dismissLoading();
    }

}
