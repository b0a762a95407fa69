/*
 * Loads a user's home page in two chained FeedsApi requests. The first fetches the profile of the
 * shown user on behalf of the logged-in user. The second fetches the counts that the view's pager
 * is built from. Both run on the io scheduler and report on the main thread. Any unsuccessful
 * reply or error shows its message and stops the chain there.
 */
package com.example.administrator.crossingschool.presenter;

import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.contract.ShareUserHomeContract;
import com.example.administrator.crossingschool.net.api.FeedsApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.SPUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户作品主页：先取用户信息，再取作品、喜欢、历史的数量建分页。
 */
public class ShareUserHomePresenter extends BasePresenter<ShareUserHomeContract.ShareUserHomeView, FeedsApi> {

    public ShareUserHomePresenter(ShareUserHomeContract.ShareUserHomeView view) {
        super(view);
    }

    public void requestUserHome(String userId) {
        // The logged-in id is stored as an int. When none is stored, the default -1 is sent as the
        // string "-1".
        String curUserId = String.valueOf(SPUtil.getIntExtra(BaseApplication.applicationContext, "user_id", -1));
        mModel.requestUserHome(curUserId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.success) {
                        mView.fillData(result.entity, false);
                        // The counts are asked for only after the profile has been filled. A user
                        // whose profile failed to load never gets a pager set up.
                        requestFeedsNum(userId);
                    } else {
                        mView.showMessage(result.message);
                    }
                }, throwable -> mView.showMessage(throwable.getMessage()));
    }

    private void requestFeedsNum(String userId) {
        mModel.requestUserFeedsNum(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.success) {
                        mView.setupPager(result.entity);
                    } else {
                        mView.showMessage(result.message);
                    }
                }, throwable -> mView.showMessage(throwable.getMessage()));
    }

    @Override
    protected void onResume() {

    }

    @Override
    protected FeedsApi initModel() {
        return RetrofitClient.getInstance(FeedsApi.class, "");
    }
}
