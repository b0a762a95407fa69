/*
 * Shows the signed-in user's profile screen and sends each edit to the server: sex, birthday (with
 * age and level), header image and account-cancellation state. Each time the screen resumes, it
 * reloads the user id, level and class id from SPUtil and then queries the profile. The level list
 * from getLevels is later used by getLevelByAge to pick a level from the birthday. Edits call the
 * same newPerfectInfo endpoint with a JSON body, except the header image, which is first
 * compressed and handed to the presenter, whose result arrives in getUserHeaderUrl. The fields
 * dialog, sexId, level and isCancellation are shared between the click listeners and the Rx
 * callbacks, so their values depend on which call ran last.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.contract.PersonalCenterContract;
import com.example.administrator.crossingschool.entity.CancellationEntity;
import com.example.administrator.crossingschool.entity.LevelEntity;
import com.example.administrator.crossingschool.entity.NewmPerfectInfoEntity;
import com.example.administrator.crossingschool.net.api.CancellationApi;
import com.example.administrator.crossingschool.net.api.PerfectInfoApi;
import com.example.administrator.crossingschool.net.api.UserLevelApi;
import com.example.administrator.crossingschool.net.api.apiEntity.InformationApiEntity;
import com.example.administrator.crossingschool.net.api.apiEntity.NewPerfectInfoApiEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.presenter.PersonalCenterPresenter;
import com.example.administrator.crossingschool.ui.weight.CircleImageView;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.Logger;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 个人信息
 */
public class PersonalCenterActivity extends BaseActivity<PersonalCenterPresenter> implements PersonalCenterContract.PersonalCenterViewInter {

    /**
     * Loaded from the queried picImg path in getUserInfo, and again in getUserHeaderUrl after a
     * new image is uploaded; the drawable head_2 is the placeholder passed to the loader.
     */
    @BindView(R.id.per_header)
    CircleImageView perHeader;       //用户头像
    @BindView(R.id.per_enName)
    TextView perEnName;     //用户英文名字
    @BindView(R.id.per_chName)
    TextView perChName;      //用户中文名字
    @BindView(R.id.per_gender)
    TextView perGender;     //用户性别
    /**
     * Holds only the yyyy-MM-dd part of the birthday, whether it comes from the server string (cut
     * at the first space) or from the date picker's getTime output.
     */
    @BindView(R.id.per_birthday)
    TextView perBirthday;      //用户生日
    /**
     * Written by getUserInfo from the server age, and recomputed locally by getLevelByAge and by
     * the picker callback, where negative ages are shown as 0.
     */
    @BindView(R.id.per_age)
    TextView perAge;              //用户年龄
    @BindView(R.id.tv_phone)
    TextView tvPhone;            //用户手机号
    /**
     * Only replaced when the server returns a non-empty auth time string; otherwise it keeps
     * whatever text the layout gave it.
     */
    @BindView(R.id.tv_member_end_time)
    TextView tvMemberEndTime;    //会员到期时间
    @BindView(R.id.per_header_layout)
    LinearLayout perHeaderLayout;
    @BindView(R.id.per_age_layout)
    LinearLayout perAgeLayout;

    @BindView(R.id.ll_member_end_time)
    LinearLayout llMemberEndTime;
    /**
     * Rebuilt on each sex choice before showChooseSexUpload runs; the upload itself reads the
     * userId and sexId fields directly.
     */
    private Map<String, String> map;
    /**
     * Three states: null until queryCancellation's onNext runs, then true when the query returned
     * a null entity or a non-"0" error code (button reads 账号注销), false when it returned "0"
     * (button reads 取消注销); cancellation and cancellationFalse flip it after a successful call.
     */
    private Boolean isCancellation;

