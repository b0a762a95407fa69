/*
 * Stand-in for the Weex JS engine's callback handle (com.taobao.weex, not served): a way for a
 * native module to answer a Weex page.
 */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
