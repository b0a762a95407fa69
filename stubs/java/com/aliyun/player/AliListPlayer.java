/*
 * Stand-in for the Alibaba Cloud player SDK (com.aliyun.player, not served; its engine is native). A list player that keeps its sources (addVid uid -> vid), the selected source (moveTo),
 * its surface, loop flag and state (idle, prepared, started, paused, stopped, released) as the
 * real one does, but it cannot fetch or decode video here: nothing is drawn and playback never
 * completes by itself. Calls that the real player refuses report through OnErrorListener:
 * moveTo an unknown uid, or prepare/start with no source selected.
 */
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.StsInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class AliListPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> vids = new LinkedHashMap<>();
    private IPlayer.OnErrorListener onErrorListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnPreparedListener onPreparedListener;
    private Surface surface;
    private boolean loop;
    private String currentUid;
    private StsInfo stsInfo;
    private int state = IPlayer.idle;
    private boolean released;

    AliListPlayer(Context context) {
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    public void addVid(String vid, String uid) {
        vids.put(uid, vid);
    }

    public void removeSource(String uid) {
        vids.remove(uid);
    }

    public void clear() {
        vids.clear();
        currentUid = null;
        state = IPlayer.idle;
    }

    public boolean moveTo(String uid, StsInfo stsInfo) {
        if (!vids.containsKey(uid)) {
            reportError(ErrorCode.ERROR_DATASOURCE_EMPTYURL, "no source added for uid " + uid);
            return false;
        }
        this.currentUid = uid;
        this.stsInfo = stsInfo;
        state = IPlayer.initalized;
        return true;
    }

    public String getCurrentUid() {
        return currentUid;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void surfaceChanged() {
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void prepare() {
        if (released) {
            return;
        }
        if (currentUid == null) {
            reportError(ErrorCode.ERROR_DATASOURCE_EMPTYURL, "no source selected");
            return;
        }
        state = IPlayer.prepared;
        final IPlayer.OnPreparedListener l = onPreparedListener;
        if (l != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    l.onPrepared();
                }
            });
        }
    }

    public void start() {
        if (released) {
            return;
        }
        if (currentUid == null) {
            reportError(ErrorCode.ERROR_DATASOURCE_EMPTYURL, "no source selected");
            return;
        }
        state = IPlayer.started;
    }

    public void pause() {
        if (state == IPlayer.started) {
            state = IPlayer.paused;
        }
    }

    public void stop() {
        if (!released) {
            state = IPlayer.stopped;
        }
    }

    public void release() {
        released = true;
        state = IPlayer.idle;
        surface = null;
        vids.clear();
        currentUid = null;
    }

    /** The player state, one of the IPlayer constants. */
    public int getPlayerState() {
        return state;
    }

    private void reportError(ErrorCode code, String message) {
        state = IPlayer.error;
        final IPlayer.OnErrorListener l = onErrorListener;
        if (l == null) {
            return;
        }
        final ErrorInfo info = new ErrorInfo();
        info.setCode(code);
        info.setMsg(message);
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onError(info);
            }
        });
    }
}
