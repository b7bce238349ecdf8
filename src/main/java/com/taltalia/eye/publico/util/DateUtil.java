package com.taltalia.eye.publico.util;

import java.util.Locale;

/** Standard date texts with ASCII digits; months are 1-based. */
public final class DateUtil {

    private DateUtil() {
    }

    /** "yyyy-MM-dd". */
    public static String toStandFormat(int year, int month, int day) {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, day);
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String toStandFormat(int year, int month, int day, int hour, int minute) {
        return toStandFormat(year, month, day) + String.format(Locale.ENGLISH, " %02d:%02d", hour, minute);
    }
}
