/*
 * Drives the home fragment: fetches the home page data and the banner data through the model and
 * hands them to the fragment, showing its loading indicator around each request. The home request
 * picks its cache type from a shared last-request time held in ScreenUtils, using 0 when
 * ScreenUtils.isToday rejects that time, and then sets the time to now.
 */
package com.example.administrator.crossingschool.presenter;

import android.widget.Toast;

import com.example.administrator.crossingschool.ALVideos.utils.ScreenUtils;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.NewBannerEntity;
import com.example.administrator.crossingschool.entity.NewHomeEntity;
import com.example.administrator.crossingschool.model.HomeModel;
import com.example.administrator.crossingschool.ui.fragment.FragmentHome;
import com.example.administrator.crossingschool.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observer;

public class HomePresenter extends BasePresenter<FragmentHome, HomeModel>{
    public HomePresenter(FragmentHome view) {
        super(view);
    }

    @Override
    protected void onResume() {

    }

    @Override
    protected HomeModel initModel() {
        return new HomeModel();
    }

    public void getNewHomeData(int cace_type, int type){
        int cacheType;
        // When isToday returns false, cache type 0 is used; otherwise the caller's type is kept.
        // Example: with type 2 and a rejected stored time, 0 is sent.
        if(!ScreenUtils.isToday(ScreenUtils.thisTime)){
            cacheType = 0;
        }else {
            cacheType = type;
        }
        // The time is updated before the request, so a second call that isToday accepts passes the
        // caller's type even if the first request failed.
        ScreenUtils.thisTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));

        mView.showLoading();
        // cace_type goes to the model as its first argument and the computed cacheType as its
        // last.
        mModel.getNewHomeData(cace_type, new Observer<NewHomeEntity>() {
            @Override
            public void onCompleted() {
                mView.dismissLoading();

            }

            @Override
            public void onError(Throwable e) {
                // Only the error path calls refreshComplete.
                mView.refreshComplete();
                mView.dismissLoading();
            }

            @Override
            public void onNext(NewHomeEntity newHomeEntity) {
                MainUtils.setLog(newHomeEntity.toString()  );
                mView.getNewHomeData(newHomeEntity);
            }
        },cacheType);
    }

    /**
     * 获取banner广告位等消息数据
     */
    public void getNewBannerData(int banner_type){
        mView.showLoading();
        // The first argument is fixed at 27 and the token comes from Utils.getToken.
        mModel.getNewBannerData(27, banner_type, Utils.getToken(), new Observer<NewBannerEntity>(){
            @Override
            public void onCompleted() {
                mView.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoading();
            }

            @Override
            public void onNext(NewBannerEntity newBannerEntity) {
                MainUtils.setLog(newBannerEntity.toString());
                // The error code is compared as the string "0"; any other code shows the server
                // message in a toast instead of the banner.
                if(newBannerEntity.getErrorCode().equals("0")){
                    mView.showNewBannerData(newBannerEntity);
                }else {
                    Toast.makeText(mView.getContext(), newBannerEntity.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
