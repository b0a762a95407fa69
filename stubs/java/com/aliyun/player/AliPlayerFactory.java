/*
 * Stand-in for the Alibaba Cloud player SDK (com.aliyun.player, not served; its engine is native): makes players.
 */
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliListPlayer createAliListPlayer(Context context) {
        return new AliListPlayer(context);
    }
}
