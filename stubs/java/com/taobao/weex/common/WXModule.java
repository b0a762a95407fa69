/*
 * Stand-in for the Weex JS engine's native module base class (com.taobao.weex, not served; no JS
 * engine runs here): a module object whose annotated methods a Weex page could call.
 */
package com.taobao.weex.common;

public abstract class WXModule {
}
