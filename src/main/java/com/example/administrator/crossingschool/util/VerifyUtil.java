package com.example.administrator.crossingschool.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class VerifyUtil {

    /**
     * 手机号: 11 digits, 1 then 3-9 then 9 digits.
     */
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern HTTP_URL = Pattern.compile("^(?i)https?://\\S+$");

    public static boolean isMobileExact(String input) {
        return !TextUtils.isEmpty(input) && MOBILE_EXACT.matcher(input).matches();
    }

    /**
     * true for an http or https address.
     */
    public static boolean isHttpUrl(String input) {
        return !TextUtils.isEmpty(input) && HTTP_URL.matcher(input.trim()).matches();
    }
}
