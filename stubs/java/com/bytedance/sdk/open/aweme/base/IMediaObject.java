/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open, not served): content that can be shared to Douyin.
 */
package com.bytedance.sdk.open.aweme.base;

public interface IMediaObject {
    boolean checkArgs();
}
