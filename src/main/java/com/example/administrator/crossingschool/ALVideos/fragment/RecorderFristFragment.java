/*
 * Drives one camera recording for the recorder screen: it lays a playback SurfaceView and a camera
 * preview SurfaceView into one FrameLayout, sized and placed by ScreenUtils.videoType, and records
 * the preview to a timestamped mp4 under the app's Media folder. The host must pass the recorder
 * through setRecorder before the view is created, since onCreateView reads its display parameters
 * and hands it both surfaces. Recording starts from the listener returned by getRecordListener,
 * which waits for the preview to warm up and blocks repeat taps. The recorder reports back through
 * the OnRecordCallback methods, and onFinish either gives the output path to RecorderActivity or
 * opens ReleaseActivity with it.
 */
package com.example.administrator.crossingschool.ALVideos.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.aliyun.svideosdk.common.callback.recorder.OnRecordCallback;
import com.example.administrator.crossingschool.ALVideos.RecorderActivity;
import com.example.administrator.crossingschool.ALVideos.ReleaseActivity;
import com.example.administrator.crossingschool.ALVideos.bean.AlivcMixBorderParam;
import com.example.administrator.crossingschool.ALVideos.bean.VideoDisplayParam;
import com.example.administrator.crossingschool.ALVideos.mInterface.AlivcIMixRecorderInterface;
import com.example.administrator.crossingschool.ALVideos.utils.ScreenUtils;
import com.example.administrator.crossingschool.ALVideos.utils.SurfaceViewOutlineProvider;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.util.DialogUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.ali.svideo.ThreadUtils;

public class RecorderFristFragment extends Fragment implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener, OnRecordCallback, View.OnClickListener {
    /**
     * Output file chosen once in onCreate, so every recording start of this instance targets the
     * same file name.
     */
    private String videoPath;
    private FrameLayout recorder_first_main;
    private SurfaceView recorder_first_top;
    private AlivcIMixRecorderInterface recorder;
    /**
     * Becomes true 1.5 seconds after onResume starts the preview; until then record taps start
     * nothing.
     */
    private Boolean isstart = false;

    private Dialog dialog;
    private SurfaceView mRecorderSurfaceView;

    private final String TAG = "RecorderFirstFragment";
    private AlivcMixBorderParam mMixBorderParam;
    /**
     * Cleared by the first recording start and not set again in this class, so one fragment
     * instance starts recording at most once.
     */
    private Boolean istrue = true;

