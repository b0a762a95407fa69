/*
 * Pairs a model that delivers class-grade info, join-by-code results and class member lists to
 * caller-supplied RxJava Observers with a view that renders grades, shows or hides loading, and
 * switches between the joined and not-joined layouts.
 */
package com.example.administrator.crossingschool.contract;

import com.example.administrator.crossingschool.base.inter.BaseModelInter;
import com.example.administrator.crossingschool.base.inter.BaseViewInter;
import com.example.administrator.crossingschool.entity.ClazzMasersEntity;
import com.example.administrator.crossingschool.entity.NewClazzGradesInfoEntity;
import com.example.administrator.crossingschool.entity.NewIntoClassByCodeEntity;

import rx.Observer;

public interface ClazzContract {


    interface ClazzModelInter extends BaseModelInter {

        void getClassGradesInfo(Observer<NewClazzGradesInfoEntity> observer);

        /**
         * intoNumber is the code the user enters to join a class, and the outcome arrives through
         * the observer rather than as a return value.
         */
        void intoClassByCode(String  intoNumber,Observer<NewIntoClassByCodeEntity> observer);

        void getUserListInfo(int  classId,Observer<ClazzMasersEntity> observer);
    }

    interface ClazzViewInter extends BaseViewInter {

        void showClassGradesInfo(NewClazzGradesInfoEntity data);

        void showLoading();

        void dismissLoading();

        /**
         * hideNotJoinView and showJoinView are separate calls, and this interface does not say in
         * what order they are made.
         */
        void hideNotJoinView();

        void showJoinView();
    }
}
