/*
 * Stand-in for the Unisound oral evaluation SDK (com.unisound.edu.oraleval.sdk.sep15, not served).
 * THIS STAND-IN CANNOT EVALUATE SPEECH: there is no evaluation server here, and its score is a
 * loudness/voicing measure of the recording, not a judgement of what was said or how.
 * start() opens a session; once the text and app key are checked it calls onStart /
 * onStartOralEval and records from the microphone through android.media.AudioRecord (16 kHz,
 * mono, 16-bit PCM) on a worker thread. Each chunk read is handed over on the main looper as
 * onVolume (0-100, from the chunk's level: -60 dBFS and below is 0, 0 dBFS is 100) and
 * onAudioData. The bytes are raw little-endian PCM even when setMp3Audio(true) asks for MP3:
 * there is no MP3 encoder here. No onOpusData comes. A session records at most MAX_SECONDS of
 * audio and then ends by itself as if stop() had been called.
 * stop() ends the recording and calls onStop with a result JSON of the SDK's shape,
 * {"score":S}, where S (0-100, one decimal) is computed from the recorded 20 ms frames: a frame
 * is voiced when its RMS level is at least -45 dBFS; S = 100 * (voiced frames / all frames) *
 * (0.5 + 0.5 * L), L being the voiced frames' mean level mapped from -45 dBFS (0) to -15 dBFS
 * (1). Silence or no recording scores 0. setScoreAdjuest is kept but not applied.
 * cancel() ends the recording with onCancel. A session started without text or app key ends in
 * onError, as does one whose microphone cannot be opened. Callbacks come on the main looper,
 * in order.
 */
