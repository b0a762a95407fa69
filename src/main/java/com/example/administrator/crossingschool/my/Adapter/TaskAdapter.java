/*
 * Binds weekly task items to rows in a dialog, each showing name, reward, progress and a button
 * whose label and action depend on status. Unfinished tasks dismiss the dialog and navigate: they
 * open BookChapterActivity, or set MainUtils.defaultto and call MainActivity.switchFrament(1).
 * Claimable tasks call receive, which posts the task code through TaskApi. On success it shows a
 * GoldDialog, marks the button claimed and plays a sound. An item's code works as a one-shot
 * token: the click clears it when a claim starts, and receive puts it back if the claim fails.
 */
package com.example.administrator.crossingschool.my.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.crossingschool.PictureBooks.TurnUtils;
import com.example.administrator.crossingschool.PictureBooks.ui.BookChapterActivity;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.Utils.MainUtils;
import com.example.administrator.crossingschool.my.API.TaskApi;
import com.example.administrator.crossingschool.my.TaskEntity;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.activity.MainActivity;
import com.example.administrator.crossingschool.weex.view.GoldDialog;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<TaskEntity.weeklyItemJsonBean> list;
    private final Context mContext;
    /**
     * Sent as the second argument of receiveUTask on every claim.
     */
    private final int id;
    /**
     * Must be a MainActivity, since the navigation helpers cast it and the cast throws
     * ClassCastException otherwise.
     */
    private final Activity activity;
    /**
     * The dialog hosting this list, dismissed before any navigation away from it.
     */
    private final Dialog dialog;

    public TaskAdapter(Dialog dialog, Activity activity, Context mContext, int id, List<TaskEntity.weeklyItemJsonBean> list) {
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
        this.mContext = mContext;
        this.id = id;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so each returned row has its own views and click
        // listeners bound to this position.
        convertView = mInflater.inflate(R.layout.item_dialog_task, null);
        TextView task_day_text1 = convertView.findViewById(R.id.task_day_text1);
        final TextView task_day_text2 = convertView.findViewById(R.id.task_day_text2);
        TextView task_day_text3 = convertView.findViewById(R.id.task_day_text3);
        TextView task_day_text4 = convertView.findViewById(R.id.task_day_text4);
        final TextView task_day_text5 = convertView.findViewById(R.id.task_day_text5);
        TextView jinbi_size = convertView.findViewById(R.id.jinbi_size);
        // The reward is shown with a plus sign, e.g. rewards 10 displays "+10".
        jinbi_size.setText("+" + list.get(position).getRewards());
        task_day_text1.setText(list.get(position).getName());
        // Picks the task icon from the type code; unmatched codes leave the default background.
        // getType() must not be null, because switching on a null String throws
        // NullPointerException.
        switch ((list.get(position).getType())) {
            case "N26BpQ":
                task_day_text5.setBackgroundResource(R.drawable.quyuedu);
                break;
            case "45K0G7":
                task_day_text5.setBackgroundResource(R.drawable.live_recommend);
                break;
            case "635aRG":
                task_day_text5.setBackgroundResource(R.drawable.ic_feed_fullscreen_like_10);
                break;
                case "y0b7w0":
                task_day_text5.setBackgroundResource(R.drawable.qugendu_da);
break;
                case "lha80e":
                task_day_text5.setBackgroundResource(R.drawable.fenxiang);

               break;

        }

        // Status drives the button: 0 shows "go complete" with a navigation click, 1 shows "claim"
        // with a claim click, 2 shows a plain "claimed" label with no click, and any other value
        // leaves it blank.
        switch (list.get(position).getStatus()) {
            case 0:
                task_day_text2.setText("去完成");
                task_day_text2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("点击了status", list.get(position).toString());
                        // The first, fourth and fifth type codes open a picture book, or the
                        // user's picture books when no jump data is set. The second and third
                        // codes switch MainActivity through toSeeShare and toFabulous.
                        switch (list.get(position).getType()) {
                            case "N26BpQ":
                                task_day_text5.setBackgroundResource(R.drawable.quyuedu);
                                dialog.dismiss();
                                Log.e("TAGgetThemeId", list.get(position).toString());
                                if (list.get(position).getJump() != null)
                                    toPictureBooks(list.get(position).getJump().getThemeId(), list.get(position).getJump().getTitle());
                                else toMyPictureBooks();
                                break;
                            case "45K0G7":
                                task_day_text5.setBackgroundResource(R.drawable.live_recommend);
                                toSeeShare();
                                break;
                            case "635aRG":
                                toFabulous();
                                break;
                            case "y0b7w0":
                                task_day_text5.setBackgroundResource(R.drawable.qugendu_da);
                                dialog.dismiss();
                                Log.e("TAGgetThemeId", list.get(position).toString());
                                if (list.get(position).getJump() != null)
                                    toPictureBooks(list.get(position).getJump().getThemeId(), list.get(position).getJump().getTitle());
                                else toMyPictureBooks();
                                break;
                            case "lha80e":
                                // On click this type code gets a different icon than the one set
                                // while binding.
                                task_day_text5.setBackgroundResource(R.drawable.bofang_da);
                                dialog.dismiss();
                                Log.e("TAGgetThemeId", list.get(position).toString());
                                if (list.get(position).getJump() != null)
                                    toPictureBooks(list.get(position).getJump().getThemeId(), list.get(position).getJump().getTitle());
                                else toMyPictureBooks();
                                break;
                        }
                    }
                });
                break;
            case 1:
                task_day_text2.setText("领取");
                task_day_text2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null code means a claim is already in flight or has succeeded, so
                        // repeated taps send nothing.
                        if (list.get(position).getCode() != null) {
                            receive(position, list.get(position).getCode(), task_day_text2, list.get(position).getRewards());
                            // receive is asynchronous, so the code is cleared as soon as the
                            // request starts and before any reply arrives. receive restores it on
                            // error or a non-zero errorCode.
                            list.get(position).setCode(null);
                        }
                    }
                });
                break;
            case 2:
                task_day_text2.setText("已领取");
                task_day_text2.setBackground(null);
                task_day_text2.setTextColor(mContext.getResources().getColor(R.color.color5000));
                break;
            default:
                task_day_text2.setText("");
                break;
        }
        // Value and minimum form the progress text, e.g. value 2 and minimum 5 show "2" and "/5"
        // side by side.
        task_day_text3.setText(list.get(position).getValue() + "");
        task_day_text4.setText("/" + list.get(position).getMinimum());

        return convertView;
    }

    /**
     * 领取任务奖励
     */
    public void receive(final int position, final String s, final TextView task_day_text2, final int rewards) {
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // onNext can touch views and show dialogs directly.
        RetrofitClient.getInstance(TaskApi.class, RetrofitClient.appUrl)
                .receiveUTask("application/json; charset=UTF-8",id,s)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TaskEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("getAdvertisement1", e.toString());
                        // Restores the cleared code so that tapping claim again retries the
                        // request.
                        list.get(position).setCode(s);

                    }

                    @Override
                    public void onNext(TaskEntity taskEntity) {
                        MainUtils.setLog(taskEntity.toString());
                        Log.e("receiveUTask", taskEntity.toString());
                        // Only errorCode "0" counts as success. The item's status is not changed
                        // here, only the button text and style, so the code stays null for this
                        // row afterwards.
                        if (taskEntity.getErrorCode().equals("0")) {
                            new GoldDialog(mContext, rewards).show();
                            task_day_text2.setText("已领取");
                            task_day_text2.setBackground(null);
                            task_day_text2.setTextColor(mContext.getResources().getColor(R.color.color5000));
                            // The player is released in its completion listener, so each claim
                            // creates one player and frees it when the sound ends.
                            MediaPlayer mMediaPlayer = MediaPlayer.create(mContext, R.raw.totalub);
                            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.release();
                                }
                            });
                            mMediaPlayer.start();

                        } else {
                            // Any other errorCode also restores the code, and the server's message
                            // is shown as a toast.
                            list.get(position).setCode(s);
                            Log.e("TAG", "领取失败,重新赋值方便下次领取");
                            Toast.makeText(mContext, taskEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * 跳转到绘本
     */
    public void toPictureBooks(String getThemeId, String name) {
        Intent intent = new Intent(mContext, BookChapterActivity.class);
        // The title goes into the static TurnUtils.name1 rather than the intent; only the theme id
        // travels as the bookId extra.
        TurnUtils.name1 = name;
        intent.putExtra("bookId", getThemeId);
        mContext.startActivity(intent);
    }

    /**
     * 切换到自学社区
     */
    public void toSeeShare() {
        dialog.dismiss();
        Log.e("TAG", "观看自学社区" + MainUtils.isStart);
        // toSeeShare, toMyPictureBooks and toFabulous differ only in the value written to
        // MainUtils.defaultto (2, 1, 3) before the same switchFrament(1) call.
        MainUtils.defaultto = 2;
        ((MainActivity) activity).switchFrament(1);
    }

    /**
     * 切换到自学社区
     */
    public void toMyPictureBooks() {
        // Also reached from a click handler that has already dismissed the dialog, so dismiss can
        // run twice for one tap.
        dialog.dismiss();
        Log.e("TAG", "观看自学社区" + MainUtils.isStart);
        MainUtils.defaultto = 1;
        ((MainActivity) activity).switchFrament(1);
    }

    /**
     * 开始点赞
     */
    public void toFabulous() {
        dialog.dismiss();
        MainUtils.defaultto = 3;
        ((MainActivity) activity).switchFrament(1);
    }
}
