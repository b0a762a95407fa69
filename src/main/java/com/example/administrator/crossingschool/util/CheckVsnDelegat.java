package com.example.administrator.crossingschool.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.entity.CheckVersionEntity;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Asks the server whether a newer version than this one exists, remembers the answer in isUpdate
 * (the settings screen shows a red dot by it) and offers the download.
 */
public class CheckVsnDelegat {

    /** True once the server has said a newer version exists. */
    public static boolean isUpdate;

    private final Activity activity;

    interface VersionApi {
        @GET("/app/version/check")
        Observable<CheckVersionEntity> checkVersion(@Query("versionName") String versionName, @Query("platform") String platform);
    }

    private CheckVsnDelegat(Activity activity) {
        this.activity = activity;
    }

    public static CheckVsnDelegat with(Activity activity) {
        return new CheckVsnDelegat(activity);
    }

    /**
     * Emits the server's answer on the main thread; a failed request emits nothing.
     */
    public Observable<CheckVersionEntity> isNewVersion() {
        return RetrofitClient.getInstance(VersionApi.class, RetrofitClient.appUrl)
                .checkVersion(Utils.getVersionName(), "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Observable.<CheckVersionEntity>empty());
    }

    /**
     * Checks and, when a newer version exists, shows the update dialog. quiet: the start-up check,
     * which stays silent when there is nothing new; a check the user asked for says so.
     */
    public void checkVersion(final boolean quiet) {
        isNewVersion().subscribe(new Action1<CheckVersionEntity>() {
            @Override
            public void call(CheckVersionEntity entity) {
                isUpdate = entity.isNewVersion;
                if (activity.isFinishing()) {
                    return;
                }
                if (entity.isNewVersion) {
                    showUpdateDialog(entity);
                } else if (!quiet) {
                    DialogUtil.showSingleButtonDialog(activity, null, "已是最新版本", "确定", null);
                }
            }
        });
    }

    private void showUpdateDialog(final CheckVersionEntity entity) {
        String content = "发现新版本 V" + entity.versionName + (TextUtils.isEmpty(entity.content) ? "" : "\n" + entity.content);
        final Dialog dialog = DialogUtil.showDoubleButtonDialog(activity, content, true);
        dialog.findViewById(R.id.tv_update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_update_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!TextUtils.isEmpty(entity.downloadUrl)) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.downloadUrl)));
                }
            }
        });
    }
}
