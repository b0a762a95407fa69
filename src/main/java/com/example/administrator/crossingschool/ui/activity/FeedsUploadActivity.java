/*
 * Screen for submitting a recorded video as a new work, or, when launched with type 1, renaming an
 * existing work. The launch helpers put the video path and an optional work id, title and type
 * into the Intent. init reads them, shows a frame of the video as a thumbnail and caps the title
 * at 50 counted characters. The confirm click passes a five-second resubmit lock and, for new
 * uploads, a duration check against limits stored in SPUtil, then hands the work to the presenter.
 * The presenter answers through the view callbacks, which drive the progress dialog, toasts and
 * closing the screen.
 */
package com.example.administrator.crossingschool.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.contract.FeedsUploadConstract;
import com.example.administrator.crossingschool.presenter.FeedsUploadPresenter;
import com.example.administrator.crossingschool.ui.dialog.FeedUploadDialog;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.ScreenUtil;
import com.example.administrator.crossingschool.util.ToastUtils;
import com.example.administrator.crossingschool.util.levelUtil;
import com.luck.picture.lib.PictureVideoPlayActivity;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 上传
 */
public class FeedsUploadActivity extends BaseActivity<FeedsUploadPresenter> implements FeedsUploadConstract.FeedsUploadView {
    
        /**
         * Intent key for the local video path; both launch helpers write it and init reads it.
         */
        private static final String VIDEO_PATH_EXTRA = "video_path";

        private String mVideoPath;

        private FeedUploadDialog mProgressDialog;

    
        /**
         * Upload-mode launcher: no work id, title or type is put in the Intent, so init leaves
         * mType at 0.
         */
        public static void startCalling(Context context, String videoPath) {
            Intent intent = new Intent(context, FeedsUploadActivity.class);
            intent.putExtra(VIDEO_PATH_EXTRA, videoPath);
            context.startActivity(intent);
        }


        @Override
        protected FeedsUploadPresenter initPresenter() {
            return new FeedsUploadPresenter(this);
        }

        /**
         * Filled by FeedsUploadActivity_ViewBinding and set to null again by its unbind.
         */
        TextView mTitleView;
        EditText mFeedNameView;
        ImageView mAvatarView;
        ImageView mPlayView;
        TextView mTvConfirmUpload;

        @Override
        protected int getContentView() {
            return R.layout.activity_feeds_upload;
        }
    
        @Override
        protected void init() {
            mTitleView.setText(getTitle());
            // Extras missing from the Intent give null strings and type 0, and type 0 means upload
            // mode.
            mVideoPath = getIntent().getStringExtra(VIDEO_PATH_EXTRA);
            mWorkId = getIntent().getStringExtra(WORK_ID);
            mType = getIntent().getIntExtra(WORK_TYPE, 0);
            titleContent = getIntent().getStringExtra(TITLE);

            try {
                // Shows the bitmap ScreenUtil delivers for the given path and 1000L; exceptions
                // thrown by this call are only logged, and the thumbnail stays empty.
                ScreenUtil.screenVideoFrame(mVideoPath, 1000L).subscribe(bitmap -> {
                    mAvatarView.setImageBitmap(bitmap);
                });
            } catch (Exception e) {
                Log.e("截取第一帧图片", e.toString());
            }

            mFeedNameView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // An action that comes with an Enter key event is reported as handled by
                    // returning true; actions with no event or another key return false and keep
                    // their default handling.
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            mFeedNameView.addTextChangedListener(new TextWatcher() {
                // Trimmed text saved in onTextChanged and used later in afterTextChanged.
                String content;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    content = s.toString().trim();
                    // Counts plain chars and only warns; the text is cut in afterTextChanged.
                    if (content.length() > 50) {
                        ToastUtils.showShort( "最多输入50字");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(content)) {
                        // The setText below fires this watcher again, but the new text is already
                        // within the limit, so getLimitSubstring returns it unchanged and the loop
                        // stops. The cut text is built from the trimmed content, so leading and
                        // trailing spaces are dropped only when a cut happens.
                        String limitSubstring = getLimitSubstring(content);
                        //判断是否被截断
                        if (!TextUtils.isEmpty(limitSubstring) && !limitSubstring.equals(content)) {
                            //设置EditText的内容
                            mFeedNameView.setText(limitSubstring);
                            // Puts the caret at the end of the shortened text.
                            mFeedNameView.setSelection(limitSubstring.length());
                        }
                    }
                }
            });

