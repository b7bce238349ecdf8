/*
 * Turns numeric alarm event codes into localized names through string resources. It also keeps a
 * record, shared by the whole process, of door-phone call notifications that were answered. One
 * eager instance serves every caller. A code that the switch does not handle falls back to a
 * generic text formatted with the code itself.
 */
package com.taltalia.eye.publico.helper;

import android.content.Context;

import com.taltalia.core.R;
import com.taltalia.eye.push.entity.AlarmMessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Alarm event names and the record of answered door-phone calls. */
public final class AlarmHelper {

    public static final int EVENT_ALARM_IN = 1;
    public static final int EVENT_MOTION = 2;
    public static final int EVENT_VIDEO_LOSS = 3;
    public static final int EVENT_PROBE = 9;
    public static final int EVENT_DOOR_CALL = 19;
    public static final int EVENT_DOOR_OPEN = 20;
    public static final int EVENT_INDOOR_CALL = 38;
    public static final int EVENT_DOOR_CALL_2 = 45;
    public static final int EVENT_LINE_CROSS_COUNT = 69;
    public static final int EVENT_AREA_CROWD = 70;

    private static final AlarmHelper INSTANCE = new AlarmHelper();

    /**
     * Synchronized so that adds coming from different threads do not corrupt the list. Entries are
     * only appended here.
     */
    private final List<String> acceptRecords = Collections.synchronizedList(new ArrayList<>());

    private AlarmHelper() {
    }

    public static AlarmHelper getInstance() {
        return INSTANCE;
    }

    /** Records that the call of this notification was answered ("uid|channel|time"). */
    public void addAcceptRecord(AlarmMessageInfo info) {
        // A null notification records nothing instead of throwing.
        if (info == null) {
            return;
        }
        // String concatenation writes a null field as "null", so an entry is still added when uid,
        // channel or time is missing.
        acceptRecords.add(info.getDevUid() + "|" + info.getDevChNo() + "|" + info.getAlarmTime());
    }

    /** Alarm-input and probe events (they have no video of their own). */
    public boolean isAlarmInOrProbeEvent(int event) {
        // Only codes 1 and 9 count; every other code gives false.
        return event == EVENT_ALARM_IN || event == EVENT_PROBE;
    }

    public String getAlarmEventName(Context context, int event) {
        switch (event) {
            case EVENT_ALARM_IN:
                return context.getString(R.string.devices_alarm_in);
            case EVENT_MOTION:
                return context.getString(R.string.devices_alarm_motion);
            case EVENT_VIDEO_LOSS:
                return context.getString(R.string.devices_alarm_video_loss);
            case EVENT_PROBE:
                return context.getString(R.string.devices_alarm_probe);
            // Codes 19 and 45 share one name.
            case EVENT_DOOR_CALL:
            case EVENT_DOOR_CALL_2:
                return context.getString(R.string.devices_alarm_door_call);
            case EVENT_DOOR_OPEN:
                return context.getString(R.string.devices_alarm_door_open);
            case EVENT_INDOOR_CALL:
                return context.getString(R.string.devices_alarm_indoor_call);
            case EVENT_LINE_CROSS_COUNT:
                return context.getString(R.string.devices_alarm_line_cross);
            case EVENT_AREA_CROWD:
                return context.getString(R.string.devices_alarm_area_crowd);
            default:
                // The unmatched code is passed as the format argument, so event 50 gives the
                // generic text with 50 in it.
                return context.getString(R.string.devices_alarm_other, event);
        }
    }

    /** Name of a line-crossing count alarm; alarmInfo is the count text. */
    public String getAlarmEventLineCrossCountName(Context context, String alarmInfo) {
        // alarmInfo is inserted into the format string unchanged; the same holds for the
        // area-crowd name below.
        return context.getString(R.string.devices_alarm_line_cross_count, alarmInfo);
    }

    /** Name of an area-crowd alarm; alarmInfo is the people count text. */
    public String getAlarmEventAreaCrowdEx(Context context, String alarmInfo) {
        return context.getString(R.string.devices_alarm_area_crowd_count, alarmInfo);
    }
}
