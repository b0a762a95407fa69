/*
 * Contract for the school screen's theme courses, which are fetched through an Observer and shown
 * while loading is toggled.
 */
package com.example.administrator.crossingschool.contract;

import com.example.administrator.crossingschool.base.inter.BaseModelInter;
import com.example.administrator.crossingschool.base.inter.BaseViewInter;
import com.example.administrator.crossingschool.entity.ThemesEntity;

import rx.Observer;

public interface SchoolContract {

    interface SchoolModelInter extends BaseModelInter {
        void getThemeCourse(Observer<ThemesEntity> observer);
    }

    interface SchoolViewInter extends BaseViewInter {
        /**
         * Takes the nested ThemesBean rather than the whole ThemesEntity that the model delivers,
         * so the bean is pulled out before display.
         */
        void showThemeCourse(ThemesEntity.ThemesBean themesBean);
        void showLoading();
        void dismissLoading();
    }
}
