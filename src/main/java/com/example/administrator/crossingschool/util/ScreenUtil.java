/*
 * Reports display size from system resources, and grabs one video frame as an Observable that
 * decodes on the I/O scheduler and delivers on the main thread.
 */
package com.example.administrator.crossingschool.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 屏幕尺寸和视频截图。
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        // Read from the system resources, so no Context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 截取视频 timeMs 毫秒处的一帧，在后台线程取，主线程交付。A video that can't be read gives
     * no frame and just completes.
     */
    public static Observable<Bitmap> screenVideoFrame(String videoPath, long timeMs) {
        return Observable.<Bitmap>create(subscriber -> {
            Bitmap bitmap = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                // getFrameAtTime takes microseconds, hence the * 1000. OPTION_CLOSEST_SYNC picks
                // the nearest sync frame, which may lie near timeMs rather than exactly on it.
                bitmap = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (RuntimeException e) {
                bitmap = null;
            } finally {
                try {
                    // The release in finally frees the retriever on success and on failure, and
                    // its own errors are swallowed.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            if (bitmap != null) {
                subscriber.onNext(bitmap);
            }
            // At most one bitmap is emitted, and completion follows either way.
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
