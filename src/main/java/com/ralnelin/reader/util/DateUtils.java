package com.ralnelin.reader.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Times kept as numbers are unix seconds; times kept as text use the pattern
 * "yyyy-MM-dd HH:mm:ss".
 */
public final class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    /**
     * @return now, in unix seconds
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * @param unixTime unix seconds
     */
    public static Date toDate(long unixTime) {
        return new Date(unixTime * 1000);
    }

    /**
     * @return the date in unix seconds
     */
    public static long toUnixTime(Date date) {
        return date.getTime() / 1000;
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(date);
    }

    /**
     * @return the date of a "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" text, null when it is neither
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(text.length() > 10 ? PATTERN : "yyyy-MM-dd", Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * @return the day of the week today, 1 = Sunday ... 7 = Saturday
     */
    public static int getDayOfWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /**
     * @return the whole days from the second time to the first (milliseconds)
     */
    public static int daysBetween(long laterMillis, long earlierMillis) {
        return (int) ((laterMillis - earlierMillis) / (24L * 60 * 60 * 1000));
    }

    /**
     * @return "刚刚", "n分钟前", "n小时前", "n天前" for the last month, else the date
     */
    public static String formatFriendly(Date date) {
        if (date == null) {
            return "";
        }
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        } else if (seconds < 30 * 86400L) {
            return seconds / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * @param commentTime unix seconds or a "yyyy-MM-dd HH:mm:ss" text
     */
    public static String formatCommentTime(String commentTime) {
        if (commentTime == null) {
            return "";
        }
        if (commentTime.matches("\\d+")) {
            return formatFriendly(toDate(Long.parseLong(commentTime)));
        }
        Date date = parseDate(commentTime);
        return date == null ? commentTime : formatFriendly(date);
    }
}