    /**
     * Closed for 3 seconds by each accepted tap; a tap inside that window only shows the too-short
     * toast.
     */
    private Boolean isshort = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDir needs a context, which the fragment has by onCreate; for a time of 1700000000000
        // ms the file is <external files dir>/Media/1700000000000-record.mp4.
        videoPath = getDir() + System.currentTimeMillis() + "-record.mp4";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recorder_first, container, false);
        recorder_first_main = view.findViewById(R.id.recorder_first_main);
        // 初始化SurfaceView
        initPlayerSurfaceView(getContext());
        initRecorderSurfaceView();
        // For videoType 2, initRecorderSurfaceView has just built mMixBorderParam, so the border
        // setting reaches the recorder only in that mode.
        if (ScreenUtils.videoType == 2) {
            recorder.setMixBorderParam(mMixBorderParam);
        }
        // The playback view is added to the container before the preview frame, so the FrameLayout
        // draws the preview above it.
        recorder.setDisplayView(mRecorderSurfaceView, recorder_first_top);
        return view;
    }

    public String getDir() {
        // getExternalFilesDir is app-specific storage; mkdirs creates the Media folder on first
        // use, and the path ends with a separator so a file name can be appended directly.
        String path = getContext().getApplicationContext().getExternalFilesDir("") + File.separator + "Media" + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }


    /**
     * A new listener is returned on each call, but the gates it checks are fields, so all such
     * listeners share them.
     */
    public View.OnClickListener getRecordListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isshort) {
                    isshort = false;

                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            isshort = true;
                        }
                    };
                    Timer timer = new Timer();
                    timer.schedule(timerTask, 3000);


                    // A tap that passes the 3 second gate but comes before the preview is ready,
                    // or after recording already started, still closes the gate and does nothing
                    // else.
                    if (isstart && istrue) {
                        // Marks a recording as running until onFinish clears it.
                        ScreenUtils.isShot = true;
                        Log.e("拍摄流程", "开始拍摄");
                        istrue = false;
                        Log.e("拍摄流程", "开始拍摄00000000");
                        startRecord();
                        RecorderActivity recorderActivity = (RecorderActivity) getActivity();
                        if (recorderActivity != null) {
                            recorderActivity.startCountDown();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "录制时间过短", Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    //开始录像
    public void startRecord() {
        if (recorder != null) {
            recorder.setOutputPath(videoPath);
            recorder.startRecording();
        }
    }

    @Override
    public void onClick(View v) {

    }

    //停止录像
    public void stopRecord() {
        if (recorder != null) {
            recorder.stopRecording();
        }
    }

    //完成录像
    public void finishRecording() {
        if (recorder != null) {
            recorder.finishRecording();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recorder != null) {
            // Preview stops when the fragment pauses and onResume starts it again.
            recorder.stopPreview();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            // Setting recorder to null afterwards makes the null checks in the other methods skip
            // the released recorder.
            recorder.release();
            recorder = null;
            Log.e("RecorderFirstFragment", "销毁1");
        }
    }

    public void setRecorder(AlivcIMixRecorderInterface recorder, Boolean progressFlag) {
        Log.e("TAG进度", "0" + progressFlag);
        this.recorder = recorder;
        // This fragment becomes the recorder's callback target, so onFinish, onError and the other
        // callbacks are called on it.
        recorder.setOnRecordCallback(this);
    }

    //右屏幕
    private void initPlayerSurfaceView(Context mContext) {

        // Sizes the playback view from the layout size: videoType 0 takes the top half (1080x1920
        // gives 1080x960), 1 the right half (540x1920 with a 540 left margin), 2 the full area;
        // any other type also keeps the full size.
        recorder_first_top = new SurfaceView(mContext);
        int width = ScreenUtils.layoutWidth;
        int height = ScreenUtils.layoutHeight;
        Log.e("TAG", " videoType " + ScreenUtils.videoType);
        switch (ScreenUtils.videoType) {
            case 0:
                width = ScreenUtils.layoutWidth;
                Log.e("计算TAG播放器宽度", "" + width);
                height = ScreenUtils.layoutHeight / 2;
                Log.e("计算TAG播放器高度", "" + height);

                break;
            case 1:
                width = ScreenUtils.layoutWidth / 2;
                height = ScreenUtils.layoutHeight;
                break;
            case 2:
                width = ScreenUtils.layoutWidth;
                height = ScreenUtils.layoutHeight;

                break;
            default:
                break;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        Log.e("TAG20220531 播放器宽度", "" + width);
        Log.e("TAG20220531 播放器高度", "" + height);

        if (ScreenUtils.videoType == 1) {
            params.leftMargin = ScreenUtils.layoutWidth / 2;
        }
        recorder_first_main.addView(recorder_first_top, params);
    }

    private void initRecorderSurfaceView() {
        // Builds the camera preview surface, its touch handling and its coloured background frame,
        // then places the frame from the recorder's display parameters; recorder must already be
        // set because getRecordDisplayParam is read from it.
        mRecorderSurfaceView = new SurfaceView(getContext());
        ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(getContext(), this);
        GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (recorder == null) {
                    return true;
                }
                // The tap position becomes a 0..1 fraction of the preview size, e.g. a tap at x
                // 270 on a 540 wide view focuses at 0.5.
                float x = e.getX() / mRecorderSurfaceView.getWidth();
                float y = e.getY() / mRecorderSurfaceView.getHeight();
                recorder.setFocus(x, y);
                return true;
            }
        });
        mRecorderSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Two or more pointers go to the scale detector, whose callbacks here return
                // false; one pointer goes to the tap detector for focus. Returning true keeps the
                // rest of the gesture coming to this view.
                if (event.getPointerCount() >= 2) { // 双指缩放
                    scaleGestureDetector.onTouchEvent(event);
                } else if (event.getPointerCount() == 1) { // 单指触屏
                    gestureDetector.onTouchEvent(event);
                }
                return true;
            }
        });

        int radius;
        int recordAreaBorderWidth;
        int borderColor = Color.parseColor("#999999");

        float cornerRadius;
        VideoDisplayParam videoDisplayParam = recorder.getRecordDisplayParam();
        // mMixBorderParam is only created by the else branch below, so the first call takes that
        // branch, and later calls in videoType 2 reuse its values.
        if (mMixBorderParam != null) {
            Log.e("mMixBorderParam", "1");
            recordAreaBorderWidth = mMixBorderParam.getBorderWidth();
            borderColor = mMixBorderParam.getBorderColor();
            cornerRadius = mMixBorderParam.getCornerRadius();

        } else {
            borderColor = Color.parseColor("#999999");

            // Radius is half the type 2 preview side: with layoutHeight 1920 and heightRatio 0.25
            // the square is 480 px and the radius 240, so the rounded outline makes it a circle.
            radius =
                    (int) (ScreenUtils.layoutHeight * videoDisplayParam.getHeightRatio() * 1.0f / 2);
            recordAreaBorderWidth = 1;

            cornerRadius = radius;
            if (ScreenUtils.videoType == 2) {
                mMixBorderParam = new AlivcMixBorderParam.Builder().borderWidth(recordAreaBorderWidth)
                        .cornerRadius(cornerRadius)
                        .borderColor(borderColor).build();
            }
        }
        // Rounded clipping applies only to videoType 2; the second setOutlineProvider call
        // replaces the anonymous provider, so SurfaceViewOutlineProvider decides the final shape.
        if (ScreenUtils.videoType == 2) {
            // 录制区域圆角
            mRecorderSurfaceView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    int leftMargin = 0;
                    int topMargin = 0;
                    Rect selfRect = new Rect(leftMargin, topMargin,
                            rect.right - rect.left - leftMargin, rect.bottom - rect.top - topMargin);
                    outline.setRoundRect(selfRect, cornerRadius);
                }
            });
            mRecorderSurfaceView.setClipToOutline(true);
            mRecorderSurfaceView.setOutlineProvider(new SurfaceViewOutlineProvider(cornerRadius));
            mRecorderSurfaceView.setClipToOutline(true);


        }
        int width = 0;
        int height = 0;
        switch (ScreenUtils.videoType) {
            case 0:
                width = ScreenUtils.layoutWidth;
                Log.e("计算TAG摄像头宽度", "" + width);
                height = ScreenUtils.layoutHeight / 2;
                Log.e("计算TAG摄像头高度", "" + height);

                break;
            case 1:
                width = ScreenUtils.layoutWidth / 2;
                height = ScreenUtils.layoutHeight;

                break;
            case 2:
                // Type 2 uses a square preview whose side is the layout height scaled by the
                // height ratio.
                height = (int) (ScreenUtils.layoutHeight * videoDisplayParam.getHeightRatio());
                width = height;

                break;
            default:
                break;
        }

        Log.e("mMixBorderParam1019", "3      " + height);


        // The frame is centred on the display parameters' centre point: with layoutWidth 1080,
        // centerX 0.5 and width 540, startX is 540 - 270 = 270.
        int startX = (int) (ScreenUtils.layoutWidth * videoDisplayParam
                .getCenterX() - (width / 2));
        int startY = (int) (ScreenUtils.layoutHeight * videoDisplayParam
                .getCenterY() - (height / 2));

        // 录制区域
        FrameLayout areaBackgroundView = new FrameLayout(getContext());
        areaBackgroundView.setBackgroundColor(borderColor);
        if (ScreenUtils.videoType == 2) {
            // 背景圆角
            areaBackgroundView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    int leftMargin = 0;
                    int topMargin = 0;
                    Rect selfRect = new Rect(leftMargin, topMargin,
                            rect.right - rect.left - leftMargin, rect.bottom - rect.top - topMargin);
                    outline.setRoundRect(selfRect, cornerRadius);
                }
            });
            areaBackgroundView.setClipToOutline(true);
            areaBackgroundView.setOutlineProvider(new SurfaceViewOutlineProvider(cornerRadius));
            areaBackgroundView.setClipToOutline(true);
        }
        FrameLayout.LayoutParams areaBackgroundViewLp = new FrameLayout.LayoutParams(
                width,
                height);
        areaBackgroundViewLp.gravity = Gravity.CENTER;
        // The preview fills the background frame, which gets the same width and height below.
        areaBackgroundView.addView(mRecorderSurfaceView, areaBackgroundViewLp);

        // These calls place the preview surface above the window and other surfaces so it stays
        // visible over the playback surface.
        mRecorderSurfaceView.setZOrderOnTop(true);
        mRecorderSurfaceView.setZOrderMediaOverlay(true);
        FrameLayout.LayoutParams cameraPreviewViewLp =
                new FrameLayout.LayoutParams(width, height);
        // Margins put the frame's top-left at the computed start point inside recorder_first_main.
        cameraPreviewViewLp.leftMargin = startX;
        cameraPreviewViewLp.topMargin = startY;
        recorder_first_main.addView(areaBackgroundView, cameraPreviewViewLp);
    }

    @Override
    public void onInitReady() {
    }

    @Override
    public void onError(int errorCode) {
        // Every error code except -4 shows a failure dialog, posted to the UI thread before it is
        // built.
        if (errorCode != -4) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog = DialogUtil.showSingleButtonDialog(getContext(), null,
                            "视频合成失败，请退出重试", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // dialog is the field assigned just above, so the button
                                    // closes the dialog it belongs to.
                                    dialog.cancel();
                                }
                            });
                }
            });
        }

    }

    @Override
    public void onProgress(long duration) {
    }

    @Override
    public void onClipComplete(boolean finishDirectly, long durationMs) {
    }


    @Override
    public void onFinish(String outputPath) {
        Log.e(TAG, "切换视频片段  合成完成" + outputPath);
        ScreenUtils.isShot = false;
        // With ScreenUtils.isMore the host activity receives the path and keeps running; otherwise
        // ReleaseActivity opens with it under the "fileName" extra and the host activity is
        // finished.
        if (ScreenUtils.isMore) {
            RecorderActivity recorderActivity = (RecorderActivity) getActivity();
            if (recorderActivity != null) {
                recorderActivity.setOK(outputPath);
            }
        } else {
            Intent intent = new Intent(getContext(), ReleaseActivity.class);
            intent.putExtra("fileName", outputPath);
            getContext().startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onMaxDuration() {

    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (recorder != null) {
            recorder.startPreview();
            // isstart is set 1.5 seconds after each preview start and is never cleared, so after
            // the first resume it stays true.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    isstart = true;
                }
            };
            Timer timer = new Timer();
            timer.schedule(timerTask, 1500);

        }
    }
}
