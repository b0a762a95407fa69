/*
 * Static holders for one BuyDebrisEntity and an int balance, null and 0 until some code assigns
 * them.
 */
package com.example.administrator.crossingschool.UWorld.UUtils;

import com.example.administrator.crossingschool.UWorld.UEntity.BuyDebrisEntity;

public class UWorldMainUtils {

    public static BuyDebrisEntity buyDebrisEntity;
    public static int balance;
}
