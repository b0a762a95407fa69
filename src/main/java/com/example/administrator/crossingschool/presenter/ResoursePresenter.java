/*
 * Fetches the resource library data for one user through ResourseModel and hands the reply's
 * entity to the fragment's showResourse. The fragment's loading indicator is shown before the call
 * and dismissed on completion or error. A reply flagged unsuccessful shows its message as a toast.
 * A network error only dismisses the loading indicator and logs.
 */
package com.example.administrator.crossingschool.presenter;

import android.widget.Toast;

import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.ResourseEntity;
import com.example.administrator.crossingschool.model.ResourseModel;
import com.example.administrator.crossingschool.ui.fragment.FragmentResourse;
import com.orhanobut.logger.Logger;

import rx.Observer;

/**
 * description  :资源库
 */
public class ResoursePresenter extends BasePresenter<FragmentResourse, ResourseModel> {

    public ResoursePresenter(FragmentResourse view) {
        super(view);
    }

    @Override
    protected ResourseModel initModel() {
        return new ResourseModel();
    }

    /**
     * Loads the recommended list and the weekly groups of the resource library.
     */
    public void getResourseData(int userId) {
        mView.showLoading();
        mModel.getResourseData(userId, new Observer<ResourseEntity>() {
            @Override
            public void onCompleted() {
                mView.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                Logger.e("resourse" + e.toString());
            }

            @Override
            public void onNext(ResourseEntity entity) {
                if (entity.isSuccess()) {
                    mView.showResourse(entity.getEntity());
                } else if (mView.getContext() != null) {
                    Toast.makeText(mView.getContext(), entity.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {}
}
