/* Small stand-in for the persiancalendar calendar library (io.github.persiancalendar.calendar), which is not served here. */
package io.github.persiancalendar.calendar;

/**
 * A Solar Hijri (Persian) date. Months 1-6 have 31 days, 7-11 have 30, and month 12 has 29, or 30
 * in a leap year. Leap years follow the 33-year arithmetic cycle: year y is leap when
 * (8y + 29) mod 33 &lt; 8, which gives ..., 1395, 1399, 1403, 1408, 1412, ... and matches the
 * official calendar for the years around today. 1 Farvardin 1403 is 20 March 2024 (day 2460390).
 */
public class PersianDate extends AbstractDate {
    /** 1 Farvardin of year 1 under this rule, chosen so that 1 Farvardin 1403 is 20 March 2024. */
    private static final long EPOCH = 1948320;
    /** Days in one 33-year cycle: 33 * 365 plus 8 leap days. */
    private static final int CYCLE_DAYS = 12053;

    public PersianDate(int year, int month, int dayOfMonth) {
        super(year, month, dayOfMonth);
    }

    public PersianDate(long jdn) {
        this(fromJdn(jdn));
    }

    private PersianDate(int[] yearMonthDay) {
        super(yearMonthDay[0], yearMonthDay[1], yearMonthDay[2]);
    }

    @Override
    public long toJdn() {
        int month = getMonth();
        long daysBeforeMonth = month <= 7 ? 31L * (month - 1) : 6 * 31 + 30L * (month - 7);
        return startOfYear(getYear()) + daysBeforeMonth + getDayOfMonth() - 1;
    }

    private static int[] fromJdn(long jdn) {
        long year = Math.floorDiv(33 * (jdn - EPOCH), CYCLE_DAYS) + 1;
        while (startOfYear(year + 1) <= jdn) {
            year++;
        }
        while (startOfYear(year) > jdn) {
            year--;
        }
        int dayOfYear = (int) (jdn - startOfYear(year));
        // 186 days are the first six months of 31 days.
        int month = dayOfYear < 186 ? dayOfYear / 31 + 1 : (dayOfYear - 186) / 30 + 7;
        int dayOfMonth = dayOfYear < 186 ? dayOfYear % 31 + 1 : (dayOfYear - 186) % 30 + 1;
        return new int[]{(int) year, month, dayOfMonth};
    }

    /** The Julian day number of 1 Farvardin of the year. */
    private static long startOfYear(long year) {
        long leapDaysBefore = Math.floorDiv(8 * (year - 1) + 29, 33);
        return EPOCH + 365 * (year - 1) + leapDaysBefore;
    }
}
