/*
 * Shared mutable static fields that the short-video screens read and write in place of passing
 * values between them, plus two display-size helpers and a same-day check for a timestamp string.
 * Nothing here resets the statics, so each value lasts for the whole process until some caller
 * overwrites it. Readers must therefore cope with null before the first write and with values left
 * over from an earlier flow.
 */
package com.example.administrator.crossingschool.ALVideos.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.example.administrator.crossingschool.ALVideos.Entity.DownLoadEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 短视频模块共用的静态值和屏幕尺寸方法
 */
public class ScreenUtils {

    /** 模板类型、模板id、背景音乐id（下载模板时写入，发布时读取） */
    public static String type;
    /**
     * Tid and bgmId are boxed Integers that start as null, so unboxing either one before it has
     * been set throws NullPointerException.
     */
    public static Integer Tid;
    public static Integer bgmId;
    /** 预览页首次播放延时 */
    public static boolean IsFirst = true;
    /** 模板标题 */
    public static String titlename;
    /** 搜索名称 */
    public static String name;
    /** 社区抖音入口是否被点击 */
    public static boolean isClick = false;
    /** 上一次请求首页的时间 yyyy-MM-dd HH:mm:ss */
    public static String thisTime;

    /** 合拍录制区域的宽高和分屏方式（0上下 1左右 2画中画） */
    public static int layoutWidth;
    /**
     * layoutWidth, layoutHeight and videoType are plain ints that default to 0, so an unset
     * videoType reads the same as the first split mode.
     */
    public static int layoutHeight;
    public static int videoType;
    /** 是否正在拍摄 */
    public static boolean isShot = false;
    /** 是否多段拍摄 */
    public static boolean isMore = false;

    /**
     * Both download objects are held in static fields, so they stay reachable for the life of the
     * process until they are replaced or set to null.
     */
    public static DownLoadEntity mDownLoadEntity;
    public static DownLoadEntity.ContentBean contentBean;
    public static String videoUrl;
    public static String videoPathName;

    /**
     * 屏幕真实宽度
     */
    public static int getRealWidth(Context context) {
        // getRealMetrics measures the whole display, including system decoration such as the
        // navigation bar, so this width can exceed the width that getMetrics reports on the same
        // device.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 屏幕高度
     */
    public static int getHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics reports the area available to the app, which can leave out system bars, so
        // this height may be smaller than the physical screen height.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 判断 "yyyy-MM-dd HH:mm:ss" 格式的时间是否是今天；为空或格式不对时返回false
     */
    public static boolean isToday(String time) {
        if (time == null || time.isEmpty()) {
            return false;
        }
        Date date;
        try {
            // A fresh SimpleDateFormat is built on each call because that class is not
            // thread-safe. It parses in the default time zone, and a string that does not fit the
            // pattern ends up in the catch and returns false.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (ParseException e) {
            return false;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        // Year and day-of-year must both match. For example, the same day-of-year one year earlier
        // fails the YEAR check, and both sides use the default time zone and locale calendar.
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
