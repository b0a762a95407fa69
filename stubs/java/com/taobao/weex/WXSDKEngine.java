/*
 * Stand-in for the Weex JS engine's entry point (com.taobao.weex, not served; no JS engine runs
 * here): the host registers its native modules by name, as with the real engine. A page's calls
 * reach them through bridge.WXModuleManager.callModuleMethod.
 */
package com.taobao.weex;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> MODULES = new ConcurrentHashMap<>();

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (moduleName == null || moduleName.isEmpty() || moduleClass == null) {
            throw new WXException("Invalid module: " + moduleName);
        }
        MODULES.put(moduleName, moduleClass);
        return true;
    }

    /** The class registered under this name, or null. */
    public static Class<? extends WXModule> getModuleClass(String moduleName) {
        return MODULES.get(moduleName);
    }
}