            // Type 1 is edit mode: the stored title is prefilled and the button shows the save
            // label. The watcher is already attached, so a stored title over the limit is cut as
            // well.
            if (mType == 1){
                mFeedNameView.setText(titleContent);
                mTvConfirmUpload.setText(getString(R.string.submit_save));
            }else {
                mTvConfirmUpload.setText(getString(R.string.confirm_upload));
            }
        }

        /**
         * Walks the text one char at a time. A char whose UTF-8 encoding is 48 bytes long adds 2
         * to count, any other char adds 1, and the prefix before the char that takes count past 50
         * is returned. Example: with 51 chars that each add 1, count reaches 51 at i = 50 and
         * content.substring(0, 50) is returned; text that never passes 50 comes back unchanged.
         */
        private String getLimitSubstring(String content){
            /**已输入的字符串长度*/
            int length = content.length();
            int count = 0;
            for (int i = 0; i < length; i++) {
                String substring = content.substring(i, i + 1);
                byte[] bytes = new byte[0];
                try {
                    bytes = substring.getBytes("utf-8");
                    if (bytes.length == 48) {
                        count += 2;
                    } else {
                        count += 1;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (count > 50) {
                    return content.substring(0, i);
                }
            }
            return content;
        }
    
        /**
         * A click sets isSend to false, and a Timer thread sets it back to true after 5000 ms, so
         * more clicks in that window only log. The lock is taken before the duration check, so a
         * rejected video also blocks a new try for five seconds.
         */
        public void onConfirmUpload(View view) {
                String mFeedName = mFeedNameView.getText().toString();
                if (isSend){
                    isSend = false;
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            isSend = true;
                        }
                    };
                    Timer timer = new Timer();
                    timer.schedule(task,5000);//5秒后允许再次提交
                    // Edit mode sends only the new name with mWorkId and skips the duration check.
                    if (mType == 1){
                        presenter.updateWork(mFeedName,mWorkId);
                    }else {
                        //时间控制上传
                         if ((compareVideoSecond(mVideoPath))){
                             presenter.uploadFeeds(mFeedName,mVideoPath);
                         }else {
                             // mMinSecond and mMaxSecond here hold what compareVideoSecond just
                             // loaded from SPUtil, not the field defaults.
                             showMessage("请上传时长为"+ mMinSecond +"s-"+ mMaxSecond + "s范围内的视频");
                         }

                    }

                }else {
                    Log.e("TAG20200715","防止连点");
                }

        }

    /**
     * Loads the limits into the fields (60 and 10 when unset), reads the duration in milliseconds
     * and accepts whole seconds within min..max, both ends included. Integer division truncates:
     * 9999 ms becomes 9 s and fails a minimum of 10, while 60999 ms becomes 60 s and passes a
     * maximum of 60. A bad path, or a missing or non-numeric duration, throws a RuntimeException
     * such as NumberFormatException, which is logged and gives false.
     */
    private boolean compareVideoSecond(String mVideoPath) {
            //从本地获取上传时长设置
        mMaxSecond = SPUtil.getIntExtra(FeedsUploadActivity.this,"upload_time_max",60);//mMaxSecond默认值
        mMinSecond = SPUtil.getIntExtra(FeedsUploadActivity.this,"upload_time_min",10);
        boolean isOK = false;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
        retriever.setDataSource(mVideoPath);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        int timeInt = Integer.parseInt(time);
        //获取视频秒数
        int mDuration_second = timeInt / 1000;
            if (mDuration_second >= mMinSecond && mDuration_second <= mMaxSecond){
                isOK = true;
            }
        } catch (RuntimeException e) {
            Log.e("获取视频时长", e.toString());
        } finally {
            // The retriever is released on every path, and a failure while releasing is only
            // logged, so isOK is still returned.
            try {
                retriever.release();
            } catch (Exception e) {
                Log.e("获取视频时长", e.toString());
            }
        }
        return isOK;
    }

    public void onPlayerVideo(View view) {
            // Opens the picture library's player with the same path under the key "video_path".
            Intent intent = new Intent(mContext,PictureVideoPlayActivity.class);
            intent.putExtra("video_path",mVideoPath);
            startActivity(intent);
        }
    
        public void onBack(View view) {
            onBackPressed();
        }
    
        @Override
        public void onBackPressed() {
            // When the presenter reports the back press as handled, the activity stays open.
            if (presenter.onBackPressed()) {
                return;
            }
            super.onBackPressed();
        }
    
        @Override
        protected void onDestroy() {
            // The presenter is released before the base class tears the activity down.
            presenter.release();
            super.onDestroy();
        }
        /**
         * Extra keys shared by startCallingData and init.
         */
        public static final String WORK_TYPE = "workType";
        private static final String WORK_ID = "workId";
        private static final String TITLE = "title";
        private String mWorkId;
        private String titleContent;
        /**
         * Resubmit lock: true lets a click submit. The Timer thread writes it back to true.
         */
        private Boolean isSend = true;
        private int mType = 0;
        /**
         * Fallback values; each compareVideoSecond call replaces both limits with the stored
         * settings.
         */
        private int mMaxSecond = 60;//默认60s
        private int mMinSecond = 10;//默认10s
        /**
         * Edit-mode launcher; type 1 selects edit mode in init, onConfirmUpload and
         * notifyUploadSuccess, and any other value acts as upload mode.
         */
        public static void startCallingData(Context context, String videoPath, String title, String workId, int type) {
            Intent intent = new Intent(context, FeedsUploadActivity.class);
            intent.putExtra(VIDEO_PATH_EXTRA, videoPath);
            intent.putExtra(WORK_ID, workId);
            intent.putExtra(TITLE, title);
            intent.putExtra(WORK_TYPE, type);
            context.startActivity(intent);
        }
        @Override
        public void notifyUploadSuccess() {
            mTvConfirmUpload.setEnabled(true);
            dismissWait();
            // Edit mode shows a toast and closes. Upload mode shows a one-button dialog whose
            // reward text depends on levelUtil.live, and the screen closes only when that button
            // is tapped.
            if (mType == 1){
                showMessage("保存成功");
                finish();
            }else {
                DialogUtil.isShowing(DialogUtil.showSingleButtonDialog(this, null, "每日最多审核通过\n3个作品\n每个作品可获得" + (levelUtil.live ? "\n10U币!" : "\n10学分!"), "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }));
            }

    }

        @Override
        public void notifyUploadFailed() {
            mTvConfirmUpload.setEnabled(true);
            // The screen stays open, so the user can resubmit once the five-second lock has
            // passed.
            showMessage("网络异常或标题包含表情");
            dismissWait();
        }
        @Override
        public void notifyUploadProgress(long progress, long max) {
            if (mProgressDialog == null) {
                return;
            }
            // Float division turns the counts into a fraction: 512 of 2048 gives 0.25. Progress
            // that arrives before showWait has created the dialog is dropped.
            mProgressDialog.setProgress(progress / (max * 1.0f));
        }
    
        @Override
        public void showWait() {
            // The dialog is created once and reused on later shows.
            if (mProgressDialog == null) {
                mProgressDialog = FeedUploadDialog.newInstance();
            }
            mProgressDialog.show(getSupportFragmentManager());
        }
    
        @Override
        public void dismissWait() {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void showAbortDialog() {
            // Confirming this dialog closes the screen.
            DialogUtil.showDoubleButtonDialog(mContext,
                    "作品上传",
                    "作品还未上传完毕，是否退出?", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        }
    
        @Override
        public void showMessage(String msg) {
            // Null or empty messages are ignored.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showShort(msg);
            }
        }
    }
