/*
 * Gets, parses and shows date-time text; most methods are aliases that hand off to the inherited
 * DateUtils helpers, while the local ones build their own SimpleDateFormat for minute-level
 * display, date-only text and the round trip from display format back to server format.
 */
package com.dortavel.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期的取得、解析与显示；服务器时间为 yyyy-MM-dd HH:mm:ss，显示到分钟为 yyyy-MM-dd HH:mm
 */
public class DateUtil extends DateUtils {
    public static final String fullPattern = "yyyy-MM-dd HH:mm:ss";
    public static final String minutePattern = "yyyy-MM-dd HH:mm";
    public static final String datePattern = "yyyy-MM-dd";

    public static String getCurrentTime() {
        return formatNow(fullPattern);
    }

    public static String getCurrentTime(String pattern) {
        return formatNow(pattern);
    }

    public static String now() {
        return getCurrentTime();
    }

    public static String getNowTime(String pattern) {
        return formatNow(pattern);
    }

    public static String getDate(String pattern) {
        return formatNow(pattern);
    }

    public static Date parse(String dateTime) {
        return parseDateTime(dateTime);
    }

    /**
     * Milliseconds from the second time to the first (both yyyy-MM-dd HH:mm:ss).
     */
    public static long getTimeDifference(String dateTime, String other) {
        // Positive when the first time is the later one; a time five minutes after the other gives
        // 300000.
        return parse(dateTime).getTime() - parse(other).getTime();
    }

    public static Date parseDate(String dateTime) {
        return parseDateTime(dateTime);
    }

    public static String parseTime(String dateTime) {
        return normalizeDateTime(dateTime);
    }

    /**
     * 相对当前时间的显示，如 "刚刚"、"5分钟前"、"昨天10:00"
     */
    public static String formatTime(String dateTime) {
        return formatRelativeTime(dateTime, "");
    }

    public static String formatTime(String dateTime, String now) {
        return formatRelativeTime(dateTime, now);
    }

    public static String format(Date date) {
        // A new formatter on each call means no SimpleDateFormat instance, which is not
        // thread-safe, is ever shared between callers.
        return new SimpleDateFormat(minutePattern, Locale.CHINA).format(date);
    }

    public static String format(Date date, String now) {
        // The Date is first written in the full server pattern, the same text form the String
        // overloads pass to formatRelativeTime.
        return formatRelativeTime(new SimpleDateFormat(fullPattern, Locale.CHINA).format(date), now);
    }

    public static String formatDate(String dateTime) {
        return formatDateString(dateTime);
    }

    public static String formatDate(long millis) {
        // millis are epoch milliseconds, shown as a date in the device's default time zone.
        return new SimpleDateFormat(datePattern, Locale.CHINA).format(new Date(millis));
    }

    public static String toDisplayTime(String serverTime) {
        return formatDateTimeToMinute(serverTime);
    }

    /**
     * yyyy-MM-dd HH:mm 转为服务器的 yyyy-MM-dd HH:mm:ss；无法解析时原样返回
     */
    public static String toServerTime(String displayTime) {
        try {
            // parse reads from the start and may leave trailing text unread, so an input that
            // already has seconds is accepted and comes back with its seconds as 00.
            Date date = new SimpleDateFormat(minutePattern, Locale.CHINA).parse(displayTime);
            return new SimpleDateFormat(fullPattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return displayTime;
        }
    }
}
