/*
 * Stand-in for the Unisound oral evaluation SDK (com.unisound.edu.oraleval.sdk.sep15, not served).
 * THIS STAND-IN CANNOT EVALUATE SPEECH: there is no recording and no evaluation server here.
 * start() opens a session and calls onStart / onStartOralEval; it records no audio, so no
 * onVolume / onAudioData / onOpusData come. stop() ends the session with onStop carrying a result
 * JSON of the SDK's shape with a plain, fixed score: {"score":80.0} (PLAIN_SCORE), not a measure
 * of anything said. cancel() ends it with onCancel. A session started without text or app key
 * ends in onError. Callbacks are posted to the main looper, in order.
 */
package com.unisound.edu.oraleval.sdk.sep15;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class OralEvalSDKFactory {
    public static final float PLAIN_SCORE = 80.0f;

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

    private static final class Session implements IOralEvalSDK {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final StartConfig config;
        private final ICallback callback;
        private final StringBuilder log = new StringBuilder();
        private boolean open = true;

        Session(StartConfig config, ICallback callback) {
            this.config = config;
            this.callback = callback;
            log.append("start text=").append(config.getOralText()).append('\n');
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(Session.this.config.getOralText()) || TextUtils.isEmpty(Session.this.config.getAppKey())) {
                        open = false;
                        log.append("error: missing text or app key\n");
                        Session.this.callback.onError(Session.this,
                                new SDKError(SDKError.Category.Other, -1, "missing text or app key"),
                                OfflineSDKError.NoError);
                        return;
                    }
                    Session.this.callback.onStart(Session.this, 0);
                    Session.this.callback.onStartOralEval();
                }
            });
        }

        @Override
        public void stop() {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!open) {
                        return;
                    }
                    open = false;
                    String result = "{\"score\":" + PLAIN_SCORE + "}";
                    log.append("stop result=").append(result).append('\n');
                    callback.onStop(Session.this, result, false, null, EndReason.UserAction);
                }
            });
        }

        @Override
        public void cancel() {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!open) {
                        return;
                    }
                    open = false;
                    log.append("cancel\n");
                    callback.onCancel();
                }
            });
        }

        @Override
        public String getLog() {
            return log.toString();
        }
    }
}
