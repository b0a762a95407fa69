/*
 * Native module that the Weex JavaScript side can call by name. receivedEventFromWeex runs on the
 * UI thread and only logs two known event names, to Logcat and to ZegoLogHelper. nativeCallBack
 * runs off the UI thread and matches a fixed set of event names.
 */
package com.example.administrator.crossingschool.weex.module;

import android.content.Context;
import android.util.Log;

import com.example.administrator.crossingschool.my.ZegoLogHelper;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.Map;

/**
 * 集成中java层和weex的交互逻辑编写
 */
public class WeexForAndroidModule extends WXModule {
    private Context mContext;
    //当前方法可被weex调用到，操作都在UI线程
    @WXModuleAnno(runOnUIThread = true)
    public void receivedEventFromWeex(String event , Map object) {
        // Any event name other than the two below is ignored. The map must be non-null for both
        // handled events, because each one calls toString on it.
        switch (event) {
            case "w_event_messageFromWeex" :
                Log.e("TAG object:", object.toString());
                ZegoLogHelper.setLog(" TAG " + event + " : " +  event + "==" + object.toString());
                break;
            case "w_event_countDownDidEnd" :
                Log.e("TAG object:111111111", object.toString());
                ZegoLogHelper.setLog(object.toString());
                break;
        }
    }

    //当前方法可被weex调用到，操作都在其它线程
    @WXModuleAnno(runOnUIThread = false)
    public void nativeCallBack(String eventName, JSCallback callback) {

        // The listed names and any other name end in the same way, and no reply is sent through
        // the callback.
        switch (eventName) {
            case "n_event_pushAnswer_para" :
            case "n_event_contentDisplay" :
            case "n_event_contentDestroy" :
            case "n_event_animation_1st" :
            case "n_event_animation_2nd" :
            case "n_event_animation_3rd" :
            case "n_event_animation_4th" :
            case "n_event_animation_5th" :
            case "n_event_animation_6th" :
            case "n_event_animation_7th" :
                break;

        }
    }
}
