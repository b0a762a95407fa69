/*
 * Wraps SharedPreferences in static get and put helpers and drives two runtime-permission flows.
 * Each helper opens the private file named by SHARE_NAME, except the four-argument boolean pair,
 * which can switch to START_MARK; writes use apply(), so they return before reaching disk while
 * later reads in the same process already see them. getAuthority and getPictureAuthority check
 * XXPermissions; on the first miss they show an explanation dialog whose accept button starts the
 * request, and later misses show only an instruction dialog. Both return false until everything is
 * granted, so callers must check again afterwards.
 */
package com.example.administrator.crossingschool.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * @Description SharedPreferences工具类
 */
public class SPUtil {
    /**
     * Default preference file for every helper; exit() clears only this one.
     */
    private static final String SHARE_NAME = "user_share";
    /**
     * Separate file selected by startMark true; exit() leaves it untouched.
     */
    private static final String START_MARK = "start_mark";
    public static TextView isImport;
    public static Boolean isImportSecond = false;
    /**
     * Camera and record-audio, checked by getAuthority and requested by verifyStoragePermissions.
     */
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO

    };
    /**
     * Camera and reading external storage, checked by getPictureAuthority.
     */
    private static final String[] PICTURE_SELECTOR_STORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static void putIntExtra(Context mContext, String key, int value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value).apply();
    }

    /**
     * The value argument is the default returned when the key is absent, e.g. KShareUtil passes 0
     * for user_id; a key stored with another type makes getInt throw ClassCastException.
     */
    public static int getIntExtra(Context mContext, String key, int value) {
        SharedPreferences preferences = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, value);
    }

    public static void putStringExtra(Context mContext, String key, String value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value).apply();
    }

    public static String getStringExtra(Context mContext, String key, String value) {
        SharedPreferences preferences = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, value);
    }

    /**
     * Clears every key in SHARE_NAME, including the "first" and "first_picture" flags, so after
     * this the next missing-permission check shows the explanation dialog again.
     */
    public static void exit(Context mContext) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit();
        editor.clear().apply();
    }

    public static void putBooleanExtra(Context mContext, String key, boolean value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value).apply();
    }

    public static boolean getBooleanExtra(Context mContext, String key, boolean value) {
        SharedPreferences preferences = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, value);
    }

    /**
     * true writes to START_MARK; false behaves like the three-argument version.
     */
    public static void putBooleanExtra(Context mContext, String key, boolean value, boolean startMark) {
        SharedPreferences.Editor editor;
        if (startMark) {
            editor = mContext.getSharedPreferences(START_MARK, Context.MODE_PRIVATE).edit();
        } else {
            editor = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit();
        }
        editor.putBoolean(key, value).apply();
    }

    public static boolean getBooleanExtra(Context mContext, String key, boolean value, boolean startMark) {
        SharedPreferences preferences;
        if (startMark) {
            preferences = mContext.getSharedPreferences(START_MARK, Context.MODE_PRIVATE);
        } else {
            preferences = mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        }
        return preferences.getBoolean(key, value);
    }


    public static void verifyStoragePermissions(final Activity activity) {
        // A one-element array so the anonymous callback can change it; it is created per call, so
        // the first plain denial leads to DialogUtil.permissionSetting at most once for this
        // request.
        final boolean[] first = {true};

        String[] mItems = new String[]{"1.请允许应用使用录音权限以保证可以采集到的您的声音",
                "2.请允许应用使用相机权限以保证能够使用摄像头"};
        // The dialog only explains; the request starts only from the accept button, and the reject
        // button goes straight to DialogUtil.permissionSetting.
        new AlertDialog.Builder(activity)
                .setTitle("申请权限")
                .setItems(mItems, null)
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DialogUtil.permissionSetting(activity);
                    }
                })
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        XXPermissions.with(activity)
                                .permission(PERMISSIONS_STORAGE)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        // all false means only some of the permissions were
                                        // granted, which is treated like a denial.
                                        if (!all) {
                                            DialogUtil.permissionSetting(activity);
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        // never true means the system will no longer ask, so the
                                        // app's permission page in system settings is opened
                                        // instead.
                                        if (never) {
                                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.startPermissionActivity(activity, permissions);
                                        } else if (first[0]) {
                                            first[0] = false;
                                            DialogUtil.permissionSetting(activity);
                                        }
                                    }
                                });
                    }
                })
                .create()
                .show();

        // show() does not block, so this runs immediately while the dialog is still open, not
        // after the user answers.
        NotificationUtil.getNotificationPermission(activity);
    }

    /**
     * 动态获取相机和录音权限
     */
    public static Boolean getAuthority(Activity activity) {
        //校验是否已具有相机和录音权限
        if (!XXPermissions.isGranted(activity, PERMISSIONS_STORAGE)) {
            // First call without the permissions: "first" is absent and defaults to true, so the
            // dialog appears and the flag is saved as false before the user answers; a second call
            // while still missing shows the single-button dialog. Both paths return false.
            if (getBooleanExtra(activity, "first", true)) {
                verifyStoragePermissions(activity);
                putBooleanExtra(activity, "first", false);
            } else {
                DialogUtil.showSingleButtonDialog(activity, null, "请手动在设置-应用权限中打开存储、相机、麦克风权限,否则无法正常使用APP", "确定", null);
            }
            return false;
        }

        // Reached only when every permission in PERMISSIONS_STORAGE is granted; preferences are
        // not touched.
        return true;
    }

    public static Boolean getPictureAuthority(Activity activity) {
        //校验是否已具有相机和读取存储权限
        if (!XXPermissions.isGranted(activity, PICTURE_SELECTOR_STORAGE)) {
            // Same pattern as getAuthority but with its own "first_picture" flag, so the two flows
            // are tracked separately.
            if (getBooleanExtra(activity, "first_picture", true)) {
                verifyPictureSelectorPermissions(activity);
                putBooleanExtra(activity, "first_picture", false);
            } else {
                DialogUtil.showSingleButtonDialog(activity, null, "请手动在设置-应用权限中打开存储、相机、麦克风权限,否则无法正常使用APP", "确定", null);
            }
            return false;
        }

        return true;
    }

    /**
     * 请求相册和相机权限
     */
    public static void verifyPictureSelectorPermissions(final Activity activity) {
        // Same per-call one-shot guard as in verifyStoragePermissions.
        final boolean[] first = {true};

        String[] mItems = new String[]{"请允许应用访问您手机的照片和视频文件"};
        new AlertDialog.Builder(activity)
                .setTitle("申请权限")
                .setItems(mItems, null)
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DialogUtil.permissionSetting(activity);
                    }
                })
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Requests camera and external-storage read together; a partial grant or a
                        // first plain denial leads to DialogUtil.permissionSetting, and a
                        // permanent denial opens the system settings page.
                        XXPermissions.with(activity)
                                .permission(PICTURE_SELECTOR_STORAGE)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        if (!all) {
                                            DialogUtil.permissionSetting(activity);
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        if (never) {
                                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.startPermissionActivity(activity, permissions);
                                        } else if (first[0]) {
                                            first[0] = false;
                                            DialogUtil.permissionSetting(activity);
                                        }
                                    }
                                });
                    }
                })
                .create()
                .show();

        // Runs right after the dialog is shown, as in verifyStoragePermissions.
        NotificationUtil.getNotificationPermission(activity);
    }
}
