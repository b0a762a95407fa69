/*
 * Reads one frame from a local video file with MediaMetadataRetriever and returns it, or null if
 * the source or frame cannot be read, always releasing the retriever afterwards.
 */
package com.example.administrator.crossingschool.PictureBooks;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

/**
 * 取本地视频的首帧作为页面上的视频缩略图
 */
public class DownUtil {

    /**
     * 读不出画面时返回 null
     */
    public static Bitmap getNetVideoBitmap(String localVideoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(localVideoPath);
            // getFrameAtTime with no argument returns a representative frame, or null when none
            // can be produced, so the result can be null even without an exception.
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            Log.e("DownUtil", "获取视频首帧失败 " + localVideoPath + " " + e.toString());
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
