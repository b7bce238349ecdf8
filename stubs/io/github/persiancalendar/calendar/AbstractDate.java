/* Small stand-in for the persiancalendar calendar library (io.github.persiancalendar.calendar), which is not served here. */
package io.github.persiancalendar.calendar;

/**
 * A day in some calendar, convertible to and from a Julian day number (the day count at noon UTC
 * that every calendar here shares). Months are 1-based.
 */
public abstract class AbstractDate {
    private final int year;
    private final int month;
    private final int dayOfMonth;

    protected AbstractDate(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    /** The Julian day number of this day. */
    public abstract long toJdn();
}
