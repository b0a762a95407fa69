/*
 * Runs the settings screen. It shows the cache size, the app version and an update marker, stores
 * a replay toggle in shared preferences, and dispatches taps on its rows. init uses the bound
 * views, so it must run after binding. It loads the user id and the app's SQLite helper, restores
 * the toggle, measures cached files and starts a version check. onViewClicked opens other screens
 * through one reused Intent. It can also clear cached files and a database table after
 * confirmation, upload logs, or start an update, depending on the static update flag.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.CheckVersionEntity;
import com.example.administrator.crossingschool.my.ZegoLogHelper;
import com.example.administrator.crossingschool.sql.SQLiteUtil;
import com.example.administrator.crossingschool.util.CheckVsnDelegat;
import com.example.administrator.crossingschool.util.DeleteZipUtil;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.NotificationUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.weex.util.DownloadUnzipAddressUtil;
import com.orhanobut.logger.Logger;

import java.io.File;

import butterknife.BindView;
import butterknife.OnClick;
import rx.functions.Action1;

/**
 * @describe 设置界面
 **/

public class SettingActivity extends BaseActivity {
    /**
     * Not bound by annotation. init looks it up directly and shows it only while the static update
     * flag is set.
     */
    private ImageView update_red_image;
    @BindView(R.id.clear_cache_layout)
    LinearLayout clearCacheLayout;
    @BindView(R.id.cache_size)
    TextView cacheSize;
    @BindView(R.id.version_layout)
    LinearLayout versionLayout;
    @BindView(R.id.version_hint)
    TextView versionHint;
    @BindView(R.id.version_text)
    TextView versionText;
    @BindView(R.id.switch_compat_button)
    SwitchCompat switchCompatButton;


