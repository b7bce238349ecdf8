/* Small stand-in for the haibin CalendarView library (com.haibin.calendarview), which is not served here. */
package com.haibin.calendarview;

import java.util.Locale;

/**
 * One Gregorian day of {@link CalendarView}. The month is 1-based. {@link #toString()} is the key of
 * the scheme map that {@link CalendarView#setSchemeDate} takes: "yyyyMMdd", for example "20240309".
 */
public class Calendar {
    private final int year;
    private final int month;
    private final int day;

    /** Public so that code building a scheme map can make its entries. */
    public Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The same text callers build as year + "%02d" month + "%02d" day, with ASCII digits. */
    @Override
    public String toString() {
        return year + String.format(Locale.ENGLISH, "%02d%02d", month, day);
    }
}
