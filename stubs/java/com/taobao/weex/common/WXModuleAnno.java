/*
 * Stand-in for the Weex JS engine's module method annotation (com.taobao.weex, not served): marks
 * a WXModule method callable from a Weex page, and whether it runs on the UI thread.
 */
package com.taobao.weex.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WXModuleAnno {
    boolean runOnUIThread() default true;
}
