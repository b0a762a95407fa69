/*
 * Stand-in for the Alibaba Cloud player SDK (com.aliyun.player, not served; its engine is native): one reported player error.
 */
package com.aliyun.player.bean;

public class ErrorInfo {
    private ErrorCode code;
    private String msg;
    private String extra;

    public ErrorCode getCode() {
        return code;
    }

    public void setCode(ErrorCode code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
