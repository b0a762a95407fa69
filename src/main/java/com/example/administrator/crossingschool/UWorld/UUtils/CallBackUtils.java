/*
 * Keeps one static CustomJzvd.CallBack so other code can fire it, passing 1 to doSomeThing, or
 * doing nothing when none is registered.
 */
package com.example.administrator.crossingschool.UWorld.UUtils;

import com.example.administrator.crossingschool.UWorld.view.CustomJzvd;

/**
 * <p> 回调工具类 </p>
 */
public class CallBackUtils {
    /**
     * A later setCallBack replaces the earlier callback, and setting null turns doCallBackMethod
     * into a no-op.
     */
    private static CustomJzvd.CallBack mCallBack;

    public static void setCallBack(CustomJzvd.CallBack mCallBack) {
        CallBackUtils.mCallBack = mCallBack;
    }

    public static void doCallBackMethod() {
        if (mCallBack != null) {
            mCallBack.doSomeThing(1);
        }
    }
}
