/*
 * Passes a device date-time to its own toCalendar; nothing here adjusts the time zone.
 */
package com.taltalia.eye.sdk.qv.util;

import com.taltalia.qvplayer.publico.entity.QvDateTime;

import java.util.Calendar;

/** Device date-times as Calendars. */
public final class QvDateTimeUtil {

    private QvDateTimeUtil() {
    }

    /** Null for null. */
    public static Calendar convertCalendar(QvDateTime dateTime) {
        return dateTime == null ? null : dateTime.toCalendar();
    }
}
