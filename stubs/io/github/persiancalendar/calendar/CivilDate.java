/* Small stand-in for the persiancalendar calendar library (io.github.persiancalendar.calendar), which is not served here. */
package io.github.persiancalendar.calendar;

/**
 * A proleptic Gregorian date. The Julian day number conversions are the usual integer ones,
 * counting from 1 March of year -4800 so that leap days fall at the end of each counted year; for
 * example 1 January 2000 is day 2451545.
 */
public class CivilDate extends AbstractDate {

    public CivilDate(int year, int month, int dayOfMonth) {
        super(year, month, dayOfMonth);
    }

    public CivilDate(long jdn) {
        this(fromJdn(jdn));
    }

    private CivilDate(int[] yearMonthDay) {
        super(yearMonthDay[0], yearMonthDay[1], yearMonthDay[2]);
    }

    @Override
    public long toJdn() {
        // Years start in March, so January and February belong to the year before.
        long shift = (14 - getMonth()) / 12;
        long year = getYear() + 4800L - shift;
        long month = getMonth() + 12 * shift - 3;
        return getDayOfMonth() + (153 * month + 2) / 5 + 365 * year
                + Math.floorDiv(year, 4) - Math.floorDiv(year, 100) + Math.floorDiv(year, 400) - 32045;
    }

    private static int[] fromJdn(long jdn) {
        long days = jdn + 32044;
        long centuries = Math.floorDiv(4 * days + 3, 146097);
        days -= Math.floorDiv(146097 * centuries, 4);
        long years = Math.floorDiv(4 * days + 3, 1461);
        days -= Math.floorDiv(1461 * years, 4);
        long month = (5 * days + 2) / 153;
        int dayOfMonth = (int) (days - (153 * month + 2) / 5 + 1);
        int monthOfYear = (int) (month + 3 - 12 * (month / 10));
        int year = (int) (100 * centuries + years - 4800 + month / 10);
        return new int[]{year, monthOfYear, dayOfMonth};
    }
}
