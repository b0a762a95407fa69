/*
 * Loads data for the mine fragment through MineModel: user info by uid, a confirmation request and
 * the member status. Each call shows the fragment's loading state and clears it in onCompleted or
 * onError. Network errors are only logged. Server-side failures in user info and member status are
 * shown to the user as short toasts.
 */
package com.example.administrator.crossingschool.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.NewmPerfectInfoEntity;
import com.example.administrator.crossingschool.entity.ShowXuFeiVipEntity;
import com.example.administrator.crossingschool.entity.XuFeiVipEntity;
import com.example.administrator.crossingschool.model.MineModel;
import com.example.administrator.crossingschool.ui.fragment.FragmentMine;
import com.orhanobut.logger.Logger;

import rx.Observer;

public class MinePresenter extends BasePresenter<FragmentMine, MineModel> {

    public MinePresenter(FragmentMine view) {
        super(view);
    }

    @Override
    protected MineModel initModel() {
        return new MineModel();
    }

    /**
     * The view receives the entity only when the error code is "0" and data is present. Otherwise
     * the server's message is toasted, using the fragment's activity as the context.
     */
    public void getUserInfo(int uid) {
        mView.showLoading();
        mModel.getUserInfo(uid, new Observer<NewmPerfectInfoEntity>() {
            @Override
            public void onCompleted() {
                mView.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                // The log is skipped when the throwable has no message, so such errors leave no
                // trace.
                if (!TextUtils.isEmpty(e.getMessage())){
                  Logger.e(e.toString());
                }
            }

            @Override
            public void onNext(NewmPerfectInfoEntity entity) {
                if (entity.getErrorCode().equals("0") &&entity.getData()!=null)
                {
                    mView.getUserInfo(entity);
                }else {
                    Toast.makeText(mView.getActivity(), entity.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * The reply goes to the view unchecked, so judging success is left to confirmUserInfo on the
     * fragment.
     */
    public void confirmUserInfo(int uId) {
        mView.showLoading();
        mModel.confirmUserInfo(uId, new Observer<XuFeiVipEntity>() {
            @Override
            public void onCompleted() {
                mView.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                Logger.e(e.toString());
            }

            @Override
            public void onNext(XuFeiVipEntity entity) {
                mView.confirmUserInfo(entity);
            }
        });
    }


    /**
     * Calls the model's getMemberState. On success only the boolean from isEntity reaches
     * showXuFeiVip.
     */
    public void getMemberStatue(int uId) {
        mView.showLoading();
        mModel.getMemberState(uId, new Observer<ShowXuFeiVipEntity>() {
            @Override
            public void onCompleted() {
                mView.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
                Logger.e(e.toString());
            }

            @Override
            public void onNext(ShowXuFeiVipEntity showXuFeiVipEntity) {
                if (showXuFeiVipEntity.isSuccess()) {
                    mView.showXuFeiVip(showXuFeiVipEntity.isEntity());
                } else {
                    // This toast uses getContext, while getUserInfo uses getActivity.
                    Toast.makeText(mView.getContext(), showXuFeiVipEntity.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {}
}
