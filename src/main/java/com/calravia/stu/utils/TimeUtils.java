package com.calravia.stu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换工具. Strings without a pattern use DEFAULT_PATTERN, the form the server sends.
 */
public class TimeUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Formats a millisecond timestamp with pattern.
     */
    public static String millis2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Parses time as yyyy-MM-dd HH:mm:ss. Returns -1 when it cannot be parsed.
     */
    public static long string2Millis(String time) {
        return string2Millis(time, DEFAULT_PATTERN);
    }

    /**
     * Parses time with pattern. Returns -1 when time is null or does not match.
     */
    public static long string2Millis(String time, String pattern) {
        Date date = string2Date(time, pattern);
        return date == null ? -1 : date.getTime();
    }

    /**
     * Parses time with pattern. Returns null when time is null or does not match.
     */
    public static Date string2Date(String time, String pattern) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 当前时间戳（毫秒）
     */
    public static long getNowTimeMills() {
        return System.currentTimeMillis();
    }

    /**
     * 当前时间，yyyy-MM-dd HH:mm:ss
     */
    public static String getNowTimeString() {
        return millis2String(getNowTimeMills(), DEFAULT_PATTERN);
    }
}
