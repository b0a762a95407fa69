/*
 * Static helpers used across the app, several of which read BaseApplication.applicationContext.
 * getToken, getCurTimeLong and getTokens work as a set: the token and a millisecond timestamp are
 * sent as request parameters, and getTokens hashes their concatenation with md5 into the auth
 * value. The other helpers cover device identity, toasts, network state, dp conversion, click
 * throttling, tab margins, age and date text, name checks, and recursive folder size and deletion.
 * exchangeCode is the only shared mutable field, and antiShakeClick keeps its timing separately
 * for each listener it creates.
 */
package com.example.administrator.crossingschool.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.crossingschool.BuildConfig;
import com.example.administrator.crossingschool.base.BaseApplication;

import java.io.File;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers: request token and time, toasts, network state, sizes, dates and files.
 */
public class Utils {

    /**
     * The code read by RechargeCameraActivity, handed to FragmentCardActivate.
     */
    public static String exchangeCode = "";

    /**
     * Minimum gap in milliseconds between two clicks that antiShakeClick lets through.
     */
    private static final long ANTI_SHAKE_TIME = 1000;

    /**
     * The signed-in user's token (SP user_token), sent as the "token" parameter beside tokenTime.
     */
    public static String getToken() {
        // Returns an empty token until BaseApplication.applicationContext is set, since reading
        // preferences needs a Context.
        if (BaseApplication.applicationContext == null) {
            return "";
        }
        return SPUtil.getStringExtra(BaseApplication.applicationContext, "user_token", "");
    }

    /**
     * The current time in milliseconds, as text.
     */
    public static String getCurTimeLong() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * The "auth" header: MD5 of the token followed by the timestamp sent beside it.
     */
    public static String getTokens(String token, String time) {
        // A null part counts as empty text, so getTokens(null, "123") hashes just "123".
        return md5((token == null ? "" : token) + (time == null ? "" : time));
    }

