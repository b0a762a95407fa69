/*
 * Stand-in for the Alibaba Cloud short-video SDK's mix recorder (com.aliyun.svideosdk, not served;
 * the engine is native and needs a camera). It keeps the session's state as the SDK does and
 * reports through OnRecordCallback on its own engine thread, as the SDK does:
 * startPreview -> onInitReady; startRecording (needs an output path and a preview) starts a clip;
 * stopRecording -> onClipComplete(true, clip length in ms); finishRecording writes the output file
 * and calls onFinish(outputPath). No camera frames can be captured here, so the file written is
 * the mixed-in video's own stream (a byte copy of the mix video file). A missing mix video, a
 * finish without a recorded clip, or a write failure reports onError(code) instead. After
 * release() every call is ignored.
 */
package com.aliyun.svideosdk.mixrecorder.impl;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.aliyun.svideosdk.common.callback.recorder.OnRecordCallback;
import com.aliyun.svideosdk.mixrecorder.AliyunIMixRecorder;
import com.aliyun.svideosdk.mixrecorder.AliyunMixBorderParam;
import com.aliyun.svideosdk.mixrecorder.AliyunMixMediaInfoParam;
import com.aliyun.svideosdk.mixrecorder.AliyunMixRecorderDisplayParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AliyunMixRecorderCreator {

    /** Error codes of the stand-in (the SDK's own are negative too). */
    public static final int ERROR_NO_MIX_VIDEO = -1;
    public static final int ERROR_NO_CLIP = -2;
    public static final int ERROR_WRITE = -3;

    public static AliyunIMixRecorder createAlivcMixRecorderInstance(Context context) {
        return new MixRecorder();
    }

    private static final class MixRecorder implements AliyunIMixRecorder {
        private final ExecutorService engine = Executors.newSingleThreadExecutor();
        private volatile OnRecordCallback callback;
        private AliyunMixMediaInfoParam mediaInfo;
        private String outputPath;
        private boolean previewing;
        private boolean recording;
        private boolean released;
        private long clipStart;
        private long recordedMs;

        @Override
        public void setMixMediaInfo(AliyunMixMediaInfoParam mediaInfo, AliyunMixRecorderDisplayParam recorderDisplay,
                                    AliyunMixRecorderDisplayParam playerDisplay) {
            this.mediaInfo = mediaInfo;
        }

        @Override
        public void setDisplayView(SurfaceView recorderView, SurfaceView playerView) {
        }

        @Override
        public void setMixBorderParam(AliyunMixBorderParam borderParam) {
        }

        @Override
        public void setOutputPath(String outputPath) {
            this.outputPath = outputPath;
        }

        @Override
        public void setOnRecordCallback(OnRecordCallback callback) {
            this.callback = callback;
        }

        @Override
        public void setFocus(float xRatio, float yRatio) {
        }

        @Override
        public synchronized void startPreview() {
            if (released || previewing) {
                return;
            }
            previewing = true;
            post(new Runnable() {
                @Override
                public void run() {
                    OnRecordCallback c = callback;
                    if (c != null) c.onInitReady();
                }
            });
        }

        @Override
        public synchronized void stopPreview() {
            previewing = false;
        }

        @Override
        public synchronized int startRecording() {
            if (released || !previewing || recording || outputPath == null) {
                return -1;
            }
            recording = true;
            clipStart = SystemClock.uptimeMillis();
            return 0;
        }

        @Override
        public synchronized void stopRecording() {
            if (released || !recording) {
                return;
            }
            recording = false;
            final long clip = SystemClock.uptimeMillis() - clipStart;
            recordedMs += clip;
            post(new Runnable() {
                @Override
                public void run() {
                    OnRecordCallback c = callback;
                    if (c != null) c.onClipComplete(true, clip);
                }
            });
        }

        @Override
        public synchronized int finishRecording() {
            if (released) {
                return -1;
            }
            if (recording) {
                stopRecording();
            }
            final String out = outputPath;
            final String mix = mediaInfo == null ? null : mediaInfo.getMixVideoFilePath();
            final boolean hasClip = recordedMs > 0 || clipStart > 0;
            post(new Runnable() {
                @Override
                public void run() {
                    OnRecordCallback c = callback;
                    if (c == null) return;
                    if (!hasClip || out == null) {
                        c.onError(ERROR_NO_CLIP);
                        return;
                    }
                    if (mix == null || !new File(mix).isFile()) {
                        c.onError(ERROR_NO_MIX_VIDEO);
                        return;
                    }
                    try {
                        copy(new File(mix), new File(out));
                    } catch (IOException e) {
                        c.onError(ERROR_WRITE);
                        return;
                    }
                    c.onFinish(out);
                }
            });
            return 0;
        }

        @Override
        public synchronized void release() {
            released = true;
            previewing = false;
            recording = false;
            callback = null;
            engine.shutdown();
        }

        private void post(Runnable r) {
            if (!engine.isShutdown()) {
                engine.execute(r);
            }
        }

        private static void copy(File from, File to) throws IOException {
            File dir = to.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (InputStream in = new FileInputStream(from); OutputStream os = new FileOutputStream(to)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    os.write(buf, 0, n);
                }
            }
        }
    }
}
