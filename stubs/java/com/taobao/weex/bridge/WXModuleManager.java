/*
 * Stand-in for the Weex JS engine's module bridge (com.taobao.weex, not served; no JS engine runs
 * here). callModuleMethod does what the engine does when a page calls
 * weex.requireModule(name)[method](...): it takes the module registered under that name (one
 * instance per page instance), finds its method of that name marked @WXModuleAnno, and invokes it
 * with the page's arguments (JS objects arrive as Maps, callbacks as JSCallback) - on the main
 * thread when runOnUIThread is true, else on the bridge's own thread. An unknown module or method
 * is refused with IllegalArgumentException.
 */
package com.taobao.weex.bridge;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WXModuleManager {
    private static final ExecutorService BRIDGE = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, WXModule> INSTANCES = new ConcurrentHashMap<>();

    public static void callModuleMethod(String instanceId, String moduleStr, String methodStr, final Object... args) {
        Class<? extends WXModule> type = WXSDKEngine.getModuleClass(moduleStr);
        if (type == null) {
            throw new IllegalArgumentException("module not registered: " + moduleStr);
        }
        Method found = null;
        for (Method m : type.getMethods()) {
            if (m.getName().equals(methodStr) && m.isAnnotationPresent(WXModuleAnno.class)
                    && m.getParameterTypes().length == args.length) {
                found = m;
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("no method " + methodStr + " in module " + moduleStr);
        }
        final WXModule module = module(instanceId, moduleStr, type);
        final Method method = found;
        Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    method.invoke(module, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("calling " + method.getName(), e);
                }
            }
        };
        if (method.getAnnotation(WXModuleAnno.class).runOnUIThread()) {
            MAIN.post(call);
        } else {
            BRIDGE.execute(call);
        }
    }

    private static WXModule module(String instanceId, String moduleStr, Class<? extends WXModule> type) {
        String key = instanceId + "/" + moduleStr;
        WXModule module = INSTANCES.get(key);
        if (module == null) {
            try {
                module = type.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create module " + moduleStr, e);
            }
            INSTANCES.put(key, module);
        }
        return module;
    }
}
