/*
 * Stand-in for the Weex JS engine (com.taobao.weex, not served): its checked exception.
 */
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
