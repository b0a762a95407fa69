/*
 * Stand-in for the Alibaba Cloud player SDK (com.aliyun.player, not served; its engine is native): STS credentials used to play a VOD video id.
 */
package com.aliyun.player.source;

public class StsInfo {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String region;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