package com.unisound.edu.oraleval.sdk.sep15;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class OralEvalSDKFactory {
    /** Longest recording of one session, in seconds. */
    public static final int MAX_SECONDS = 60;
    private static final int RATE = 16000;
    /** 20 ms of 16-bit mono samples. */
    private static final int FRAME_SAMPLES = RATE / 50;
    private static final double VOICED_DB = -45;
    private static final double LOUD_DB = -15;

    public static class StartConfig {
        private final String oralText;
        private boolean mp3Audio;
        private float scoreAdjust = 1.0f;
        private boolean reTry = true;
        private String appKey;

        public StartConfig(String oralText) {
            this.oralText = oralText;
        }

        public String getOralText() {
            return oralText;
        }

        public void setMp3Audio(boolean mp3Audio) {
            this.mp3Audio = mp3Audio;
        }

        public boolean isMp3Audio() {
            return mp3Audio;
        }

        public void setScoreAdjuest(float scoreAdjust) {
            this.scoreAdjust = scoreAdjust;
        }

        public float getScoreAdjuest() {
            return scoreAdjust;
        }

        public void setReTry(boolean reTry) {
            this.reTry = reTry;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAppKey() {
            return appKey;
        }
    }

    public static IOralEvalSDK start(Context context, StartConfig config, IOralEvalSDK.ICallback callback) {
        return new Session(config, callback);
    }

    private static final class Session implements IOralEvalSDK, Runnable {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final StartConfig config;
        private final ICallback callback;
        private final StringBuffer log = new StringBuffer();
        /** Main looper only: false once onStop, onCancel or onError has been sent. */
        private boolean open = true;
        private volatile boolean stopRequested;
        private volatile boolean cancelRequested;
        // worker only: the frame being summed and the totals of the finished frames
        private double frameSquares;
        private int frameSamples;
        private int frames;
        private int voicedFrames;
        private double voicedDbSum;

        Session(StartConfig config, ICallback callback) {
            this.config = config;
            this.callback = callback;
            log.append("start text=").append(config.getOralText()).append('\n');
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(Session.this.config.getOralText()) || TextUtils.isEmpty(Session.this.config.getAppKey())) {
                        fail(SDKError.Category.Other, "missing text or app key");
                        return;
                    }
                    Session.this.callback.onStart(Session.this, 0);
                    Session.this.callback.onStartOralEval();
                    new Thread(Session.this, "oral-eval-recorder").start();
                }
            });
        }

        /** The worker: records until stop, cancel or MAX_SECONDS, then ends the session. */
        @Override
        public void run() {
            int chunk = RATE / 10 * 2; // 100 ms of bytes
            AudioRecord recorder;
            try {
                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(AudioRecord.getMinBufferSize(RATE,
                                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), chunk * 2));
            } catch (RuntimeException e) {
                post(SDKError.Category.Device, "cannot open the microphone: " + e);
                return;
            }
            try {
                if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                    post(SDKError.Category.Device, "cannot open the microphone");
                    return;
                }
                recorder.startRecording();
                long maxBytes = (long) MAX_SECONDS * RATE * 2;
                long total = 0;
                while (!stopRequested && !cancelRequested && total < maxBytes) {
                    final byte[] data = new byte[chunk];
                    final int n = recorder.read(data, 0, chunk);
                    if (n < 0) {
                        post(SDKError.Category.Device, "recording failed: " + n);
                        return;
                    }
                    total += n;
                    final int volume = measure(data, n);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (open) {
                                callback.onVolume(Session.this, volume);
                                callback.onAudioData(Session.this, data, 0, n);
                            }
                        }
                    });
                }
                recorder.stop();
            } catch (RuntimeException e) {
                post(SDKError.Category.Device, "recording failed: " + e);
                return;
            } finally {
                recorder.release();
            }
            final String result = "{\"score\":" + score() + "}";
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!open) {
                        return;
                    }
                    open = false;
                    if (cancelRequested) {
                        log.append("cancel\n");
                        callback.onCancel();
                        return;
                    }
                    log.append("stop result=").append(result).append('\n');
                    callback.onStop(Session.this, result, false, null, EndReason.UserAction);
                }
            });
        }

        /** Adds n bytes of PCM to the frame totals and returns the chunk's volume, 0-100. */
        private int measure(byte[] data, int n) {
            double squares = 0;
            int samples = n / 2;
            for (int i = 0; i < samples; i++) {
                double v = (short) ((data[2 * i] & 0xFF) | (data[2 * i + 1] << 8));
                squares += v * v;
                frameSquares += v * v;
                if (++frameSamples == FRAME_SAMPLES) {
                    double db = decibels(frameSquares / FRAME_SAMPLES);
                    frames++;
                    if (db >= VOICED_DB) {
                        voicedFrames++;
                        voicedDbSum += db;
                    }
                    frameSquares = 0;
                    frameSamples = 0;
                }
            }
            if (samples == 0) {
                return 0;
            }
            double db = decibels(squares / samples);
            return (int) Math.max(0, Math.min(100, (db + 60) * 100 / 60));
        }

        /** Level in dBFS of a mean square sample value (-120 for silence). */
        private static double decibels(double meanSquare) {
            return meanSquare <= 0 ? -120 : 20 * Math.log10(Math.sqrt(meanSquare) / 32768.0);
        }

        private double score() {
            if (voicedFrames == 0) {
                return 0.0;
            }
            double loud = (voicedDbSum / voicedFrames - VOICED_DB) / (LOUD_DB - VOICED_DB);
            loud = Math.max(0, Math.min(1, loud));
            double score = 100.0 * voicedFrames / frames * (0.5 + 0.5 * loud);
            return Math.round(score * 10) / 10.0;
        }

        private void post(final SDKError.Category category, final String message) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    fail(category, message);
                }
            });
        }

        /** Main looper: ends an open session with onError. */
        private void fail(SDKError.Category category, String message) {
            if (!open) {
                return;
            }
            open = false;
            log.append("error: ").append(message).append('\n');
            callback.onError(this, new SDKError(category, -1, message), OfflineSDKError.NoError);
        }

        @Override
        public void stop() {
            stopRequested = true;
        }

        @Override
        public void cancel() {
            cancelRequested = true;
        }

        @Override
        public String getLog() {
            return log.toString();
        }
    }
}
