/*
 * Loads the course list for one term and week through WeekListModel. The data goes to any view
 * implementing WeekListContract.WeekViewInter, so different screens can reuse this presenter.
 * Loading is shown for the request and cleared on completion or error. Results reach the view only
 * when the reply has error code "0".
 */
package com.example.administrator.crossingschool.presenter;

import android.util.Log;

import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.contract.WeekListContract;
import com.example.administrator.crossingschool.entity.NewCourseListEntity;
import com.example.administrator.crossingschool.model.WeekListModel;
import com.orhanobut.logger.Logger;

import rx.Observer;

/**
 * Binding V to WeekViewInter lets mView call showData and the loading methods without casting.
 */
public class WeekListPresenter <V extends WeekListContract.WeekViewInter> extends BasePresenter<V, WeekListModel> {

    public WeekListPresenter(V view) {
        super(view);
    }

    @Override
    protected WeekListModel initModel() {
        return new WeekListModel();
    }


    /**
     * term and week are passed to the model unchanged. Each call replaces what the view shows only
     * if the reply succeeds.
     */
    public void getCourseListInfo(String term, int week) {
        mView.showLoading();
        mModel.getCourseListInfo(term, week, new Observer<NewCourseListEntity>() {
            @Override
            public void onCompleted() {
                mView.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                // Failures are only logged; the view keeps its previous data.
                Logger.e(e.toString());
            }

            @Override
            public void onNext(NewCourseListEntity entity) {
                Log.e("TAGgetCourseListInfo",entity.toString());


                // A code other than "0" is ignored without any message to the user.
                if (entity.getErrorCode().equals("0")){
                    mView.showData(entity.getData());
                }
            }
        });
    }

    @Override
    protected void onResume() {}
}
