package com.taltalia.eye.publico.util;

import java.util.Locale;

/** Date and duration texts. */
public final class DateUtil {

    private DateUtil() {
    }

    /** A remaining time in seconds as "Nd HHh" (negative counts as 0). */
    public static String convertSecondToDay(int seconds) {
        int s = Math.max(0, seconds);
        int days = s / 86400;
        int hours = (s % 86400) / 3600;
        return String.format(Locale.ROOT, "%dd %02dh", days, hours);
    }

    /** "yyyy-MM-dd". */
    public static String toStandFormat(int year, int month, int day) {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, day);
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String toStandFormat(int year, int month, int day, int hour, int minute) {
        return toStandFormat(year, month, day) + String.format(Locale.ENGLISH, " %02d:%02d", hour, minute);
    }}
