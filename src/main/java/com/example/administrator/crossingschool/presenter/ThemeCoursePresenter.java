/*
 * Fetches the theme course list through SchoolModel and shows its data on the fragment when the
 * reply has error code "0". Loading is cleared on completion or error. Only the error path also
 * ends the fragment's refresh indicator.
 */
package com.example.administrator.crossingschool.presenter;

import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.ThemesEntity;
import com.example.administrator.crossingschool.model.SchoolModel;
import com.example.administrator.crossingschool.ui.fragment.FragmentThemeCourse;
import com.orhanobut.logger.Logger;

import rx.Observer;

/**
 * description  :主题课程
 */

public class ThemeCoursePresenter extends BasePresenter<FragmentThemeCourse, SchoolModel> {

    public ThemeCoursePresenter(FragmentThemeCourse view) {
        super(view);
    }

    @Override
    protected SchoolModel initModel() {
        return new SchoolModel();
    }

    public void getThemeCourse() {
        mView.showLoading();
        mModel.getThemeCourse(new Observer<ThemesEntity>() {
            @Override
            public void onCompleted() {
                mView.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                // The pull-to-refresh state is ended only on failure. On success the fragment is
                // expected to end it itself, for example in showThemeCourse.
                mView.refreshComplete();
                mView.dismissLoading();
                Logger.e("themeCourse"+e.toString());
            }

            @Override
            public void onNext(ThemesEntity entity) {
                // A code other than "0" is dropped silently, leaving the current list unchanged.
                if (entity.getErrorCode().equals("0")){
                    mView.showThemeCourse(entity.getData());
                }
            }
        });
    }

    @Override
    protected void onResume() {}
}
