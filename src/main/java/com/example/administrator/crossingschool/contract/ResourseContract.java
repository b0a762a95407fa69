/*
 * Loads a user's resources. The model passes the ResourseEntity reply to the given Observer, and
 * the view receives its EntityBean along with calls to show and hide loading.
 */
package com.example.administrator.crossingschool.contract;

import com.example.administrator.crossingschool.base.inter.BaseModelInter;
import com.example.administrator.crossingschool.base.inter.BaseViewInter;
import com.example.administrator.crossingschool.entity.ResourseEntity;

import rx.Observer;

public interface ResourseContract {

    interface ResourseModelInter extends BaseModelInter {
        void getResourseData(int userId, Observer<ResourseEntity> observer);
    }

    interface ResourseViewInter extends BaseViewInter {
        void showResourse(ResourseEntity.EntityBean data);

        void showLoading();

        void dismissLoading();
    }
}
