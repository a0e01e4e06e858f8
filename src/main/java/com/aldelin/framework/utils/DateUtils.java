/*
 * Formats and parses date text with a new SimpleDateFormat on each call, in the default locale and
 * time zone. parse is the shared step: it turns empty or unparseable text into null. The
 * formatDate2 helpers re-format server times through formatDateByPattern and return the input text
 * when parsing fails. isToday and isThisYear compare calendar fields with the current time.
 */
package com.aldelin.framework.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for the server's "yyyy-MM-dd HH:mm:ss" times, in the device's time zone.
 */
public final class DateUtils {
    public static final String PATTERN_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    private static final String PATTERN_YMD = "yyyy-MM-dd";

    private DateUtils() {
    }

    /**
     * Now, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateYMDHMS() {
        return format(new Date(), PATTERN_YMDHMS);
    }

    /**
     * Today, as "yyyy-MM-dd".
     */
    public static String getDateYMD() {
        return format(new Date(), PATTERN_YMD);
    }

    public static String format(Date date, String pattern) {
        // A new formatter on each call, because a SimpleDateFormat holds mutable state and is not
        // thread-safe to share.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" time; 0 when it cannot be parsed.
     */
    public static long formatDate2TimeStamp(String date) {
        Date parsed = parse(date, PATTERN_YMDHMS);
        return parsed == null ? 0L : parsed.getTime();
    }

    /**
     * "2023-05-01 09:30:00" gives "2023-05-01".
     */
    public static String formatDate2(String date) {
        return formatDateByPattern(date, PATTERN_YMDHMS, PATTERN_YMD);
    }

    /**
     * "2023-05-01 09:30:00" gives "09:30".
     */
    public static String formatDate2HM(String date) {
        return formatDateByPattern(date, PATTERN_YMDHMS, "HH:mm");
    }

    /**
     * "2023-05-01 09:30:00" gives "05月01日09:30".
     */
    public static String formatDate2MMDDHM(String date) {
        return formatDateByPattern(date, PATTERN_YMDHMS, "MM月dd日HH:mm");
    }

    /**
     * Re-formats date from one pattern to another. Text that does not match the source pattern is
     * returned unchanged (null becomes "").
     */
    public static String formatDateByPattern(String date, String fromPattern, String toPattern) {
        Date parsed = parse(date, fromPattern);
        if (parsed == null) {
            // For example, "2023/05/01" does not match PATTERN_YMDHMS, so it comes back as
            // "2023/05/01".
            return date == null ? "" : date;
        }
        return format(parsed, toPattern);
    }

    public static boolean isToday(Date date) {
        // Both calendars use the device's default time zone, so "today" means the local day.
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        // The year is compared too, because DAY_OF_YEAR alone would also match the same day in
        // another year.
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isThisYear(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR);
    }

    /**
     * Package-private, and GetTimeAgo uses it too. Parse failures are logged before null is
     * returned.
     */
    static Date parse(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            // parse(String) reads only a leading match, so text after the pattern is ignored. The
            // formatter's default lenient mode rolls out-of-range fields over into the next month
            // or year.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            Logger.e("DateUtils", "parse " + date + ": " + e.getMessage());
            return null;
        }
    }
}
