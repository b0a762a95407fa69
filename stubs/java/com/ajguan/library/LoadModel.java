/*
 * Stand-in for the EasyRefreshLayout library (com.ajguan.library, not served): whether the layout
 * offers "load more" when its content is scrolled to the end.
 */
package com.ajguan.library;

public enum LoadModel {
    COMMON_MODEL,
    ADVANCE_MODEL,
    NONE
}