    /**
     * Hex MD5 of the UTF-8 bytes: each of the 16 digest bytes becomes two lowercase hex digits,
     * giving 32 characters. Any failure returns an empty string instead of throwing.
     */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives an int from 0 to 255, so byte -1 prints as "ff"; %02x pads small
                // values, so 10 prints as "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads versionName from the package manager. Falls back to BuildConfig.VERSION_NAME when the
     * context is not set, the lookup throws, or the name is empty.
     */
    public static String getVersionName() {
        Context context = BaseApplication.applicationContext;
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (!TextUtils.isEmpty(info.versionName)) {
                    return info.versionName;
                }
            } catch (Exception ignored) {
            }
        }
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Produces text of the form "AcademyApp/<version> (Android <release>; <maker> <model>)" from
     * getVersionName and Build fields.
     */
    public static String getProductUserAgent() {
        return "AcademyApp/" + getVersionName() + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MANUFACTURER + " " + Build.MODEL + ")";
    }

    /**
     * The device id the socket registers this device under.
     */
    @SuppressLint("HardwareIds")
    public static String getSerialNumber(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Build.SERIAL is used only when ANDROID_ID is null or empty, and whatever it holds is
        // returned as is.
        if (TextUtils.isEmpty(id)) {
            id = Build.SERIAL;
        }
        return id;
    }

    public static void setToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only when a ConnectivityManager exists and its active network reports
     * connected. A missing service or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dp2px(Context context, float dp) {
        // Converts with the display density and truncates toward zero: 10 dp at density 2.75 is
        // 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Uses the application context, so BaseApplication.applicationContext must be set before this
     * is called.
     */
    public static int getColor(int res) {
        return ContextCompat.getColor(BaseApplication.applicationContext, res);
    }

    /**
     * The 60-second wait after an SMS code is sent: the button shows the seconds left and takes
     * no clicks until it reads 获取验证码 again. The caller cancels the returned timer on destroy.
     */
    public static CountDownTimer startCodeCountDown(final TextView button) {
        // 60000 ms in total with a tick every 1000 ms. Integer division truncates, so 42,700 ms
        // left shows "42s". Clickable is set false again on every tick.
        return new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(millisUntilFinished / 1000 + "s");
                button.setClickable(false);
            }

            @Override
            public void onFinish() {
                button.setText("获取验证码");
                button.setClickable(true);
            }
        }.start();
    }

    /**
     * A click listener that lets one click through per second.
     */
    public static void antiShakeClick(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Time of the last click that was let through, kept separately by each listener. It
            // starts at 0, so the first click always passes.
            private long last;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // A click 900 ms after the last passed one is dropped, not queued; one at 1000 ms
                // passes and moves last forward. Dropped clicks never move last.
                if (now - last >= ANTI_SHAKE_TIME) {
                    last = now;
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Sets the left and right margin (dp) of every tab, which narrows the indicator under it.
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // The tab strip is taken to be a LinearLayout at child 0. With no children, or with
        // another view type there, nothing is changed.
        if (tabs.getChildCount() == 0 || !(tabs.getChildAt(0) instanceof LinearLayout)) {
            return;
        }
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        // The margins are converted from dp once and then applied to every tab.
        int left = dp2px(tabs.getContext(), leftDip);
        int right = dp2px(tabs.getContext(), rightDip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // The new params replace each tab's own. Width 0 with weight 1 gives every tab an
            // equal share of the strip, and cleared padding leaves the margins alone to set the
            // gap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Counts whole years between the birthday and now. A birthday in the future gives 0.
     */
    public static int getAgeByBirth(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        if (birth.after(now)) {
            return 0;
        }
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Subtracts one when this year's birthday has not come yet. Example: the years are 14
        // apart, but today is the 14th of the birth month and the birthday is on the 15th, so the
        // age is 13.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * 2-7 Chinese characters.
     */
    public static boolean isChinese(String text) {
        // matches needs the whole string to be characters in the range U+4E00 to U+9FA5. One
        // character or eight characters fail, and null gives false.
        return text != null && text.matches("[\\u4e00-\\u9fa5]{2,7}");
    }

    /**
     * 3-10 English letters (spaces allowed between words).
     */
    public static boolean isEnglish(String text) {
        // The first and last characters must be letters, with 1 to 8 letters or spaces between
        // them, so the length is 3 to 10. "Al" fails; "Al B" passes.
        return text != null && text.matches("[a-zA-Z][a-zA-Z ]{1,8}[a-zA-Z]");
    }

    public static String getCurrentDate() {
        // Today in the device's default time zone, with zero-padded month and day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Today as a week label: 周一 ... 周日.
     */
    public static String getCurrentWeek() {
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the array:
        // Wednesday is 4, which gives 周三.
        return weeks[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to "HH:mm".
     */
    public static String timeMinute(String time) {
        try {
            // Text that does not parse is returned unchanged.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * "yyyy-MM-dd..." to a Date, or null.
     */
    public static Date StrToDate(String str) {
        try {
            // parse reads from the start and ignores trailing text, so input with a time after the
            // date still works. Any exception gives null.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sums file lengths recursively. A null or missing file gives 0, and a path that cannot be
     * listed, such as a plain file, gives its own length.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] list = file.listFiles();
        if (list == null) {
            return file.length();
        }
        for (File f : list) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    public static String FormetFileSize(long size) {
        // Each step divides by 1024, and the first unit below 1 is used; values are rounded half
        // up to two decimals. For example, 500 gives "500B", 1536 gives "1.50KB" and 1572864 gives
        // "1.50MB".
        double kb = size / 1024.0;
        if (kb < 1) {
            return size + "B";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    /**
     * Deletes everything under path, and path itself when deleteThisPath is true.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        // An empty path or a missing file does nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Each child is passed true, so children are removed completely and the
                    // directory is emptied before its own delete below.
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
        }
        // With false, a directory keeps itself and loses only its contents, and a plain file is
        // left untouched.
        if (deleteThisPath) {
            file.delete();
        }
    }
}
