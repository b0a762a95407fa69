/*
 * Stand-in for the Alibaba Cloud player SDK (com.aliyun.player, not served; its engine is native): error kinds a player reports.
 */
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN,
    ERROR_LOADING_TIMEOUT,
    ERROR_DATASOURCE_EMPTYURL,
    ERROR_SERVER_VOD_UNKNOWN,
    ERROR_DECODE_VIDEO
}
