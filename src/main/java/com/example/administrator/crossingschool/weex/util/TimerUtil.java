/*
 * Measures elapsed wall-clock milliseconds through shared static state. Call action() first to
 * record the start; stop() then returns the difference, cast to int.
 */
package com.example.administrator.crossingschool.weex.util;

public class TimerUtil {

    private static long actiontime; // 开始时间
    private static long stoptime; // 结束时间
    private static int time; // 总时间

    /**
     * 开始计时
     */
    public static void action(){
        actiontime  = System.currentTimeMillis();

    }

    /**
     * 结束计时
     */
    public static int stop(){
        stoptime = System.currentTimeMillis();
        time = (int) (stoptime - actiontime);
        return time;

    }
}
