package com.pridetro.dance.comm.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for server times. The server sends dates as "yyyy-MM-dd HH:mm:ss" (or just
 * "yyyy-MM-dd"); the app shows them as dates or as Chinese "yyyy年MM月dd日" text.
 */
public class TimeTool {

    private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
    private static final String YMD = "yyyy-MM-dd";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Parses a server date, full or date-only; null when empty or unreadable.
     */
    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String t = time.trim();
        try {
            return new SimpleDateFormat(YMDHMS, Locale.CHINA).parse(t);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(YMD, Locale.CHINA).parse(t);
            } catch (ParseException e2) {
                return null;
            }
        }
    }

    /**
     * 当前时间毫秒数
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 毫秒转 yyyy-MM-dd HH:mm:ss
     */
    public static String getTimeAllTime(long millis) {
        return format(YMDHMS, new Date(millis));
    }

    /**
     * 今天 yyyy-MM-dd
     */
    public static String getTimeYMD() {
        return format(YMD, new Date());
    }

    /**
     * 秒转 yyyy-MM-dd
     */
    public static String getTimeYMD(long seconds) {
        return format(YMD, new Date(seconds * 1000L));
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转 yyyy-MM-dd; text that cannot be read is returned unchanged
     */
    public static String getYMDStr(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return format(YMD, date);
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转 yyyy年MM月dd日
     */
    public static String getYMDStrTxt(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return format("yyyy年MM月dd日", date);
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转 MM月dd日
     */
    public static String getMDStrTxt(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return format("MM月dd日", date);
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转毫秒; 0 when the text cannot be read
     */
    public static long getLongFromYMDHMS(String time) {
        Date date = parse(time);
        return date == null ? 0L : date.getTime();
    }
}
