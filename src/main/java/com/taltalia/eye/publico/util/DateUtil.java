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
}
