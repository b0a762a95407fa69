/*
 * Holds home page flags and builds the six-item star rating adapter from a numeric score. It also
 * prefixes server response text before logging it through ZegoLogHelper.
 */
package com.example.administrator.crossingschool.Utils;

import android.content.Context;

import com.example.administrator.crossingschool.my.StartBean;
import com.example.administrator.crossingschool.my.ZegoLogHelper;
import com.example.administrator.crossingschool.weex.Adapter.WeexTitleStartsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页:方法类
 */

public class MainUtils {

    //是否可以赠付课程
    public static Boolean isStart = false;
    //进入主页设置选择孩子为默认选中
    public static int defaultto = 2;

    /**
     * Each item gets type 2 for a full star, 1 for a half star or 0 for an empty star. Example
     * with start 3.5: indices 0–2 are full, index 3 is below 3.5 and equals floor(3.5), so it
     * becomes half, and indices 4–5 are empty.
     */
    public static WeexTitleStartsAdapter setStartAdapter(double start, Context context, Boolean visibleBlack,Boolean isVisible) {
        List<StartBean> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            StartBean maps = new StartBean();
            //几个星星
            maps.setStarts(6);
            //星星的值
            maps.setStart(start);
            //空星是否隐藏
            maps.setVissibleBlack(visibleBlack);
            // When start is a whole number such as 3, index 3 is neither below nor above it. No
            // setType call is made for that item, so it keeps StartBean's initial type.
            if (i < start) {
                //设置布局为满星样式
                maps.setType(2);
            } else if (i > start) {
                //设置布局为空星样式
                maps.setType(0);
            }

            // Only a fractional start can hit this, because with a whole number the floor index is
            // never below start.
            if (i < start) {
                if (i == (int) Math.floor(start)) {
                    //设置布局为半星样式
                    maps.setType(1);
                }
            }
            //添加到集合中
            list.add(maps);
        }
        return new WeexTitleStartsAdapter(context, list,isVisible);
    }


    /**
     * 打印Log
     * @param logisi
     */
    public static void setLog(String logisi){
        ZegoLogHelper.setLog("服务器响应数据："+logisi);
    }
}
