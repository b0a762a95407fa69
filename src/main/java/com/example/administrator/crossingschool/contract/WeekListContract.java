/*
 * Contract for a paged course list, where start and specific select the data and the view shows
 * it.
 */
package com.example.administrator.crossingschool.contract;

import com.example.administrator.crossingschool.base.inter.BaseModelInter;
import com.example.administrator.crossingschool.base.inter.BaseViewInter;
import com.example.administrator.crossingschool.entity.NewCourseListEntity;

import rx.Observer;

public interface WeekListContract {

    interface WeekModelInter extends BaseModelInter{

        void getCourseListInfo(String specific,int start, Observer<NewCourseListEntity> observer);
    }


    /**
     * The view is generic in T, so showData carries whatever type the implementer binds, while the
     * model is fixed to NewCourseListEntity.
     */
    interface WeekViewInter<T> extends BaseViewInter{

        void showData(T t);

        void showLoading();

        void dismissLoading();
    }
}