    /**
     * Holds whichever dialog was shown last: the cache confirmation or the log-upload loading
     * dialog.
     */
    private Dialog dialog;
    /**
     * One Intent reused for every screen launch; setClass retargets it before each start.
     */
    private Intent intent;
    /**
     * Database helper taken from the application, used here only to empty the AchievementSurface
     * table.
     */
    private SQLiteUtil sql;
    /**
     * Read from preferences, with 0 when absent, and used as the prefix of the uploaded log's
     * name.
     */
    private int userId;
    private boolean isUpdate;
    private boolean hasNewVersion;

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; this screen calls its helpers directly.
        return null;
    }

    @Override
    protected void init() {
        intent = new Intent();
        userId = SPUtil.getIntExtra(mContext, "user_id", 0);
        // Casts mContext to Activity to reach the application, so mContext must be an Activity and
        // its application a BaseApplication.
        sql = ((BaseApplication) ((Activity) mContext).getApplication()).getDao();
        // The toggle defaults to on when the preference was never saved. The listener is attached
        // after setChecked so that restoring the state does not write it straight back.
        switchCompatButton.setChecked(SPUtil.getBooleanExtra(SettingActivity.this, "SHOW_REPLAY", true));
        switchCompatButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.putBooleanExtra(SettingActivity.this,"SHOW_REPLAY",isChecked);
            }
        });
        // Measures everything under the app's external files directory and formats it for display.
        // On failure the error is logged and the label keeps whatever text it had.
        try {
            String cacheSizeString = Utils.FormetFileSize(Utils.getFolderSize(getExternalFilesDir("")));
            cacheSize.setText(cacheSizeString);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        // Starts the asynchronous version check; its result lands in hasNewVersion.
        getUserInfo();
        versionText.setText("版本 V" + Utils.getVersionName());

        update_red_image = (ImageView) findViewById(R.id.update_red_image);
        // The red marker follows CheckVsnDelegat's static isUpdate flag as it stands now, not the
        // check just started, whose result may not have arrived yet.
        if(CheckVsnDelegat.isUpdate){
            update_red_image.setVisibility(View.VISIBLE);
        } else {
            update_red_image.setVisibility(View.INVISIBLE);
        }
    }


    public void getUserInfo() {
        // The callback only records the entity's isNewVersion value; it changes no views.
        CheckVsnDelegat.with(this).isNewVersion().subscribe(new Action1<CheckVersionEntity>() {
            @Override
            public void call(CheckVersionEntity entity) {
                hasNewVersion = entity.isNewVersion;
            }
        });
    }

    /**
     * One handler serves ten views, and each case branches on the view ID.
     */
    @OnClick({R.id.img_back, R.id.mine_personal_information, R.id.mine_sdk_information, R.id.clear_cache_layout, R.id.mine_news, R.id.mine_net, R.id.mine_order, R.id.mine_about, R.id.mine_feedback, R.id.version_layout})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            //返回
            case R.id.img_back:
                finish();
                break;
            //个人信息
            case R.id.mine_personal_information:
                // Opens the information screen with type "0"; the SDK information row opens the
                // same screen with "1".
                intent.setClass(mContext, InformationActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.mine_sdk_information:
                intent.setClass(mContext, InformationActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            //清理缓存
            case R.id.clear_cache_layout:
                // Nothing is deleted until the user confirms in the two-button dialog. An empty
                // size label skips the dialog and shows a toast.
                if (cacheSize.getText().equals("")) {
                    Utils.setToast(mContext, "暂无缓存数据");
                } else {
                    dialog = DialogUtil.showDoubleButtonDialog(mContext, "清理缓存", "确定要清理缓存吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deletes the internal cache directory, the template and zip folders,
                            // and several folders under the external files directory, then empties
                            // the AchievementSurface table.
                            Utils.deleteFolderFile(getCacheDir().getAbsolutePath(), true);
                            DeleteZipUtil.DeleteFile(new File(DownloadUnzipAddressUtil.getTemplatePath()));
                            DeleteZipUtil.DeleteFile(new File(DownloadUnzipAddressUtil.getZipPath()));
                            DeleteZipUtil.DeleteFile(new File(BaseApplication.getApplication().getExternalFilesDir("") + "/UKidSchool/.nomedia/PictureBooks/"));
                            DeleteZipUtil.DeleteFile(new File(BaseApplication.getApplication().getExternalFilesDir("") + "/UKidSchool/PictureBooks/"));
                            DeleteZipUtil.DeleteFile(new File(BaseApplication.getApplication().getExternalFilesDir("") + "/UKidSchool/updata/"));
                            DeleteZipUtil.DeleteFile(new File(BaseApplication.getApplication().getExternalFilesDir("") + "/log"));
                            DeleteZipUtil.DeleteFile(new File(BaseApplication.getApplication().getExternalFilesDir("") + "/Media"));
                            sql.delDataAll("AchievementSurface");
                            // Measures the same external files directory as init, so the label
                            // shows what remains after the deletions.
                            try {
                                String cacheSizeString = Utils.FormetFileSize(Utils.getFolderSize(getExternalFilesDir("")));
                                cacheSize.setText(cacheSizeString);
                            } catch (Exception e) {
                                Logger.e(e.toString());
                            }
                            // Cancels the dialog held by the field when the button is tapped,
                            // which is this confirmation unless another dialog was stored since.
                            dismissLoadingDialog();
                            dialog.cancel();
                        }
                    });
                }

                break;
            //网络诊断
            case R.id.mine_net:
                intent.setClass(mContext, NetDiagnosisActivity.class);
                startActivity(intent);
                break;
            //上传日志
            case R.id.mine_news:
                // The loading dialog is passed to sendLog and is not dismissed in this method.
                dialog = showLoadingDialog("");
                // Logging stops before the upload. The log is named from the user id and the
                // current time; for example, user 42 at 1234567 ms gives "42-1234567".
                ZegoLogHelper.stop();
                ZegoLogHelper.sendLog(mContext, userId + "-" + System.currentTimeMillis(), dialog);
                break;
            //我的订单
            case R.id.mine_order:
                intent.setClass(mContext, MyOrdersActivity.class);
                startActivity(intent);
                break;
            //关于
            case R.id.mine_about:
                intent.setClass(mContext, AboutActivity.class);
                startActivity(intent);
                break;
            //意见反馈
            case R.id.mine_feedback:
                intent.setClass(mContext, SuggestionActivity.class);
                startActivity(intent);
                break;
            //版本更新
            case R.id.version_layout:
                // Reads the static isUpdate flag. When it is false, the only action is a dialog
                // saying the app is already current.
                if (!CheckVsnDelegat.isUpdate) {
                    DialogUtil.showSingleButtonDialog(mContext, null, "已是最新版本", "确定", null);
                } else {
                    // An update starts only while notifications are enabled. Otherwise a toast
                    // asks for the permission and the permission helper is called, and the user
                    // must tap the row again.
                    if (NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
                        CheckVsnDelegat.with(this).checkVersion(false);
                    } else {
                        Toast.makeText(mContext,"请打开通知权限",Toast.LENGTH_SHORT).show();
                        NotificationUtil.getNotificationPermission(mContext);
                    }

                }


                break;
            default:
                break;
        }
    }
}
