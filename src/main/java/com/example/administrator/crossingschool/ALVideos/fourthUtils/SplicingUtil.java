/*
 * Static fields shared between screens. Values last until they are overwritten or the process
 * ends, so after a process restart readers see null, 0 or false.
 */
package com.example.administrator.crossingschool.ALVideos.fourthUtils;

import com.example.administrator.crossingschool.ALVideos.Entity.PageListEntity;

/**
 * 模板列表和预览页之间传递的数据
 */
public class SplicingUtil {
    /** 点击的模板所在的列表，和点击的位置 */
    public static PageListEntity pageListEntity;
    /**
     * Holds the tapped index into pageListEntity's data list, not a count.
     */
    public static int size;
    /** 下载模板时为true，预览页不能滑动 */
    public static boolean isTouch = false;
    /** 屏幕宽高 */
    public static int width;
    public static int height;
}
