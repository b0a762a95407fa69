/*
 * Screen that records the camera next to a template video and produces one combined file.
 * startCalling packs the template details into an Intent. onCreate stores bgmId, the split mode
 * and the screen size in static ScreenUtils fields, picks the template video path, builds an
 * AlivcMixRecorder and hands it to a RecorderFristFragment, whose listener drives the record
 * button. startCountDown runs a timer as long as the template video and, when it ends, asks the
 * fragment to stop and finish recording. setOK then opens ReleaseActivity with the output path and
 * closes this screen.
 */
package com.example.administrator.crossingschool.ALVideos;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.crossingschool.ALVideos.fragment.RecorderFristFragment;
import com.example.administrator.crossingschool.ALVideos.utils.AlivcMixRecorder;
import com.example.administrator.crossingschool.ALVideos.utils.ScreenUtils;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.BaseApplication;

import java.io.File;

/**
 * 合拍页：左（上）边录自己，右（下）边放模板视频。点拍摄开始录制并倒计时，时间到后合成视频进入发布页
 */
public class RecorderActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "RecorderActivity";
    /**
     * 没有读到模板时长时的录制时长
     */
    private static final long DEFAULT_DURATION = 15 * 1000;

    private RecorderFristFragment recorderFristFragment;
    private AlivcMixRecorder mixRecorder;
    private TextView tv_count_down;
    private CountDownTimer countDownTimer;
    /**
     * Path of the template video, used by the recorder and by getDuration. It can still be null
     * when no mp4 was found and no localFilePath extra was passed.
     */
    private String mixVideoPath;

    /**
     * 模板下载完成后打开合拍页
     *
     * @param videoUrl      模板视频地址
     * @param bgmId         背景音乐id
     * @param sort          分屏方式 "0" 上下、"1" 左右、"2" 画中画
     * @param segmentType   "videoNode" 视频，"video" 模板压缩包
     * @param localFilePath 下载到本地的文件
     */
    public static void startCalling(Context context, String videoUrl, int bgmId, String videoImg, String videoId, int id,
                                    String sort, String title, String type, String segmentType, String localFilePath) {
        // Every argument travels as an extra under its own parameter name, but onCreate reads back
        // only segmentType, localFilePath, bgmId and sort.
        Intent intent = new Intent(context, RecorderActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("bgmId", bgmId);
        intent.putExtra("videoImg", videoImg);
        intent.putExtra("videoId", videoId);
        intent.putExtra("id", id);
        intent.putExtra("sort", sort);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("segmentType", segmentType);
        intent.putExtra("localFilePath", localFilePath);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context; without it startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder);
        Intent intent = getIntent();
        String segmentType = intent.getStringExtra("segmentType");
        String localFilePath = intent.getStringExtra("localFilePath");

        // 发布时上传的背景音乐id
        ScreenUtils.bgmId = intent.getIntExtra("bgmId", 0);
        // These ScreenUtils fields are static and shared across the process, so each new
        // RecorderActivity overwrites the values an earlier one set.
        ScreenUtils.isMore = false;
        // Any sort outside "0" to "2", including null, falls back to mode 0.
        ScreenUtils.videoType = getVideoType(intent.getStringExtra("sort"));
        ScreenUtils.layoutWidth = getWindowManager().getDefaultDisplay().getWidth();
        ScreenUtils.layoutHeight = getWindowManager().getDefaultDisplay().getHeight();

        // 模板压缩包解压后取其中的视频，单个视频直接用下载的文件
        if ("video".equals(segmentType)) {
            // Searches the .nomedia folder under the app's external files temp directory,
            // including its subfolders. If that folder is missing, listFiles returns null and the
            // result is null.
            mixVideoPath = findVideo(new File(BaseApplication.getApplication().getExternalFilesDir("") + "/temp/" + ".nomedia"));
        }
        // The downloaded file is used when segmentType is not "video", and also when the unpacked
        // folder held no mp4.
        if (mixVideoPath == null) {
            mixVideoPath = localFilePath;
        }
        Log.e(TAG, "合拍视频 " + mixVideoPath + "  分屏 " + ScreenUtils.videoType);

        tv_count_down = findViewById(R.id.tv_count_down);
        findViewById(R.id.img_return).setOnClickListener(this);

        // The recorder has to exist before the fragment, because setRecorder hands this same
        // instance to it.
        mixRecorder = new AlivcMixRecorder(this, mixVideoPath, ScreenUtils.videoType);
        recorderFristFragment = new RecorderFristFragment();
        recorderFristFragment.setRecorder(mixRecorder, false);
        // commit is asynchronous, so the fragment's views may not exist yet when the next line
        // runs. Only the listener object is taken from the fragment here.
        getSupportFragmentManager().beginTransaction().replace(R.id.recorder_container, recorderFristFragment).commit();

        // The record button's listener comes from the fragment, so tapping it runs the fragment's
        // recording logic and never reaches this activity's onClick.
        findViewById(R.id.tv_record).setOnClickListener(recorderFristFragment.getRecordListener());
    }

    /**
     * Accepts only 0 to 2. For example, "2" returns 2 and "5" returns 0. "abc" and null make
     * parseInt throw NumberFormatException, which is logged, and 0 is returned.
     */
    private static int getVideoType(String sort) {
        try {
            int type = Integer.parseInt(sort);
            if (type >= 0 && type <= 2) {
                return type;
            }
        } catch (NumberFormatException e) {
            Log.e("RecorderActivity", "分屏方式 " + sort);
        }
        return 0;
    }

    /**
     * 目录（含子目录）里的第一个 mp4
     */
    private static String findVideo(File dir) {
        // listFiles returns null when dir does not exist or is not a directory, and that ends this
        // branch of the search with null.
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        // Files at this level are checked before any subfolder, so a shallow mp4 wins over a
        // deeper one. The extension match ignores case, so ".MP4" also counts. Among several
        // matches at one level, the pick follows listFiles order, which is not sorted.
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase().endsWith(".mp4")) {
                return file.getPath();
            }
        }
        // The search goes depth first: the first subfolder that yields an mp4 ends it.
        for (File file : files) {
            if (file.isDirectory()) {
                String path = findVideo(file);
                if (path != null) {
                    return path;
                }
            }
        }
        return null;
    }

    /**
     * 开始录制后倒计时，录满模板的时长后结束录制并合成
     */
    public void startCountDown() {
        // The duration is read from the template each time this is called. For example, a 12,300
        // ms video gives a 12.3-second timer, and a null path gives 15 seconds.
        long duration = getDuration(mixVideoPath);
        tv_count_down.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining milliseconds up to whole seconds. 12,300 shows 13 because
                // (12,300 + 999) / 1000 = 13, 12,000 shows 12, and 1 shows 1.
                tv_count_down.setText("剩余 " + (millisUntilFinished + 999) / 1000 + " 秒");
            }

            @Override
            public void onFinish() {
                tv_count_down.setText("正在合成...");
                // stopRecord runs before finishRecording, so recording has stopped before
                // finishing is requested.
                recorderFristFragment.stopRecord();
                recorderFristFragment.finishRecording();
            }
        };
        countDownTimer.start();
    }

    private static long getDuration(String path) {
        // A null path skips MediaMetadataRetriever entirely and returns the default at once.
        if (path == null) {
            return DEFAULT_DURATION;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws IllegalArgumentException for a bad path; it is a
            // RuntimeException, so the catch below handles it.
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is a string of milliseconds. Zero or a negative value falls
            // through to the default, and text that is not a number throws NumberFormatException,
            // which is also caught.
            if (duration != null && Long.parseLong(duration) > 0) {
                return Long.parseLong(duration);
            }
        } catch (RuntimeException e) {
            Log.e("RecorderActivity", "读取时长失败 " + e);
        } finally {
            // release sits in finally so the retriever is freed on every path. Any exception it
            // throws is swallowed so it cannot replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return DEFAULT_DURATION;
    }

    /**
     * 多段拍摄时合成完成，带着合成的视频进入发布页
     */
    public void setOK(String outputPath) {
        // ReleaseActivity receives the output path under the key "fileName". finish removes this
        // screen, so Back from the release screen does not return to recording.
        Intent intent = new Intent(this, ReleaseActivity.class);
        intent.putExtra("fileName", outputPath);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the return image is registered with this listener; the record button uses the
        // fragment's listener instead.
        if (v.getId() == R.id.img_return) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onFinish from firing after the activity is gone, which would otherwise
        // call into the fragment and update a detached view.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
