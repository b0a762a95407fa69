/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open, not served): a request sent to the Douyin app.
 */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
    public String callerLocalEntry;

    public abstract int getType();
}
