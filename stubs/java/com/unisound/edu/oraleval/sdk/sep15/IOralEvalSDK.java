/*
 * Stand-in for the Unisound oral evaluation SDK (com.unisound.edu.oraleval.sdk.sep15, not served): one evaluation session and the callback that follows it.
 */
package com.unisound.edu.oraleval.sdk.sep15;

public interface IOralEvalSDK {

    enum OfflineSDKError {
        NoError, InitFailed, EvalFailed
    }

    enum EndReason {
        UserAction, VoiceEnd, NoVoice, Error
    }

    interface ICallback {
        void onStart(IOralEvalSDK oralEval, int audioDataOffset);

        void onStartOralEval();

        void onCancel();

        void onError(IOralEvalSDK oralEval, SDKError error, OfflineSDKError offlineError);

        void onStop(IOralEvalSDK oralEval, String resultJson, boolean isOfflineResult, String url, EndReason reason);

        void onVolume(IOralEvalSDK oralEval, int volume);

        void onAudioData(IOralEvalSDK oralEval, byte[] data, int offset, int length);

        void onOpusData(IOralEvalSDK oralEval, byte[] data, int offset, int length);

        void onAsyncResult(IOralEvalSDK oralEval, String url);
    }

    void stop();

    void cancel();

    String getLog();
}
