/*
 * Plays a local video file on a full-size TextureView through one MediaPlayer at a time. The
 * Surface and the player arrive in either order, and each one attaches to the other whichever
 * comes second. start prepares asynchronously and starts playback in the prepared callback, then
 * calls the listener with the path. A new player, or a stop, turns any pending callback into a
 * no-op by comparing player identity. Detaching from the window releases the player, and losing
 * the texture releases the Surface.
 */
package com.example.administrator.crossingschool.PictureBooks.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * 绘本领读视频: TextureView 上的 MediaPlayer. 视频真正开始播放时回调 onListener,
 * 调用方在回调里把这个 View 显示出来
 */
public class CommonVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private final String TAG = "CommonVideoView";
    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * Told the file path once playback has really started, from the prepared callback on the
     * thread MediaPlayer delivers it on.
     */
    private onListener listener;

    /**
     * One-method callback that receives the path of the video that just started.
     */
    public interface onListener {
        void OnListener(String s);
    }

    public CommonVideoView(Context context) {
        this(context, null);
    }

    public CommonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TextureView's surface is not ready at construction; it arrives later through
        // onSurfaceTextureAvailable.
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    /**
     * 准备新的播放器, 停掉正在播放的视频
     */
    public void openPlayback() {
        // Releases any earlier player first, so only one MediaPlayer is ever alive in this view.
        stopPlayback();
        mediaPlayer = new MediaPlayer();
        // If the texture is not ready yet, the surface is attached later in
        // onSurfaceTextureAvailable.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * 播放本地视频文件; 文件打不开时只记日志
     */
    public void start(final String path) {
        // start only opens a player when none exists. To switch videos, call openPlayback first:
        // setDataSource on a player that already has a source throws IllegalStateException, which
        // the catch below only logs.
        if (mediaPlayer == null) {
            openPlayback();
        }
        // Kept in a local so the prepared callback can tell whether this player is still the
        // current one.
        final MediaPlayer player = mediaPlayer;
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // If openPlayback or stopPlayback ran while this player was preparing,
                    // mediaPlayer now points to another player or is null. The stale callback then
                    // returns without starting.
                    if (player != mediaPlayer) {
                        return;
                    }
                    mp.start();
                    if (listener != null) {
                        listener.OnListener(path);
                    }
                }
            });
            // Returns right away. Preparation finishes in the background, and the listener is
            // called only after mp.start().
            player.prepareAsync();
        } catch (Exception e) {
            // Covers an unreadable path and any setDataSource state error. Nothing reaches the
            // listener in that case.
            Log.e(TAG, "视频无法播放 " + path + " " + e.toString());
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException unless the player has been prepared or has
                // started. The catch lets release still run for a player that is still preparing.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // 还没准备好的播放器不能 stop
            }
            mediaPlayer.release();
            // Cleared so the next start opens a fresh player and stale prepared callbacks see a
            // mismatch.
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlayback();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Wraps the new texture in a Surface and gives it to a player that was created before the
        // texture existed.
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            // Detaches the player from the surface before that surface is released, so it stops
            // drawing into a dead surface.
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself once this callback
        // ends.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
