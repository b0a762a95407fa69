package com.example.administrator.crossingschool.UWorld.UUtils;

import android.view.View;

/**
 * 拼图页确认放入碎片后的回调, 只保存一个回调, 后设置的替换先设置的
 */
public class ViewCallBackUtils {
    private static ImageReplaceUtil.ViewCallBack mCallBack;

    public static void setCallBack(ImageReplaceUtil.ViewCallBack callBack) {
        ViewCallBackUtils.mCallBack = callBack;
    }

    /**
     * 没有设置回调时什么也不做
     */
    public static void sendView(View view) {
        if (mCallBack != null) {
            mCallBack.doSomeThing(view);
        }
    }
}
