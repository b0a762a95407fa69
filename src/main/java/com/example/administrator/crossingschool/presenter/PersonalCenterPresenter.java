/*
 * Uploads a picture file as the user's new head picture and passes the stored path back to the
 * personal center activity. The file is wrapped as a multipart part named "file". It is sent with
 * the user id, the token from Utils.getToken and the current time through the PerfectInfoApi
 * service. The request runs on the io scheduler and is observed on the main thread, so the
 * callbacks may touch the activity. The presenter has no model object and builds its request
 * directly from RetrofitClient.
 */
package com.example.administrator.crossingschool.presenter;

import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.UpdateHeaderEntity;
import com.example.administrator.crossingschool.net.api.PerfectInfoApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.activity.myactivity.PersonalCenterActivity;
import com.example.administrator.crossingschool.util.Utils;
import com.orhanobut.logger.Logger;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of the personal center: uploads a new head picture and hands its stored path back.
 */
public class PersonalCenterPresenter extends BasePresenter<PersonalCenterActivity, Object> {

    public PersonalCenterPresenter(PersonalCenterActivity view) {
        super(view);
    }

    @Override
    protected Object initModel() {
        // Returns no model; uploadUserHeader does not use mModel.
        return null;
    }

    public void uploadUserHeader(int userId, File file) {
        mView.showLoading();
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        RetrofitClient.getInstance(PerfectInfoApi.class, RetrofitClient.appUrl)
                .uploadUserHeader(userId, Utils.getToken(), part, Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateHeaderEntity>() {
                    @Override
                    public void onCompleted() {
                        mView.dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        // A failed upload only dismisses the loading indicator and writes a log
                        // line; the activity gets neither a path nor a message.
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onNext(UpdateHeaderEntity entity) {
                        // The error code is compared as a string. Only "0" counts as success; any
                        // other code shows the server message as a toast.
                        if ("0".equals(entity.getErrorCode())) {
                            mView.getUserHeaderUrl(entity.getData());
                        } else {
                            Utils.setToast(mView, entity.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onResume() {}
}
