package com.aldelin.framework.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Relative time for a "yyyy-MM-dd HH:mm:ss" time, as shown under posts and comments.
 */
public final class GetTimeAgo {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private GetTimeAgo() {
    }

    /**
     * Under a minute (or in the future) gives "刚刚", then "N分钟前", "N小时前", "昨天", "N天前"
     * up to a week, "MM-dd" within this year and "yyyy-MM-dd" before it. Unparseable text is
     * returned as it is, and null as "".
     */
    public static String getTimeAgo(String time) {
        Date date = DateUtils.parse(time, DateUtils.PATTERN_YMDHMS);
        if (date == null) {
            return time == null ? "" : time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY && DateUtils.isToday(date)) {
            return diff / HOUR + "小时前";
        }
        int days = daysBetween(date, new Date());
        if (days <= 1) {
            return "昨天";
        }
        if (days < 7) {
            return days + "天前";
        }
        if (DateUtils.isThisYear(date)) {
            return DateUtils.format(date, "MM-dd");
        }
        return DateUtils.format(date, "yyyy-MM-dd");
    }

    /**
     * Calendar days from the start of one date to the start of the other.
     */
    private static int daysBetween(Date from, Date to) {
        return (int) ((startOfDay(to) - startOfDay(from)) / DAY);
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
