/*
 * Builds and shows the app's dialogs: progress spinners, confirm and single-button prompts, update
 * notices, achievement cards with a spinning backdrop, scrolling help text, a forced-logout prompt
 * and an exit-live prompt. Many static builders inflate a layout and hand it to showDialog,
 * showFullDialog or showDialog2, which show the dialog and size its window as a fraction of
 * ScreenUtil's screen width. The builder then fills in the views, which are already on screen, and
 * wires their clicks. Achievement dialogs start a rotation through setAnimation, cancel it on
 * dismiss, and report viewed achievements to the server through activation. Static state is shared
 * between calls: dialog is written only by closeLive and read by getDialog, while isonce and
 * this_size track where the current checkHonorDialog3 card sequence stands; the instance side is a
 * small builder used as setContext, optional setters, then closeLive.
 */
package com.example.administrator.crossingschool.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.entity.MyHonorEntity;
import com.example.administrator.crossingschool.entity.XuFeiVipEntity;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.newhonorwall.api.ActivationApi;
import com.example.administrator.crossingschool.newhonorwall.entity.ActivationEntity;
import com.example.administrator.crossingschool.newhonorwall.entity.NewHonorCommonContractEntity;
import com.example.administrator.crossingschool.ui.activity.AllAgreementActivity;
import com.example.administrator.crossingschool.ui.activity.LoginActivity;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.ui.dialog.AccountInformationDialog;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DialogUtil {
    /**
     * Shared by every instance and static caller; closeLive replaces it on each run and getDialog
     * returns it, so it is null until closeLive has run once.
     */
    private static Dialog dialog;
    private TextView tvTiltePapa;
    /**
     * Default title and message for closeLive; setTitlePapa and setPromptContent keep these when
     * given null or empty text.
     */
    private String titlePapa = "退出";
    private String promptContent = "确定要退出吗？";
    private Button bt_live_cancel_zshd, bt_login_determine_zshd;
    private Activity context;
    private TextView tvPrompt;
    /**
     * When false, closeLive hides the cancel button, leaving only the confirm button.
     */
    private boolean isCancel = true;
    /**
     * Read by closeLive to decide whether the window width is taken from the display height
     * instead of its width.
     */
    private boolean isFullScreen = false;
    /**
     * Reset to true by each checkHonorDialog3 call and cleared by that dialog's first confirm
     * click, so the receive sound plays once per card sequence.
     */
    public static Boolean isonce;
    public static String message;

    /**
     * Shows a spinner dialog immediately; tapping outside does not close it, so the caller keeps
     * the returned dialog and must dismiss it when the work ends.
     */
    public static Dialog ShowDefaultProDialog(Context context) {
        Dialog progressDialog = new Dialog(context, R.style.base_custom_dialog_style);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        LinearLayout view = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.base_progress_dialog_layout, null);
        int width = ScreenUtil.getScreenWidth();
        // Width is a third of the screen width, e.g. 1080 px gives 360 px, with height wrapping
        // the content; here the layout is applied after show has already run.
        progressDialog.getWindow().setLayout(width / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressDialog.getWindow().setContentView(view);
        return progressDialog;
    }

    /**
     * Same spinner with a caption in title_text; unlike ShowDefaultProDialog it sizes the window
     * and sets the content before calling show.
     */
    public static Dialog ShowDefaultProDialog2(Context context, String contnet) {
        Dialog progressDialog = new Dialog(context, R.style.base_custom_dialog_style);
        progressDialog.setCanceledOnTouchOutside(false);
        LinearLayout view = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.base_progress_recorder_dialog_layout, null);
        TextView msg = (TextView) view.findViewById(R.id.title_text);
        msg.setText(contnet);
        int width = ScreenUtil.getScreenWidth();
        progressDialog.getWindow().setLayout(width / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressDialog.getWindow().setContentView(view);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * 弹出dialog
     */

    public static Dialog showFullDialog(Context context, View view) {
        // Shows the view in a dialog spanning the full screen width with wrapped height and
        // returns it already visible, so callers can keep filling in the view's children
        // afterwards.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        Dialog dialog = new Dialog(context, R.style.base_custom_dialog_style);
        dialog.setContentView(view);
        // The content view is set both before and after show, and the window attributes read after
        // show are written back unchanged once the width is applied.
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        int width = ScreenUtil.getScreenWidth();
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    //按比例弹窗显示
    public static Dialog showDialog(Context context, View view) {
        // Width is two thirds of the screen width with the division done first in integers: 1080
        // px gives 1080 / 3 * 2 = 720, and 1000 px gives 333 * 2 = 666. Many builders below rely
        // on this helper.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        Dialog dialog = new Dialog(context, R.style.base_custom_dialog_style);
        dialog.setContentView(view);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        int width = ScreenUtil.getScreenWidth();
        dialog.getWindow().setLayout(width / 3 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    //按比例弹窗显示
    public static Dialog showDialog2(Context context, View view, int chushu, int chengshu) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        Dialog dialog = new Dialog(context, R.style.base_custom_dialog_style);
        dialog.setContentView(view);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        int width = ScreenUtil.getScreenWidth();
        // Width is width / chushu * chengshu, dividing first: with 1080 px, chushu 5 and chengshu
        // 4 give 216 * 4 = 864. A chushu of zero throws ArithmeticException.
        dialog.getWindow().setLayout(width / chushu * chengshu, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Prompt shown when the account signs in on another device; it cannot be cancelled by back or
     * outside tap, so one of its two buttons must be pressed.
     */
    public static Dialog showForceOfflineDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.base_custom_dialog_style);
        View view = View.inflate(context, R.layout.login_socket, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Button btForceOfflineComeBack = (Button) view.findViewById(R.id.bt_socket_cancel);
        Button btForceOfflineRelogin = (Button) view.findViewById(R.id.bt_socket_determine);
        TextView tv = (TextView) view.findViewById(R.id.tv_prompt);
        tv.setText("您的账号在另一台移动设备上登录，密码可能泄露建议修改");
        dialog.show();
        // The cancel-side button clears the stored user_id to 0 and resets force_offline to
        // "default", then only closes the prompt, leaving the current screen in place.
        btForceOfflineComeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.putIntExtra(context, "user_id", 0);
                SPUtil.putStringExtra(context, "force_offline", "default");
                dialog.dismiss();
            }
        });
        btForceOfflineRelogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a Socket event on EventBus first, then clears the same stored state and
                // opens LoginActivity; the context is finally cast to MainActivity and finished,
                // so this method must be given a MainActivity or the click throws
                // ClassCastException.
                EventBus.getDefault().post(new EventBusMsg("Socket", "强制退出"));
                SPUtil.putStringExtra(context, "force_offline", "default");
                Intent intent = new Intent();
                dialog.dismiss();
                SPUtil.putIntExtra(context, "user_id", 0);
                intent.setClass(context, LoginActivity.class);
                context.startActivity(intent);
                ((MainActivity) context).finish();
            }
        });
        return dialog;
    }

    /**
     * Plain AlertDialog with a positive and a negative button; the platform dismisses it after
     * either button's listener runs, and a null listener just closes it.
     */
    public static void showNomalDialog(final Context context, String title, String message, String save, DialogInterface.OnClickListener onClickListener, String cancle, DialogInterface.OnClickListener onClickListener1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // 添加AlertDialog.Builder对象的setPositiveButton()方法
        builder.setPositiveButton(save, onClickListener);
        // 添加AlertDialog.Builder对象的setNegativeButton()方法
        builder.setNegativeButton(cancle, onClickListener1);
        // 创建AlertDialog对象
        builder.create().show();
    }

    public static void showNoDissmissDialog(Context context, String title, String message, String save, DialogInterface.OnClickListener onClickListener, String cancle, DialogInterface.OnClickListener onClickListener1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // 添加AlertDialog.Builder对象的setPositiveButton()方法
        builder.setPositiveButton(save, onClickListener);
        // 添加AlertDialog.Builder对象的setNegativeButton()方法
        builder.setNegativeButton(cancle, onClickListener1);
        // 创建AlertDialog对象
        AlertDialog showDialog = builder.create();
        // Differs from showNomalDialog only here: taps outside no longer close it, though the back
        // key still cancels it.
        showDialog.setCanceledOnTouchOutside(false);
        showDialog.show();

    }

    /**
     * 展示honr
     */
    public static void showHonorDialog(Context mContext, String title, String content, String name, String img) {
        // Shows an honor badge over a background that keeps spinning; with an empty name the name
        // line is hidden and a fixed placeholder line replaces content, which is then ignored.
        View view = View.inflate(mContext, R.layout.dialog_honor, null);
        // showDialog shows the dialog before the views below are filled; the later text and image
        // changes still appear because they act on the live content view.
        Dialog dialogHonor = DialogUtil.showDialog(mContext, view);
        ImageView ivBackground = (ImageView) view.findViewById(R.id.iv_background);
        ImageView ivHonor = (ImageView) view.findViewById(R.id.iv_honor);
        TextView tvHonorName = (TextView) view.findViewById(R.id.tv_honor_name);
        TextView tvHonorHow = (TextView) view.findViewById(R.id.tv_honor_how);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        RotateAnimation mEndAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mEndAnimation.setDuration(3000);
        // A repeat count of -1 is Animation.INFINITE, so the spin never ends by itself; only
        // dismissing the dialog removes it from view.
        mEndAnimation.setRepeatCount(-1);
        mEndAnimation.setFillAfter(true);
        mEndAnimation.setInterpolator(new LinearInterpolator());
        ivBackground.setAnimation(mEndAnimation);
        GlideImageLoader.loadImage(mContext, ivHonor, img);
        // TextUtils.isEmpty treats null and "" alike, so both take the placeholder branch.
        if (!TextUtils.isEmpty(name)) {
            tvHonorName.setVisibility(View.VISIBLE);
            tvHonorName.setText(name);
            tvHonorHow.setText(content);
        } else {
            tvHonorName.setVisibility(View.GONE);
            tvHonorHow.setText("这位同学还没有获得成就哦");
        }
        tvConfirm.setText("知道啦");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogHonor.dismiss();
            }
        });
    }

    /**
     * 签到成功弹窗展示
     *
     * @param signInGet 签到获取数量
     */
    public static void showSignInSuccess(Context mContext, int signInCount, String signInGet) {
        // Shows the sign-in result; the total line stays hidden in both branches and the gained
        // line appears only when signInGet is non-empty, e.g. "5" shows "获得5".
        View view = View.inflate(mContext, R.layout.dialog_signin_success, null);
        Dialog dialogSignin = DialogUtil.showDialog(mContext, view);
        TextView tvTotal = (TextView) view.findViewById(R.id.tv_total);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
        TextView tvKnown = (TextView) view.findViewById(R.id.tv_known);
        tvTotal.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(signInGet)) {
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText("获得" + signInGet);
        } else {
            tvTotal.setVisibility(View.GONE);
            tvInfo.setVisibility(View.GONE);
        }
        tvKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSignin.dismiss();
            }
        });
    }

    /**
     * Shorthand for the five-argument form with no cancel listener, giving a non-cancelable dialog
     * where each button closes it after its listener.
     */
    public static Dialog showDoubleButtonDialog(Context context, String title, String message, View.OnClickListener sureClickListener) {
        return showDoubleButtonDialog(context, title, message, sureClickListener, null);
    }

    /**
     * Delegates to the seven-argument form with custom captions and no cancel listener; there the
     * sure listener is attached directly, so the sure button does not close the dialog by itself.
     */
    public static Dialog showDoubleButtonDialog(Context context, String title, String message, View.OnClickListener sureClickListener
            , String cancelclickLiserner, String sureclickLiserner) {
        return showDoubleButtonDialog(context, title, message, sureClickListener, null, cancelclickLiserner, sureclickLiserner);
    }

    /**
     * Wraps the five-argument form and repeats its non-cancelable settings, so both buttons
     * dismiss after running their listeners and back or outside taps do nothing.
     */
    public static Dialog showDoubleButtonAndListenerDialog(Context context, String title, String message, View.OnClickListener sureClickListener
            , View.OnClickListener cancelClickListener) {
        Dialog dialog = showDoubleButtonDialog(context, title, message, sureClickListener, cancelClickListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Passes straight through to the nine-argument agreement form; isUrl must be non-null because
     * that form unboxes it.
     */
    public static Dialog showDoubleButtonAndListenerAndTextDialog(Context context, String title
            , String message, View.OnClickListener sureClickListener
            , View.OnClickListener cancelClickListener, String cancelclickLiserner, String sureclickLiserner
            , Boolean isUrl, String url) {
        return showDoubleButtonDialog(context, title, message, sureClickListener, cancelClickListener, cancelclickLiserner, sureclickLiserner, isUrl, url);
    }

    /**
     * Long-text variant sized at four fifths of the screen width through showDialog2; cancel runs
     * its optional listener and then closes, while sure gets the listener directly and the caller
     * must dismiss.
     */
    public static Dialog showDoubleButtonDialogLongString(Context context, String title, String message, final View.OnClickListener sureClickListener
            , final View.OnClickListener cancelListener) {
        View view = View.inflate(context, R.layout.dialog_result_long_layout, null);
        final Dialog dialog = showDialog2(context, view, 5, 4);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        TextView tvMessage = (TextView) view.findViewById(R.id.message);
        tvTitle.setText(title);
        tvMessage.setText(message);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        // A null sureClickListener leaves the sure button with no handler, so tapping it does
        // nothing.
        view.findViewById(R.id.sure).setOnClickListener(sureClickListener);
        return dialog;
    }

    /**
     * Agreement confirm dialog with caller captions; when isUrl is true the message becomes a
     * SpannableString whose fixed character range opens AllAgreementActivity with url when tapped.
     */
    public static Dialog showDoubleButtonDialog(Context context, String title, String message,
                                                final View.OnClickListener sureClickListener,
                                                final View.OnClickListener cancelListener,
                                                String cancelclickLiserner, String sureclickLiserner,
                                                Boolean isUrl, final String url) {
        View view = View.inflate(context, R.layout.dialog_result_layout_agreement, null);
        final Dialog dialog = showDialog(context, view);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        TextView tvMessage = (TextView) view.findViewById(R.id.message);
        TextView tvCancel = (TextView) view.findViewById(R.id.cancel);
        TextView tvSure = (TextView) view.findViewById(R.id.sure);

        tvCancel.setText(cancelclickLiserner);
        tvSure.setText(sureclickLiserner);

        tvTitle.setText(title);
        tvMessage.setText(message);
        // Unboxing the Boolean here throws NullPointerException when isUrl is null.
        if (isUrl) {
            // The span only reacts to taps once LinkMovementMethod is installed on the same
            // TextView.
            tvMessage.setText(getClickableSpan(context, message, url));
            //必须添加，否则点击超链接不起作用
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tvMessage.setText(message);
        }


        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        // Sure keeps the caller's listener as is, so only cancel closes the dialog on its own;
        // this form also stays cancelable by back key and outside tap, unlike the five-argument
        // form.
        view.findViewById(R.id.sure).setOnClickListener(sureClickListener);
        Log.e("TAG", "返回Dialog了");
        return dialog;

    }

    /**
     * Marks characters 48 through 55 of message (end 56 exclusive) as a link styled by
     * ClickableColorSpan type 1; setSpan throws IndexOutOfBoundsException when message is shorter
     * than 56 characters, so callers must pass text laid out for that range.
     */
    private static SpannableString getClickableSpan(final Context context, String message, final String url) {
        //创建一个 SpannableString对象
        SpannableString sp = new SpannableString(message);

        sp.setSpan(new ClickableColorSpan(1, context) {
            @Override
            public void onClick(View view) {
                // Starts the agreement page from the dialog's context, passing url under the "url"
                // extra.
                Intent intent = new Intent(context, AllAgreementActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        }, 48, 56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字的单击事件
        return sp;
    }

    /**
     * Each button runs its listener if one is given and then dismisses; back and outside taps are
     * disabled, so the buttons are the only way out.
     */
    public static Dialog showDoubleButtonDialog(Context context, String title, String message,
                                                final View.OnClickListener sureClickListener,
                                                final View.OnClickListener cancelListener) {
        View view = View.inflate(context, R.layout.dialog_result_layout, null);
        final Dialog dialog = showDialog(context, view);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        TextView tvMessage = (TextView) view.findViewById(R.id.message);
        tvTitle.setText(title);
        tvMessage.setText(message);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureClickListener != null) {
                    sureClickListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Log.e("TAG", "返回Dialog了");
        return dialog;

    }

    /**
     * Same layout with caller-set captions; cancel runs its optional listener then closes, while
     * sure gets the listener directly, so that listener decides whether to dismiss.
     */
    public static Dialog showDoubleButtonDialog(Context context, String title, String message,
                                                View.OnClickListener sureClickListener,
                                                final View.OnClickListener cancelListener, String cancelclickLiserner, String sureclickLiserner) {
        View view = View.inflate(context, R.layout.dialog_result_layout, null);
        final Dialog dialog = showDialog(context, view);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        TextView tvMessage = (TextView) view.findViewById(R.id.message);
        TextView tvCancel = (TextView) view.findViewById(R.id.cancel);
        TextView tvSure = (TextView) view.findViewById(R.id.sure);

        tvCancel.setText(cancelclickLiserner);
        tvSure.setText(sureclickLiserner);

        tvTitle.setText(title);
        tvMessage.setText(message);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.sure).setOnClickListener(sureClickListener);
        Log.e("TAG", "返回Dialog了");
        return dialog;

    }

    /**
     * Alias for twoListenerDialog with the same arguments.
     */
    public static Dialog showTwoListenerDialog(Context context, String title, String message,
                                               View.OnClickListener sureClickListener,
                                               View.OnClickListener cancelListener) {
        return twoListenerDialog(context, title, message, sureClickListener, cancelListener);
    }

    /**
     * Neither button closes the dialog here: both listeners are attached directly, so each must
     * dismiss the returned dialog itself, and a null listener leaves its button inert.
     */
    public static Dialog twoListenerDialog(Context context, String title, String message,
                                           final View.OnClickListener sureClickListener,
                                           final View.OnClickListener cancelListener) {
        View view = View.inflate(context, R.layout.dialog_result_layout, null);
        final Dialog dialog = showDialog(context, view);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        TextView tvMessage = (TextView) view.findViewById(R.id.message);
        tvTitle.setText(title);
        tvMessage.setText(message);
        view.findViewById(R.id.cancel).setOnClickListener(cancelListener);
        view.findViewById(R.id.sure).setOnClickListener(sureClickListener);
        Log.e("TAG", "返回Dialog了");
        return dialog;

    }

    /**
     * 自动更新弹窗
     */
    public static Dialog showDoubleButtonDialog(Context context, String content, boolean networkUpdate) {
        // Stores the current time in milliseconds as a string under update_time before anything is
        // shown, so the write happens even if showing later fails.
        Date date1 = new Date();
        SPUtil.putStringExtra(context, "update_time", String.valueOf(date1.getTime()));
        View view;
        // networkUpdate false picks the error layout, true the normal update layout; both need a
        // tv_content view.
        if (!networkUpdate) {
            view = View.inflate(context, R.layout.dialog_update_error, null);
        } else {
            view = View.inflate(context, R.layout.dialog_update, null);
        }
        Dialog dialog = showDialog(context, view);
        // The dialog cannot be cancelled by back or outside tap, and no button in either layout
        // gets a listener here; only the content text is filled.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(content);

        return dialog;

    }

    /**
     * A null title or message hides that line, but an empty string keeps it visible and blank; a
     * null name gives the "确定" caption.
     */
    public static Dialog showSingleButtonDialog(Context context, String title, String message, String name, View.OnClickListener sureClickListener) {
        View view = View.inflate(context, R.layout.dialog_single_layout, null);
        final Dialog dialog = showDialog(context, view);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        TextView tvMessage = (TextView) view.findViewById(R.id.message);
        TextView tvSure = (TextView) view.findViewById(R.id.sure);
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        if (message == null) {
            tvMessage.setVisibility(View.GONE);
        } else {

            tvMessage.setText(message);
        }
        if (name == null) {
            tvSure.setText("确定");
        } else {
            tvSure.setText(name);
        }
        // A supplied listener replaces the default dismiss handler, so it must close the dialog
        // itself; without one the button just dismisses.
        if (sureClickListener != null) {
            view.findViewById(R.id.sure).setOnClickListener(sureClickListener);
        } else {
            view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;

    }

    /**
     * 协议提醒框
     */
    public static Dialog showAgreementSingleButtonDialog(Context context, String title, String
            message, String name, View.OnClickListener cancellistener) {


        // Agreement notice with one button; title and name follow the same null rules as
        // showSingleButtonDialog, and back and outside taps are disabled.
        View view = View.inflate(context, R.layout.dialog_all_agreement, null);
        final Dialog dialog = showDialog(context, view);

        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        TextView tvSure = (TextView) view.findViewById(R.id.sure);

        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        if (name == null) {
            tvSure.setText("确定");
        } else {
            tvSure.setText(name);
        }
        // As in showSingleButtonDialog, a given listener replaces the dismiss handler and must
        // close the dialog.
        if (cancellistener != null) {
            view.findViewById(R.id.sure).setOnClickListener(cancellistener);
        } else {
            view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Same null handling as showSingleButtonDialog, but the sure control is an image, so there is
     * no caption to set.
     */
    public static Dialog showStartSingleButtonDialog(Context context, String title, String message, View.OnClickListener sureClickListener) {
        View view = View.inflate(context, R.layout.dialog_start_single_layout, null);
        final Dialog dialog = showDialog(context, view);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        TextView tvMessage = (TextView) view.findViewById(R.id.message);
        ImageView tvSure = (ImageView) view.findViewById(R.id.sure);
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        if (message == null) {
            tvMessage.setVisibility(View.GONE);
        } else {

            tvMessage.setText(message);
        }
        if (sureClickListener != null) {
            view.findViewById(R.id.sure).setOnClickListener(sureClickListener);
        } else {
            view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;

    }

    /**
     * Returns the shared dialog built by the latest closeLive call, or null if none has run yet.
     */
    public static Dialog getDialog() {
        return dialog;

    }

    /**
     * Help dialog titled for U币 or 学分 depending on levelUtil.live, with msg reflowed one item per
     * line; msg must be non-null since replaceAll is called on it.
     */
    public static void newshowMyScrollViewDialog(final Context context, String msg) {
        final Dialog dialog = new Dialog(context, R.style.my_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout getCreditsDialog = (LinearLayout) inflater.inflate(R.layout.dialog_my_scrollview_credits_layout, null);
        String TopName = levelUtil.live ? "U币" : "学分";
        TextView title = (TextView) getCreditsDialog.findViewById(R.id.title);
        title.setText("如何获取" + TopName + "？");

        TextView scrollView_message = (TextView) getCreditsDialog.findViewById(R.id.scrollview_message);
        TextView sure_my_scrollview_credits = (TextView) getCreditsDialog.findViewById(R.id.sure_my_scrollview_credits);

        // Each run of whitespace, newlines and tabs included, becomes one newline: "a  b\tc"
        // becomes "a\nb\nc".
        String s = msg.replaceAll("\\s{1,}", "\n");
        Log.e("TAG", "showMyScrollViewDialog: s=" + s);
        // Two leading newlines push the text down below the top of the message view;
        // showMyScrollViewDialog omits them.
        s = "\n\n" + s;
        scrollView_message.setText(s);
        dialog.setContentView(getCreditsDialog);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//显示居中
        dialogWindow.setWindowAnimations(R.style.select_anim);  //设置动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window spans the full display width and is centred with the select_anim window
        // animation.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        // Height is fixed in dp and converted by Utils.dp2px, so it keeps the same physical size
        // across screen densities.
        lp.height = Utils.dp2px(context, 317);
        getCreditsDialog.measure(0, 0);
        // 设置透明度
        lp.alpha = 9.0f; // 透明度
        dialogWindow.setAttributes(lp);
        dialog.show();
        sure_my_scrollview_credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same as newshowMyScrollViewDialog except the message gets no leading blank lines.
     */
    public static void showMyScrollViewDialog(final Context context, String msg) {
        final Dialog dialog = new Dialog(context, R.style.my_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout getCreditsDialog = (LinearLayout) inflater.inflate(R.layout.dialog_my_scrollview_credits_layout, null);

        String TopName = levelUtil.live ? "U币" : "学分";
        TextView title = (TextView) getCreditsDialog.findViewById(R.id.title);
        title.setText("如何获取" + TopName + "？");

        TextView scrollView_message = (TextView) getCreditsDialog.findViewById(R.id.scrollview_message);
        TextView sure_my_scrollview_credits = (TextView) getCreditsDialog.findViewById(R.id.sure_my_scrollview_credits);

        String s = msg.replaceAll("\\s{1,}", "\n");
        Log.e("TAG", "showMyScrollViewDialog: s=" + s);
        scrollView_message.setText(s);
        dialog.setContentView(getCreditsDialog);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//显示居中
        dialogWindow.setWindowAnimations(R.style.select_anim);  //设置动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.height = Utils.dp2px(context, 317);
        getCreditsDialog.measure(0, 0);
        // 设置透明度
        lp.alpha = 9.0f; // 透明度
        dialogWindow.setAttributes(lp);
        dialog.show();
        sure_my_scrollview_credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Single achievement card with a claim button; confirm stops the spin, closes the dialog,
     * calls listener, then activates the achievement when its seeNum is 0. listener must be
     * non-null because it is called without a check.
     */
    public static void checkHonorDialog2(Context mContext, int Count, NewHonorCommonContractEntity.AchListBean honorBean, View.OnClickListener listener) {
        View view = View.inflate(mContext, R.layout.credits_dialog_item, null);
        ImageView ivBgGif = (ImageView) view.findViewById(R.id.iv_bg_gif);
        final ImageView ivBgPng = (ImageView) view.findViewById(R.id.iv_bg_png);
        TextView tvCreditsCancel = (TextView) view.findViewById(R.id.tv_credits_cancel);
        final TextView tvCreditsConfirm = (TextView) view.findViewById(R.id.tv_credits_confirm);
        TextView tvGongxini = (TextView) view.findViewById(R.id.tv_gongxini);
        TextView tvDisplayContent = (TextView) view.findViewById(R.id.tv_display_content);
        tvCreditsCancel.setVisibility(View.GONE);
        tvCreditsConfirm.setText("领 取");
        tvGongxini.setVisibility(View.VISIBLE);
        tvDisplayContent.setVisibility(View.GONE);
        TextView tvCreditsTitle = (TextView) view.findViewById(R.id.tv_credits_title);
        tvCreditsTitle.setText(honorBean.getCardText());
        GlideImageLoader.loadImage(mContext, ivBgPng, honorBean.getCardImg());
        // Shown only after the title and image are set; outside taps are ignored, but the back key
        // still cancels it without calling listener or activation.
        final Dialog dialogHonor = showDialog(mContext, view);
        dialogHonor.setCanceledOnTouchOutside(false);
        final RotateAnimation mEndAnimation = setAnimation(ivBgGif);

        tvCreditsConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEndAnimation.cancel();
                dialogHonor.dismiss();
                listener.onClick(v);
                Log.e("honorBean.getSeeNum()", "" + honorBean.getSeeNum());
                // A null seeNum skips activation, as does any value other than 0.
                if (honorBean.getSeeNum() != null && honorBean.getSeeNum() == 0) {
                    activation(honorBean.getId());
                }
            }
        });
    }

    /**
     * Index of the card currently in front in checkHonorDialog3; static, so opening a second
     * sequence resets the first one's position.
     */
    public static int this_size;

    //校验成就
    public static void checkHonorDialog3(Context mContext, int Count, List<NewHonorCommonContractEntity.AchListBean> listhonorBeam, View.OnClickListener listener) {
        // Walks a list of new achievement cards in one dialog, showing the current card in front
        // and the next one behind; each confirm click moves one step and the last click closes it.
        // The list must hold at least one entry because index 0 is read unchecked.
        isonce = true;
        Log.e("激活成就 ", "aaaaaaaaaaaaaaaaaaaaaaaaa");
        this_size = 0;
        View view = View.inflate(mContext, R.layout.credits_all_dialog_item, null);
        ImageView ivBgGif = (ImageView) view.findViewById(R.id.iv_bg_gif);
        final ImageView ivBgPng = (ImageView) view.findViewById(R.id.iv_bg_png);
        final ImageView ivBgPngNext = (ImageView) view.findViewById(R.id.iv_bg_png_next);


        TextView tvCreditsCancel = (TextView) view.findViewById(R.id.tv_credits_cancel);
        final TextView tvCreditsConfirm = (TextView) view.findViewById(R.id.tv_credits_confirm);
        TextView tvGongxini = (TextView) view.findViewById(R.id.tv_gongxini);
        TextView tvDisplayContent = (TextView) view.findViewById(R.id.tv_display_content);
        tvCreditsCancel.setVisibility(View.GONE);
        tvCreditsConfirm.setText("领 取");
        tvGongxini.setVisibility(View.VISIBLE);
        tvDisplayContent.setVisibility(View.GONE);
        final TextView tvCreditsTitle = (TextView) view.findViewById(R.id.tv_credits_title);


        Log.e("激活成就 ", "bbbbbbbbbbbbbbbbbbbbbbbbbbbb");

        // With two or more cards the second is preloaded into the back image; a single card hides
        // that image.
        if (listhonorBeam.size() > 1) {
            tvCreditsTitle.setText(listhonorBeam.get(0).getCardText());

            GlideImageLoader.loadImage(mContext, ivBgPng, listhonorBeam.get(0).getCardImg());
            GlideImageLoader.loadImage(mContext, ivBgPngNext, listhonorBeam.get(1).getCardImg());
            Log.e("激活成就 ", "ccccccccccccccccccccccccc");
        } else {
            Log.e("激活成就 ", "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");

            tvCreditsTitle.setText(listhonorBeam.get(0).getCardText());
            GlideImageLoader.loadImage(mContext, ivBgPng, listhonorBeam.get(0).getCardImg());
            ivBgPngNext.setVisibility(View.GONE);
            Log.e("激活成就 ", "ddddddddddddddddddddddddddddddddd");

        }
        final Dialog dialogHonor = showDialog(mContext, view);
        dialogHonor.setCanceledOnTouchOutside(false);
        dialogHonor.setCancelable(false);
        // The window background becomes transparent, and back and outside taps are disabled, so
        // the confirm button is the only exit.
        dialogHonor.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Log.e("激活成就 ", "eeeeeeeeeeeeeeeeeeeeeeeeeeeee");

        // The returned animation is not kept, so the spin is not cancelled when this dialog
        // closes.
        setAnimation(ivBgGif);
        tvCreditsConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //实例化 MediaPlayer 对象，
                if (isonce) {
                    // Plays the receive sound on the first click only; the player releases itself
                    // when playback completes.
                    isonce = false;
                    MediaPlayer mediaPlayer = MediaPlayer.create(mContext, R.raw.receive);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    mediaPlayer.start();
                }

                Log.e("激活成就 ", "fffffffffffffffffffffffffffff");

                // Three branches by position. With size 3: click one sees 0 < 1, shows card 1 in
                // front and card 2 behind, moves to 1; click two sees 1 == 1, shows card 2 alone,
                // moves to 2; click three takes the last branch. With size 1 the first click goes
                // straight to the last branch.
                if (this_size < (listhonorBeam.size() - 2)) {
                    Log.e("激活成就 ", "ggggggggggggggggggggggggggggggggggg");

                    GlideImageLoader.loadImage(mContext, ivBgPng, listhonorBeam.get(this_size + 1).getCardImg());
                    tvCreditsTitle.setText(listhonorBeam.get(this_size + 1).getCardText());
                    GlideImageLoader.loadImage(mContext, ivBgPngNext, listhonorBeam.get(this_size + 2).getCardImg());
                    // The card being left behind is activated only when its seeNum is exactly 0.
                    if (listhonorBeam.get(this_size).getSeeNum() != null && listhonorBeam.get(this_size).getSeeNum() == 0) {
                        activation(listhonorBeam.get(this_size).getId());
                        Log.e("激活成就 ", "" + this_size);
                    }
                    this_size++;

                    Log.e("激活成就 ", "hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh");

                } else if (this_size == listhonorBeam.size() - 2) {
                    // Next-to-last step: the final card moves to the front and the back image is
                    // hidden since nothing follows it.
                    Log.e("激活成就 ", "iiiiiiiiiiiiiiiiiiiiiiiiiiiiiii");

                    GlideImageLoader.loadImage(mContext, ivBgPng, listhonorBeam.get(this_size + 1).getCardImg());
                    tvCreditsTitle.setText(listhonorBeam.get(this_size + 1).getCardText());
                    ivBgPngNext.setVisibility(View.GONE);
                    if (listhonorBeam.get(this_size).getSeeNum() != null && listhonorBeam.get(this_size).getSeeNum() == 0) {
                        activation(listhonorBeam.get(this_size).getId());
                        Log.e("激活成就 ", "" + this_size);
                    }
                    this_size++;
                    Log.e("激活成就 ", "jjjjjjjjjjjjjjjjjjjjjjjjjjjjjj");

                } else {
                    // Final card: it is activated without the seeNum test used for earlier cards,
                    // then the dialog closes.
                    Log.e("激活成就 ", "没有下一个了  " + this_size);

                    activation(listhonorBeam.get(this_size).getId());
                    Log.e("激活成就 ", "kkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk");

                    dialogHonor.dismiss();
                }
            }
        });
    }

    /**
     * Shows one honor-wall entry; isGet equal to "get" selects the completed image, and yesOrNo
     * equal to "yes" labels it a honor title instead of an achievement.
     */
    public static void checkHonorDialog(Context mContext, MyHonorEntity.EntityBean.AchievementListBean honorBean, View.OnClickListener listener) {
        View view = View.inflate(mContext, R.layout.credits_dialog_item, null);
        ImageView ivBgGif = (ImageView) view.findViewById(R.id.iv_bg_gif);
        final ImageView ivBgPng = (ImageView) view.findViewById(R.id.iv_bg_png);
        TextView tvCreditsCancel = (TextView) view.findViewById(R.id.tv_credits_cancel);
        final TextView tvCreditsConfirm = (TextView) view.findViewById(R.id.tv_credits_confirm);
        TextView tvGongxini = (TextView) view.findViewById(R.id.tv_gongxini);
        TextView tvDisplayContent = (TextView) view.findViewById(R.id.tv_display_content);
        String url;
        // Both image paths are relative and get the same host prefix; TextUtils.equals returns
        // false for a null isGet, which selects the achievement image.
        if (TextUtils.equals(honorBean.getIsGet(), "get")) {
            url = "https://app.example" + honorBean.getImgComplete();
        } else {
            url = "https://app.example" + honorBean.getAchImg();
        }
        GlideImageLoader.loadImage(mContext, ivBgPng, url);
        TextView tvCreditsTitle = (TextView) view.findViewById(R.id.tv_credits_title);
        if (TextUtils.equals(honorBean.getYesOrNo(), "yes")) {
            tvCreditsTitle.setText(honorBean.getName() + "荣誉称号");
        } else {
            tvCreditsTitle.setText(honorBean.getName() + "成就");
        }
        final Dialog dialogHonor = showDialog(mContext, view);
        final RotateAnimation mEndAnimation = setAnimation(ivBgGif);
        // Only an earned honor title offers a choice: cancel appears and the text asks whether to
        // switch the displayed title. Every other case shows the detail under one "知道啦" button,
        // blue if earned and grey if not.
        if (TextUtils.equals(honorBean.getYesOrNo(), "yes") && TextUtils.equals(honorBean.getIsGet(), "get")) {
            tvCreditsCancel.setVisibility(View.VISIBLE);
            tvGongxini.setVisibility(View.VISIBLE);
            tvGongxini.setText("恭喜你" + honorBean.getDetail() + ",已获得");
            tvDisplayContent.setText("是否更换为当前显示称号");
        } else {
            tvCreditsCancel.setVisibility(View.GONE);
            tvGongxini.setVisibility(View.GONE);
            tvDisplayContent.setText(honorBean.getDetail());
            if (TextUtils.equals(honorBean.getIsGet(), "get")) {
                tvCreditsConfirm.setBackgroundResource(R.drawable.credits_tv_bg_cancle_lan);
            } else {
                tvCreditsConfirm.setBackgroundResource(R.drawable.credits_tv_bg_cancle_grey);
            }
            tvCreditsConfirm.setText("知道啦");
        }
        // Cancel stops the spin before dismissing, so the endless rotation does not outlive the
        // dialog.
        tvCreditsCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEndAnimation.cancel();
                dialogHonor.dismiss();
            }
        });
        tvCreditsConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEndAnimation.cancel();
                dialogHonor.dismiss();
                // listener runs only in the earned-title case, so in every other case confirming
                // just closes the dialog.
                if (listener != null && TextUtils.equals(honorBean.getYesOrNo(), "yes") && TextUtils.equals(honorBean.getIsGet(), "get")) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * 校验成就
     */
    public static Dialog checkSocketHonorDialog(Context mContext, MyHonorEntity.EntityBean.AchievementListBean honorBean, View.OnClickListener listener) {
        // Achievement popup with a cancel button and a go-to-honor-wall button; both stop the
        // spin, close the dialog and call the same optional listener, which receives the clicked
        // view.
        View view = View.inflate(mContext, R.layout.credits_socket_dialog_item, null);
        ImageView ivBgGif = (ImageView) view.findViewById(R.id.iv_bg_gif);
        final ImageView ivBgPng = (ImageView) view.findViewById(R.id.iv_bg_png);
        TextView tvGoToHonerWall = (TextView) view.findViewById(R.id.tv_go_to_honer_wall);
        TextView tvCreditsCancel = (TextView) view.findViewById(R.id.tv_credits_cancel);
        String url;
        if (TextUtils.equals(honorBean.getIsGet(), "get")) {
            url = "https://app.example" + honorBean.getImgComplete();
        } else {
            url = "https://app.example" + honorBean.getAchImg();
        }
        GlideImageLoader.loadImage(mContext, ivBgPng, url);
        TextView tvCreditsTitle = (TextView) view.findViewById(R.id.tv_credits_title);
        if (TextUtils.equals(honorBean.getYesOrNo(), "yes")) {
            tvCreditsTitle.setText(honorBean.getName() + "荣誉称号");
        } else {
            tvCreditsTitle.setText(honorBean.getName() + "成就");
        }
        // Unlike checkHonorDialog, the dialog is returned so the caller can keep or dismiss it,
        // and it stays cancelable by back and outside tap.
        final Dialog dialogHonor = showDialog(mContext, view);
        final RotateAnimation mEndAnimation = setAnimation(ivBgGif);
        tvCreditsCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEndAnimation.cancel();
                dialogHonor.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        tvGoToHonerWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEndAnimation.cancel();
                dialogHonor.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return dialogHonor;
    }

    public static void data1(int Count, String contnet) {
    }

    //设置动画
    public static RotateAnimation setAnimation(ImageView ivBgGif) {
        // Rotates the view a full turn about its centre every 3000 ms at constant speed,
        // endlessly, keeping the final transform. setAnimation lets it start when the view is next
        // drawn; the animation is returned so callers can cancel it on dismiss.
        RotateAnimation mEndAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mEndAnimation.setDuration(3000);
        mEndAnimation.setRepeatCount(-1);
        mEndAnimation.setFillAfter(true);
        mEndAnimation.setInterpolator(new LinearInterpolator());
        ivBgGif.setAnimation(mEndAnimation);
        return mEndAnimation;

    }


    //激活成就
    public static void activation(String activeId) {
        // Reports one achievement as viewed: wraps activeId in an ActivationEntity, serializes it
        // with Gson and posts it as a JSON body through ActivationApi on RetrofitClient.appUrl.
        ActivationEntity activationEntity = new ActivationEntity();
        activationEntity.setId(activeId);
        Gson gson = new Gson();
        String jsonstring = gson.toJson(activationEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonstring);
        // The request runs on the io scheduler and results arrive on the main thread; the reply
        // and any error are only logged, so callers get no result and a failed call is not
        // retried.
        RetrofitClient.getInstance(ActivationApi.class, RetrofitClient.appUrl)
                .getActivaition("application/json; charset=UTF-8", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", e.toString());


                    }

                    @Override
                    public void onNext(Object o) {
                        Log.e("TAG  激活成就", o.toString());
                    }
                });
    }

    /**
     * 展示账号信息
     */
    public static void showAccountInformationDialog(FragmentActivity fragmentActivity, XuFeiVipEntity.EntityBean bean) {
        // Shows the account details fragment dialog built from bean through the activity's support
        // fragment manager.
        AccountInformationDialog accountInformationDialog = AccountInformationDialog.newInstance(bean);
        accountInformationDialog.show(fragmentActivity.getSupportFragmentManager());
    }

    /**
     * 权限设置弹窗
     */
    public static void permissionSetting(final Activity context) {
        // Asks the user to grant permissions in system settings; "设置" opens this app's details
        // page and "取消" just closes the prompt.
        DialogUtil.showNomalDialog(context, context.getApplication().getResources().getString(R.string.permisstion_title)
                , context.getApplication().getResources().getString(R.string.permisstion_msg),
                "设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + BaseApplication.getApplication().getPackageName()));
                        // NEW_TASK is required because the activity is started from the
                        // Application context, not from an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BaseApplication.getApplication().startActivity(intent);
                        dialogInterface.dismiss();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
    }

    /**
     * dialog显示
     */
    public static void isShowing(Dialog dialog) {

        // Shows the dialog only if it is not already on screen; dialog must be non-null.
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * 关闭直播
     */
    public void closeLive(View.OnClickListener listener) {
        // Builds the exit-live prompt from the fields set through setContext and the setters,
        // stores it in the shared static dialog, and shows it centred. setContext must run first
        // because context is used without a check.
        dialog = new Dialog(context, R.style.my_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout getCreditsDialog = (LinearLayout) inflater.inflate(R.layout.zshd_cose_live, null);
        bt_live_cancel_zshd = (Button) getCreditsDialog.findViewById(R.id.bt_live_cancel_zshd);
        bt_login_determine_zshd = (Button) getCreditsDialog.findViewById(R.id.bt_login_determine_zshd);
        tvTiltePapa = (TextView) getCreditsDialog.findViewById(R.id.tv_tilte_papa);

        tvPrompt = (TextView) getCreditsDialog.findViewById(R.id.tv_prompt);
        tvTiltePapa.setText(titlePapa);
        tvPrompt.setText(promptContent);
        // isCancel only changes visibility; the cancel button still gets its dismiss handler
        // below.
        if (isCancel) {
            bt_live_cancel_zshd.setVisibility(View.VISIBLE);
        } else {
            bt_live_cancel_zshd.setVisibility(View.GONE);
        }
        dialog.setContentView(getCreditsDialog);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//显示居中
        dialogWindow.setWindowAnimations(R.style.select_anim);  //设置动画
        // The dialog was created a few lines above, so it is not yet showing and show runs here.
        if (!dialog.isShowing()) {
            Log.e("TAG", "执行一次111");
            dialog.show();
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is set after show; in full-screen mode it comes from the display height instead of
        // its width.
        if (isFullScreen) {
            lp.width = context.getResources().getDisplayMetrics().heightPixels;
        } else {
            lp.width = context.getResources().getDisplayMetrics().widthPixels;
        }
        // 设置透明度
        lp.alpha = 9.0f; // 透明度
        dialogWindow.setAttributes(lp);
        bt_live_cancel_zshd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Without a listener the confirm button just closes the dialog; a supplied listener
        // replaces that and must dismiss the dialog itself, for instance through getDialog.
        if (listener != null) {
            bt_login_determine_zshd.setOnClickListener(listener);
        } else {
            bt_login_determine_zshd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Builder setters return this so calls can chain before closeLive; setIsFullScreen returns
     * nothing and needs its own statement.
     */
    public DialogUtil setCancel(boolean cancel) {
        isCancel = cancel;
        return this;
    }

    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    /**
     * Null or empty text keeps the current title, whose default is "退出".
     */
    public DialogUtil setTitlePapa(String titlePapa) {
        if (TextUtils.isEmpty(titlePapa)) return this;
        this.titlePapa = titlePapa;
        return this;
    }

    public DialogUtil setPromptContent(String promptContent) {
        // Null or empty text keeps the current prompt, whose default is "确定要退出吗？".
        if (TextUtils.isEmpty(promptContent)) return this;
        this.promptContent = promptContent;
        return this;
    }

    public DialogUtil setContext(Activity context) {
        this.context = context;
        return this;
    }

    /**
     * Configures the given dialog as a full-width, non-cancelable window at the bottom with the
     * LiveBaseSendMsgDialogAnim window animation, but does not show it, so the caller calls show
     * afterwards. It reads width from the context argument, not the field.
     */
    public void SubmitOrdersDialog(Activity context, View view, Dialog dialog) {
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//显示在底部
        dialogWindow.setWindowAnimations(R.style.LiveBaseSendMsgDialogAnim);  //设置动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Clickable text span whose look depends on type; subclasses supply onClick, as
     * getClickableSpan does.
     */
    public abstract static class ClickableColorSpan extends ClickableSpan {
        private final int type;

        /**
         * Kept only to resolve the link colour resource when the span is drawn.
         */
        private final Context context;

        public ClickableColorSpan(int type, Context mcontext) {
            this.type = type;
            this.context = mcontext;
        }

        /**
         * Types 0 to 3 all paint color00479D; 0 and 1 drop the underline while 2 and 3 keep it.
         * Other values leave the paint untouched, since super's default link styling is not
         * called.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            if (type == 0) {
                ds.setColor(context.getResources().getColor(R.color.color00479D));
                ds.setUnderlineText(false);
            }
            if (type == 1) {
                ds.setColor(context.getResources().getColor(R.color.color00479D));
                ds.setUnderlineText(false);
            }
            if (type == 2) {
                ds.setColor(context.getResources().getColor(R.color.color00479D));
                ds.setUnderlineText(true);
            }
            if (type == 3) {
                ds.setColor(context.getResources().getColor(R.color.color00479D));
                ds.setUnderlineText(true);
            }
        }
    }


}
