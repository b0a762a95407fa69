package com.example.administrator.crossingschool.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day arithmetic on "yyyy-MM-dd" strings, the format the week bounds go to the server in.
 */
public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd";

    /**
     * Returns null when the text is not a yyyy-MM-dd date.
     */
    public static Date StringToDate(String date) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String DateToString(Date date) {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(date);
    }

    /**
     * The date the given number of days earlier.
     */
    public static Date getDateBefore(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -day);
        return calendar.getTime();
    }

    /**
     * The date the given number of days later.
     */
    public static Date getDateAfter(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, day);
        return calendar.getTime();
    }
}
