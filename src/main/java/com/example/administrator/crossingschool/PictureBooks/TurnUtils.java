/*
 * Static name fields passed between screens, plus helpers that check whether a path exists and
 * read media duration through MediaMetadataRetriever. Each helper returns false or 0 instead of
 * throwing when something fails.
 */
package com.example.administrator.crossingschool.PictureBooks;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.File;

/**
 * 绘本名称的传递和音视频文件的工具方法
 */
public class TurnUtils {
    /**
     * 主题名
     */
    public static String name1;
    /**
     * 绘本名
     */
    public static String name2;

    public static boolean fileIsExists(String strFile) {
        if (strFile == null) {
            return false;
        }
        // Errors thrown while checking the file, such as a SecurityException, become false here.
        try {
            return new File(strFile).exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 录音时长, 毫秒; 读不出时为 0
     */
    public static long getAudioFileVoiceTime(String filePath) {
        // This widens getRingDuring's int result to long and does nothing else.
        return getRingDuring(filePath);
    }

    /**
     * 音视频时长, 毫秒; 读不出时为 0
     */
    public static int getRingDuring(String mUri) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(mUri);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is a decimal string of milliseconds, and a null value becomes
            // 0. A non-numeric value throws NumberFormatException, a RuntimeException that is
            // caught below, so the method returns 0.
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            Log.e("TurnUtils", "获取时长失败 " + mUri + " " + e.toString());
            return 0;
        } finally {
            // release runs in finally, after the return value has been computed but before it
            // reaches the caller.
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
