/* Stand-in for the camera SDK's date-time of a media file (com.taltalia.qvplayer, not to be had here). */
package com.taltalia.qvplayer.publico.entity;

import java.util.Calendar;

/** A point in time as the device reports it, in local time. */
public class QvDateTime {

    private final long millis;

    public QvDateTime(long millis) {
        this.millis = millis;
    }

    public long getTimeInMillis() {
        return millis;
    }

    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
