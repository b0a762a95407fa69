package com.example.administrator.crossingschool.net;

import com.example.administrator.crossingschool.BuildConfig;

/**
 * Server addresses that are set at run time: SOCKET comes from
 * /app/websiteProfile/getSocketAddrsAndMemfix (StartActivity).
 */
public class ApiService {
    public static String SOCKET = BuildConfig.SOCKET;
}