    //选择相册权限
    private final String[] permsStorage = {Permission.WRITE_EXTERNAL_STORAGE};
    //选择拍照权限
    private final String[] perms = {Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA};
    /**
     * Built once in init; the birthday row only shows it when this is non-null, and its finish
     * button feeds the chosen date to the OnTimeSelectListener.
     */
    private TimePickerView pvCustomTime;
    /**
     * Shared by the sex chooser, the cover chooser and the cancellation confirmation; each
     * assignment replaces the previous one, so a listener that dismisses dialog acts on whichever
     * of these was shown last.
     */
    private Dialog dialog;
    /**
     * Read from SPUtil with a default of 0, both in init and again on every onResume, and sent in
     * every profile and cancellation request.
     */
    private int userId;
    private TextView cancellation_text;
    /**
     * Starts as the stored user_level on resume and may be overwritten by getLevelByAge;
     * perfectInfo sends whatever value it holds at that moment.
     */
    private int level;
    /**
     * Only compared against 0: when it is 0 or less, getUserInfo derives level from the birthday.
     */
    private int classId;
    /**
     * 1 for 男 and 2 for 女, matching the getSex values getUserInfo maps back to text.
     */
    private int sexId;
    /**
     * Stays null until getLevels succeeds; it is indexed by age minus 4, clamped to 0..11, so
     * index 0 is the entry for age 4 and younger.
     */
    private List<LevelEntity.EntityBean> levelList;

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_center;
    }

    @Override
    protected PersonalCenterPresenter initPresenter() {
        return new PersonalCenterPresenter(this);
    }

    @Override
    protected void init() {
        // The user id must be known before queryCancellation below, which sends it as the request
        // argument.
        userId = SPUtil.getIntExtra(mContext, "user_id", 0);
        //判断是否有网络
        if (Utils.isNetworkAvailable(this)) {
            //获取会员等级信息
            getLevels();
        } else {
            Toast.makeText(this, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        // Built before any click can reach the birthday row; if init ran without it, that row
        // would do nothing.
        initCustomTimePicker();
        // Looked up by hand rather than bound, and before queryCancellation, whose callback writes
        // into it.
        cancellation_text = (TextView) findViewById(R.id.cancellation_text);
        // Decides whether the button offers to cancel the account or to withdraw a cancellation.
        queryCancellation();
        cancellation_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before the query has answered, or after it failed, re-runs the query
                // instead of guessing a state.
                if (isCancellation == null) {
                    queryCancellation();
                    return;
                }
                // false means the query found a pending cancellation, so the tap withdraws it;
                // true asks for confirmation before requesting cancellation.
                if (!isCancellation) {
                    cancellationFalse();
                } else {
                    //显示自定义双按钮对话框
                    dialog = DialogUtil.showDoubleButtonDialogLongString(mContext, "提示", "注意：注销账号将清空您在ExampleApp的全部信息，包括但不限于：\n• 已报名的课程、已开通的会员\n• 学员账号学习数据、所得U币等奖励\n账号一经注销不可恢复，请谨慎操作。是否申请注销账号？", new View.OnClickListener() {
                        // Confirming goes straight to cancellation(); its success callback
                        // dismisses this same dialog through the shared field.
                        @Override
                        public void onClick(View view) {
                            //申请账号注销
                            cancellation();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //取消dialog
                            dialog.cancel();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded here because UpdataNameActivity and the other screens started from this one may
        // change stored values while this screen is paused.
        userId = SPUtil.getIntExtra(mContext, "user_id", 0);
        // Resets level to the stored value before getUserInfo may recompute it from the birthday.
        level = SPUtil.getIntExtra(mContext, "user_level", 0);
        classId = SPUtil.getIntExtra(mContext, "user_clazz", 0);
        //判断网络后获取用户信息
        if (Utils.isNetworkAvailable(mContext)) {
            // Runs on every resume, so names edited on UpdataNameActivity appear when the user
            // comes back.
            getUserInfo();
        } else {
            Toast.makeText(mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The row ids listed here must match the layout; an id missing from this list leaves that row
     * with no click handling.
     */
    @OnClick({R.id.img_back, R.id.per_gender_layout, R.id.per_header_layout, R.id.per_enName_layout, R.id.per_chName_layout, R.id.per_birthday_layout, R.id.ll_change_password, R.id.ll_change_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                //返回个人中心界面
                finish();
                break;
            case R.id.per_gender_layout:
                //显示性别选择选项dialog
                showChooseSex();
                break;
            case R.id.per_header_layout:
                //点击选择头像
                showChooseCover();
                break;
            // Both name rows open the same screen; the title extra tells it which name is being
            // edited, and the name extra carries the current trimmed text.
            case R.id.per_enName_layout:
                //点击修改英文名字,跳转更换名字页面
                Intent intent = new Intent(mContext, UpdataNameActivity.class);
                intent.putExtra("title", "英文名");
                intent.putExtra("name", perEnName.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.per_chName_layout:
                //点击修改中文名字,跳转更换名字页面
                Intent intent1 = new Intent(mContext, UpdataNameActivity.class);
                intent1.putExtra("title", "中文名");
                intent1.putExtra("name", perChName.getText().toString().trim());
                startActivity(intent1);
                break;
            case R.id.per_birthday_layout:
                //点击修改生日，弹出生日选择器
                if (pvCustomTime != null) {
                    pvCustomTime.show();
                }
                break;
            case R.id.ll_change_password:
                startActivity(new Intent(mContext, ChangePasswordActivity.class));
                break;
            case R.id.ll_change_phone:
                startActivity(new Intent(mContext, ChangePhoneNumberActivity.class));
                break;
        }
    }

    /**
     * 获取会员等级信息
     */
    private void getLevels() {
        // The dialog closes in onCompleted or onError; a failed or unsuccessful response leaves
        // levelList null, which getLevelByAge checks for.
        showLoadingDialog();
        RetrofitClient.getInstance(UserLevelApi.class, null).getUserLevel(Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LevelEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onNext(LevelEntity levelEntity) {
                        // An unsuccessful response keeps the previous list, so the age-to-level
                        // lookup is skipped rather than using partial data.
                        if (levelEntity.isSuccess()) {
                            levelList = levelEntity.getEntity();
                        }
                    }
                });
    }

    //显示自定义对话框选中性别
    private void showChooseSex() {
        //布局显示dialog
        View view = View.inflate(this, R.layout.dialog_choose_sex_layout, null);
        //显示dialog
        dialog = DialogUtil.showDialog(this, view);
        //设置dialog的展示位置
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        //找到布局中的各个控件
        TextView boy = (TextView) view.findViewById(R.id.boy);
        // The view ids boy, girl and cancel from dialog_choose_sex_layout are the cases
        // showChooseSexListener switches on.
        TextView girl = (TextView) view.findViewById(R.id.girl);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        // All three options share one listener that tells them apart by view id.
        boy.setOnClickListener(showChooseSexListener);
        girl.setOnClickListener(showChooseSexListener);
        cancel.setOnClickListener(showChooseSexListener);
    }

    /**
     * The gender text is set before the request is sent, so the screen shows the new choice even
     * if the upload fails.
     */
    View.OnClickListener showChooseSexListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.boy:
                    perGender.setText("男");
                    // sexId is set before showChooseSexUpload, which copies it into the request
                    // body.
                    sexId = 1;
                    dialog.dismiss();
                    //调用修改性别的接口
                    map = new HashMap<>();
                    map.put("token", Utils.getToken());
                    map.put("userId", userId + "");
                    map.put("sex", String.valueOf(sexId));
                    // The chooser dialog is already dismissed, and this shows the loading dialog
                    // while the update is in flight.
                    showChooseSexUpload();
                    break;
                case R.id.girl:
                    perGender.setText("女");
                    sexId = 2;
                    dialog.dismiss();
                    //调用修改性别的接口
                    map = new HashMap<>();
                    map.put("token", Utils.getToken());
                    map.put("userId", userId + "");
                    map.put("sex", String.valueOf(sexId));
                    showChooseSexUpload();
                    break;
                case R.id.cancel:
                    dialog.dismiss();
                    break;
            }
        }
    };

    //更新性别
    private void showChooseSexUpload() {
        //提交loading
        showLoadingDialog();
        //传入基础视图信息
        NewPerfectInfoApiEntity newPerfectInfoApiEntity = new NewPerfectInfoApiEntity();
        // Only userId and sex are set; the other fields of the entity go to Gson unset.
        newPerfectInfoApiEntity.setUserId(userId);
        //性别
        newPerfectInfoApiEntity.setSex(sexId);
        // The content type is passed both on the body and as the header argument of
        // newPerfectInfo.
        String json = new Gson().toJson(newPerfectInfoApiEntity);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitClient.getInstance(PerfectInfoApi.class, RetrofitClient.appUrl).newPerfectInfo("application/json; charset=UTF-8", requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InformationApiEntity>() {
                    @Override
                    public void onCompleted() {
                        //更新完成，关闭提交loading
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Log.e("TAG", "onError==" + e.getMessage());
                    }

                    @Override
                    public void onNext(InformationApiEntity baseEntity) {
                        Log.e("TAG1", "onNext: baseEntity.isSuccess()=" + baseEntity.toString());
                        //更新成功提示修改成功
                        if ("0".equals(baseEntity.getErrorCode())) {
                            //提示修改成功
                            Utils.setToast(PersonalCenterActivity.this, baseEntity.getMessage());
                            // onCompleted also dismisses the loading dialog, so on success it is
                            // dismissed twice.
                            dismissLoadingDialog();
                        } else {
                            // Builds the log text; a non-"0" error code logs the server message
                            // prefixed with false--.
                            String reason = baseEntity == null ? "true" : "false-" + "-" + baseEntity.getMessage();
                            Logger.e("baseEntity == null -- " + reason);
                        }
                    }
                });
    }

    //初始化自定义时间选择器
    private void initCustomTimePicker() {
        /**
         * @description
         *
         * 注意事项：
         * 1.自定义布局中，id为 optionspicker 或者 timepicker 的布局以及其子控件必须要有，否则会报空指针.
         * 2.因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
         * setRangDate方法控制起始终止时间
         */
        //可选范围从18年前的1月1日到当前时间
        Calendar startDate = Calendar.getInstance();
        // Both calendars start at the current moment; only the start is moved, so the latest
        // selectable day is today.
        Calendar endDate = Calendar.getInstance();
        // Month 0 is January for Calendar, so the range starts on January 1 of the year 18 years
        // before the current one.
        startDate.set(startDate.get(Calendar.YEAR) - 18, 0, 1);
        //时间选择后回调
        OnTimeSelectListener timeSelectListener = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // getTime formats as yyyy-MM-dd, the same format the server birthday is cut down
                // to.
                perBirthday.setText(getTime(date));
                //判断是否有网络，有网络提交修改信息
                if (Utils.isNetworkAvailable(mContext)) {
                    // The birthday is sent together with the age and the current level field
                    // inside perfectInfo.
                    perfectInfo(getTime(date));
                } else {
                    Toast.makeText(mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
                }
                // Parsing the picker's own formatted string back gives a date at midnight, which
                // is what getAgeByBirth then measures from.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Any parse or age failure only logs; the birthday text and upload above have
                // already happened.
                try {
                    //计算当前选择时间对应的年龄
                    int age = Utils.getAgeByBirth(sdf.parse(getTime(date)));
                    //修改界面对应的年龄
                    perAge.setText((age < 0 ? 0 : age) + "岁");
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }
        };

        // 时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(this, timeSelectListener)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    // The custom layout must contain tv_finish and tv_cancel, since both are
                    // dereferenced without checks.
                    @Override
                    public void customLayout(View v) {

                        // returnData hands the wheel's current date to the OnTimeSelectListener;
                        // cancel dismisses without calling it.
                        TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setTextColorCenter(ContextCompat.getColor(mContext, R.color.color666))
                .setTextColorOut(ContextCompat.getColor(mContext, R.color.color666))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setLineSpacingMultiplier(1.5f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(true)
                .setDividerColor(ContextCompat.getColor(mContext, R.color.colorDDD))
                .build();
    }

    /**
     * Used for the birthday text, the upload and the age parse, which keeps all three in the same
     * yyyy-MM-dd form.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    //显示选项dialog(选择相机拍照或者从相册选择)
    private void showChooseCover() {
        //布局显示dialog
        View view = View.inflate(this, R.layout.dialog_choose_cover_layout, null);
        //显示dialog
        dialog = DialogUtil.showFullDialog(this, view);
        //设置dialog的展示位置
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        //找到布局中的各个控件
        TextView camera = (TextView) view.findViewById(R.id.camera);
        TextView album = (TextView) view.findViewById(R.id.album);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);

        // camera, album and cancel share one listener that switches on view id.
        camera.setOnClickListener(dialogClickListener);
        album.setOnClickListener(dialogClickListener);
        cancel.setOnClickListener(dialogClickListener);
    }

    //dialog的点击事件
    View.OnClickListener dialogClickListener = new View.OnClickListener() {
        // The chooser is dismissed first in every branch, so the cancel case has nothing left to
        // do.
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            switch (v.getId()) {
                // Camera needs both storage and camera permission (perms). The first tap shows an
                // explanation and requests them; later taps without both granted only show a hint
                // to enable them in settings.
                case R.id.camera:
                    //判断是否第一次申请权限，如果不是，直接提示
                    if (!SPUtil.getBooleanExtra(PersonalCenterActivity.this, "first_avatar_camera", true)) {
                        //判断是否申请了权限
                        if (!XXPermissions.isGranted(PersonalCenterActivity.this, perms)) {
                            //弹窗提示手动打开权限
                            DialogUtil.showSingleButtonDialog(PersonalCenterActivity.this, null, "请手动在设置-应用权限中打开相机和存储权限,否则无法通过相机拍照修改头像", "确定", null);
                            // Once the first-time flag has been cleared, an ungranted state no
                            // longer reopens the request flow.
                            return;
                        }
                    }
                    //如果有权限则选择相机进行拍照，如果没有权限弹窗提示
                    if (XXPermissions.isGranted(PersonalCenterActivity.this, perms)) {
                        // Already granted: open the camera and skip the explanation dialog.
                        chooseFromCamera();
                        return;
                    }
                    // Used as a list item, not a message, so the text appears as a single row in
                    // the dialog.
                    String[] mItems = new String[]{"请允许应用使用相机权限和存储取消权限已保证可以正常使用相机"};
                    AlertDialog alertDialog = new AlertDialog.Builder(PersonalCenterActivity.this)
                            .setTitle("更换头像权限申请")
                            .setItems(mItems, null)
                            .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    //打开app权限设置页面
                                    DialogUtil.permissionSetting(PersonalCenterActivity.this);
                                }
                            })
                            .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    //申请相机权限
                                    XXPermissions.with(mContext)
                                            .permission(perms)
                                            .request(new OnPermissionCallback() {
                                                @Override
                                                public void onGranted(List<String> permissions, boolean all) {
                                                    // Some but not all of perms were granted; the camera
                                                    // is not opened and the settings page is shown
                                                    // instead.
                                                    if (!all) {
                                                        DialogUtil.permissionSetting(PersonalCenterActivity.this);
                                                        return;
                                                    }
                                                    chooseFromCamera();
                                                }

                                                @Override
                                                public void onDenied(List<String> permissions, boolean never) {
                                                    // XXPermissions reports never as true when the
                                                    // system will not ask again, so the app jumps to the
                                                    // permission page for those permissions.
                                                    if (never) {
                                                        XXPermissions.startPermissionActivity(PersonalCenterActivity.this, permissions);
                                                    } else {
                                                        DialogUtil.permissionSetting(PersonalCenterActivity.this);
                                                    }
                                                }
                                            });
                                }
                            })
                            .create();
                    //将首次申请权限置为false
                    SPUtil.putBooleanExtra(PersonalCenterActivity.this, "first_avatar_camera", false);
                    // The flag is cleared before the dialog is shown, so even declining counts as
                    // the one explanation the user gets.
                    alertDialog.show();
                    break;
                // Same flow as the camera branch, but it checks only storage permission and uses
                // its own first_avatar_storage flag.
                case R.id.album:
                    //判断是否第一次申请权限，如果不是，直接提示
                    if (!SPUtil.getBooleanExtra(PersonalCenterActivity.this, "first_avatar_storage", true)) {
                        //判断是否申请了权限
                        if (!XXPermissions.isGranted(PersonalCenterActivity.this, permsStorage)) {
                            //弹窗提示手动打开权限
                            DialogUtil.showSingleButtonDialog(PersonalCenterActivity.this, null, "请手动在设置-应用权限中打开存储权限,否则无法选择相册的图片来修改头像", "确定", null);
                            return;
                        }
                    }
                    //选择相册，如果有权限直接弹出选择框进行选择，如果没有权限弹对话框申请
                    if (XXPermissions.isGranted(PersonalCenterActivity.this, permsStorage)) {
                        chooseFromAlbum();
                        return;
                    }
                    String[] items = new String[]{"请允许应用访问您的内部存储权限以保证可以选择相册的图片"};
                    AlertDialog alertDialog1 = new AlertDialog.Builder(PersonalCenterActivity.this)
                            .setTitle("更换头像权限申请")
                            .setItems(items, null)
                            .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    //打开app权限设置页面
                                    DialogUtil.permissionSetting(PersonalCenterActivity.this);
                                }
                            })
                            .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    //申请存储权限
                                    XXPermissions.with(mContext)
                                            .permission(permsStorage)
                                            .request(new OnPermissionCallback() {
                                                @Override
                                                public void onGranted(List<String> permissions, boolean all) {
                                                    if (!all) {
                                                        DialogUtil.permissionSetting(PersonalCenterActivity.this);
                                                        return;
                                                    }
                                                    chooseFromAlbum();
                                                }

                                                @Override
                                                public void onDenied(List<String> permissions, boolean never) {
                                                    if (never) {
                                                        XXPermissions.startPermissionActivity(PersonalCenterActivity.this, permissions);
                                                    } else {
                                                        DialogUtil.permissionSetting(PersonalCenterActivity.this);
                                                    }
                                                }
                                            });
                                }
                            })
                            .create();
                    //将首次申请权限置为false
                    SPUtil.putBooleanExtra(PersonalCenterActivity.this, "first_avatar_storage", false);
                    // first_avatar_storage is now false, so the next tap without permission shows
                    // only the settings hint.
                    alertDialog1.show();
                    break;
                case R.id.cancel:
                    break;
            }
        }
    };

    //调用相册选择图片
    private void chooseFromAlbum() {
        // multipleChoice with selectCount(1) lets exactly one image be chosen, so result.get(0) is
        // the picked file.
        Album.album(mContext)
                .multipleChoice()
                .requestCode(200)
                .columnCount(2)
                .selectCount(1)
                .camera(true)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                        // Matches the requestCode(200) set above; other codes are ignored.
                        if (requestCode == 200) {
                            // Passes the local path to compression and upload; the header view is
                            // not changed until the server path comes back.
                            upLoadUserCover(result.get(0).getPath());
                        }
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(int requestCode, @NonNull String result) {
                    }
                }).start();
    }

    //调用相机拍照
    private void chooseFromCamera() {
        // Camera results use requestCode 100, separate from the album's 200.
        Album.camera(mContext)
                .image() // 照相模式
                .requestCode(100)
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(int requestCode, @NonNull String result) {
                        // result is the path of the photo just taken, passed on as the album path
                        // is.
                        if (requestCode == 100) {
                            upLoadUserCover(result);
                        }
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(int requestCode, @NonNull String result) {
                    }
                })
                .start();
    }

    //查询个人信息
    private void getUserInfo() {
        // Uses the view-contract showLoading, which delegates to showLoadingDialog like the other
        // requests here.
        showLoading();
        RetrofitClient.getInstance(PerfectInfoApi.class, RetrofitClient.appUrl).queryNewUserInfo("application/json; charset=UTF-8")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewmPerfectInfoEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                    }

                    @Override
                    public void onNext(NewmPerfectInfoEntity newmPerfectInfoEntity) {
                        //查询成功后显示用户信息
                        if (newmPerfectInfoEntity.getErrorCode().equals("0")) {
                            // Only errorCode "0" reaches this block; any other code leaves the
                            // screen as it was.
                            NewmPerfectInfoEntity.EntityBean entity = newmPerfectInfoEntity.getData();
                            // The video upload flag and limits are saved for use elsewhere, with
                            // the limits parsed from strings into ints.
                            SPUtil.putStringExtra(mContext, "isupload_video", entity.getIsUploadVideo());
                            SPUtil.putIntExtra(mContext, "upload_time_max", Integer.parseInt(entity.getUploadVideoTime()));
                            SPUtil.putIntExtra(mContext, "upload_time_min", Integer.parseInt(entity.getUploadVideoMinTime()));
                            perEnName.setText(entity.getShowName());
                            perChName.setText(entity.getUserName());
                            // The server birthday carries a time after a space; only the date
                            // before it is shown.
                            String time = entity.getUserBirthday().split(" ")[0];
                            perBirthday.setText(time);
                            perAge.setText(entity.getAge() + "岁");
                            tvPhone.setText(entity.getMobile());
                            if (!TextUtils.isEmpty(entity.getAuthTimeStr())) {
                                tvMemberEndTime.setText("至  " + entity.getAuthTimeStr());
                            }
                            // Values other than 1 or 2 leave the gender text unchanged.
                            if (entity.getSex() == 1) {
                                perGender.setText("男");
                            } else if (entity.getSex() == 2) {
                                perGender.setText("女");
                            }
                            String birthday = entity.getUserBirthday().split(" ")[0];
                            // When the stored class id is not positive, the level is derived from
                            // the birthday instead of keeping the stored one.
                            if (classId <= 0) {
                                getLevelByAge(birthday); //兼容免费课，获取级别
                            }

                            // getPicImg is a path that is appended to the media host, the same way
                            // getUserHeaderUrl builds its URL.
                            GlideImageLoader.loadImage(mContext, perHeader, R.drawable.head_2, "https://media.example" + entity.getPicImg());
                        }
                    }
                });
    }

    /**
     * 根据生日计算所在级别
     *
     * @param birthday
     */
    private void getLevelByAge(String birthday) {

        // Expects the yyyy-MM-dd date part; a string that does not parse logs the exception and
        // leaves level and age untouched.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            int age = Utils.getAgeByBirth(sdf.parse(birthday));
            perAge.setText(Math.max(age, 0) + "岁");
            // Clamps age minus 4 to 0..11: age 3 gives 0, age 9 gives 5, age 20 gives 11.
            int ages = age - 4 <= 0 ? 0 : age - 4 >= 11 ? 11 : age - 4;
            //级别列表可能尚未加载完成
            if (levelList != null && ages < levelList.size()) {
                // Only runs when getLevels has already succeeded and the list is long enough;
                // otherwise level keeps its stored value.
                level = levelList.get(ages).getSubjectId();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Logger.e(e.toString());
        }
    }

    //上传头像
    private void upLoadUserCover(String coverPath) {
        // Compresses the picked or captured file before it is uploaded; Luban's ignoreBy value
        // sets the size below which a file is not compressed.
        Log.i("TAG", "upLoadUserCover==" + coverPath);
        Luban.with(this)
                .load(coverPath)
                .ignoreBy(60)
                .setCompressListener(new OnCompressListener() {
                    // Nothing is shown while compression runs; the loading dialog is left to the
                    // presenter's calls.
                    @Override
                    public void onStart() {

                    }

                    // Hands the compressed file and user id to the presenter; compression errors
                    // only log, so no upload happens then.
                    @Override
                    public void onSuccess(File file) {
                        //调用修改头像的接口
                        presenter.uploadUserHeader(userId, file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                    }
                }).launch();
    }

    /**
     * Contract callbacks for the presenter; both delegate to the base activity's loading dialog.
     */
    @Override
    public void showLoading() {
        //显示提交loading
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        //消失提交loading
        dismissLoadingDialog();
    }

    /**
     * Gets a path without host; it is prefixed for display, but saved to the profile unchanged.
     */
    @Override
    public void getUserHeaderUrl(String userHeaderUrl) {
        Log.e("TAG", "getUserHeaderUrl: 图片路径==" + "https://media.example" + userHeaderUrl);
        // The image is shown before the profile update is sent, so it changes on screen even if
        // perfectInfoPicImg fails.
        GlideImageLoader.loadImage(mContext, perHeader, R.drawable.head_2, "https://media.example" + userHeaderUrl);
        //调用更新头像接口
        perfectInfoPicImg(userHeaderUrl);
    }

    /**
     * 修改生日
     *
     * @param birthday
     */
    private void perfectInfo(String birthday) {

        // The birthday comes from getTime, so this parse matches its format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Age is computed locally from the birthday and sent with it, so the server gets both
            // together.
            int age = Utils.getAgeByBirth(sdf.parse(birthday));

            Map map = new HashMap();
            map.put("token", Utils.getToken());
            map.put("userId", userId + "");
            map.put("level", level + "");
            map.put("userBirthday", birthday);
            map.put("age", String.valueOf(age));
            //提交loading
            showLoadingDialog();
            //传入基础视图信息
            NewPerfectInfoApiEntity newPerfectInfoApiEntity = new NewPerfectInfoApiEntity();
            // userId, level, birthday and age are the fields set on the entity; any others are
            // left unset when Gson serialises it.
            newPerfectInfoApiEntity.setUserId(userId);
            //级别
            newPerfectInfoApiEntity.setLevel(level);
            //生日
            newPerfectInfoApiEntity.setUserBirthday(birthday);
            //年龄
            newPerfectInfoApiEntity.setAge(age);
            String json = new Gson().toJson(newPerfectInfoApiEntity);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            // Same endpoint and content type as the sex and header updates.
            RetrofitClient.getInstance(PerfectInfoApi.class, RetrofitClient.appUrl).newPerfectInfo("application/json; charset=UTF-8", requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<InformationApiEntity>() {
                        @Override
                        public void onCompleted() {
                            //更新完成，关闭提交loading
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                            Logger.e(e.toString());
                        }

                        @Override
                        public void onNext(InformationApiEntity baseEntity) {
                            Log.e("TAG2", "onNext: baseEntity.isSuccess()=" + baseEntity.toString());
                            //更新失败时记录原因
                            if (!"0".equals(baseEntity.getErrorCode())) {
                                String reason = baseEntity == null ? "true" : "false-" + "-" + baseEntity.getMessage();
                                Logger.e("baseEntity == null -- " + reason);
                            }

                        }
                    });
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    //注销查询
    public void queryCancellation() {
        // userId must already be set; init reads it just before calling this.
        showLoadingDialog();
        RetrofitClient.getInstance(CancellationApi.class, RetrofitClient.appUrl).queryCancellation(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CancellationEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onNext(CancellationEntity cancellationEntity) {
                        Log.e("TAG", "查询注销返回" + cancellationEntity.toString());

                        // A "0" code means a cancellation is pending, giving false; a null entity
                        // or any other code gives true.
                        isCancellation = (cancellationEntity == null || !cancellationEntity.getErrorCode().equals("0")) ? true : false;
                        // Updates the button label to match the flag set just above.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isCancellation) {
                                    //设置按钮显示为 账号注销
                                    cancellation_text.setText("账号注销");
                                } else {
                                    //设置按钮显示为 取消注销
                                    cancellation_text.setText("取消注销");
                                }

                            }
                        });
                    }
                });
    }

    //取消账号注销
    public void cancellationFalse() {
        // Withdraws a pending cancellation for userId; on a non-"0" code nothing changes on
        // screen.
        showLoadingDialog();
        RetrofitClient.getInstance(CancellationApi.class, RetrofitClient.appUrl).cancellationfalse(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CancellationEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onNext(CancellationEntity cancellationEntity) {
                        Log.e("TAG", "取消注销返回" + cancellationEntity.toString());

                        // Only a "0" code updates the label and flag, so a failed withdrawal keeps
                        // the 取消注销 state.
                        if (cancellationEntity != null && cancellationEntity.getErrorCode().equals("0")) {

                            //提示取消注销结果
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //显示单按钮对话框
                                    DialogUtil.showSingleButtonDialog(mContext, "提示", cancellationEntity.getMessage(), "确定", null);
                                    //设置按钮显示为 账号注销
                                    cancellation_text.setText("账号注销");
                                    // true makes the next tap show the cancellation confirmation
                                    // again.
                                    isCancellation = true;
                                }
                            });
                        }

                    }
                });
    }

    //发送申请注销
    public void cancellation() {
        // Called from the confirmation dialog; that dialog stays open until a successful response
        // dismisses it.
        showLoadingDialog();
        RetrofitClient.getInstance(CancellationApi.class, RetrofitClient.appUrl).cancellation(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CancellationEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onNext(CancellationEntity cancellationEntity) {
                        // A failed request or non-"0" code leaves the confirmation dialog open and
                        // the flag unchanged.
                        if (cancellationEntity != null && cancellationEntity.getErrorCode().equals("0")) {

                            //提示注销
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Dismisses the confirmation dialog shown in init, which is
                                    // the last dialog stored in the field.
                                    dialog.dismiss();
                                    //显示单按钮对话框
                                    DialogUtil.showSingleButtonDialog(mContext, "提示", cancellationEntity.getMessage(), "确定", null);

                                    cancellation_text.setText("取消注销");
                                    // false makes the next tap call cancellationFalse to withdraw.
                                    isCancellation = false;

                                }
                            });
                        }

                    }
                });

    }

    /**
     * 修改头像
     */
    public void perfectInfoPicImg(String picImg) {
        // Sets only picImg, so this call changes nothing but the header image path.
        Map params = new HashMap();
        params.put("picImg", picImg);
        showLoadingDialog();
        Log.i("TAG", "链接==" + params.toString());
        NewPerfectInfoApiEntity newPerfectInfoApiEntity = new NewPerfectInfoApiEntity();
        // The path is the one returned by the upload, without the media host that getUserHeaderUrl
        // adds for display.
        newPerfectInfoApiEntity.setPicImg(picImg);
        String json = new Gson().toJson(newPerfectInfoApiEntity);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitClient.getInstance(PerfectInfoApi.class, RetrofitClient.appUrl).newPerfectInfo("application/json; charset=UTF-8", requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InformationApiEntity>() {
                    @Override
                    public void onCompleted() {
                        Log.i("TAG", "onCompleted==PerfectInfoActivity");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "onError: " + e.toString());
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(InformationApiEntity baseEntity) {
                        // The server message is shown as a toast for every response, successful or
                        // not.
                        Log.e("TAG3", "onNext: baseEntity.isSuccess()=" + baseEntity.toString());
                        Toast.makeText(mContext, baseEntity.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
