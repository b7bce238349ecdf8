package com.taltalia.eye.sdk.qv.api;

import android.content.Context;

import com.taltalia.eye.alarm.R;
import com.taltalia.eye.alarm.entity.AlarmEvent;
import com.taltalia.eye.alarm.entity.AlarmInfoRequest;
import com.taltalia.eye.publico.helper.AlarmHelper;
import com.taltalia.qvlib.base.QvBaseApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm event types a filter request can choose from: on the event tab (tab_type 0) the
 * device alarm events, on the call tab the call kinds (-13 incoming call, -10 call on motion,
 * -11 call on abnormal sound). Each comes checked as the request chose it.
 */
public final class QvAlarmCoreApi {

    public static final int[] EVENT_TYPES = {AlarmHelper.EVENT_ALARM_IN, AlarmHelper.EVENT_MOTION,
            AlarmHelper.EVENT_VIDEO_LOSS, AlarmHelper.EVENT_PROBE, AlarmHelper.EVENT_LINE_CROSS_COUNT,
            AlarmHelper.EVENT_AREA_CROWD};
    public static final int CALL_INCOMING = -13;
    public static final int CALL_MOTION = -10;
    public static final int CALL_SOUND = -11;
    /** Both -10 and -11: the call was disconnected. */
    public static final int CALL_DISCONNECTED = -12;

    private static final QvAlarmCoreApi INSTANCE = new QvAlarmCoreApi();

    private QvAlarmCoreApi() {
    }

    public static QvAlarmCoreApi getInstance() {
        return INSTANCE;
    }

    public List<AlarmEvent> getFilterAlarmEventList(AlarmInfoRequest request) {
        Context context = QvBaseApp.getInstance();
        List<AlarmEvent> out = new ArrayList<>();
        if (request.tab_type == 0) {
            boolean all = request.eventTypes.isEmpty();
            for (int type : EVENT_TYPES) {
                out.add(new AlarmEvent(type, AlarmHelper.getInstance().getAlarmEventName(context, type),
                        all || request.eventTypes.contains(type)));
            }
        } else {
            Integer ring = request.ringEventStatus;
            boolean all = ring == null && request.eventTypes.isEmpty();
            int[] types = {CALL_INCOMING, CALL_MOTION, CALL_SOUND};
            int[] names = {R.string.alarm_filter_call_incoming, R.string.alarm_filter_call_motion,
                    R.string.alarm_filter_call_sound};
            for (int i = 0; i < types.length; i++) {
                int type = types[i];
                boolean checked = all || request.eventTypes.contains(type) || (ring != null && ring == type)
                        || (ring != null && ring == CALL_DISCONNECTED && (type == CALL_MOTION || type == CALL_SOUND));
                out.add(new AlarmEvent(type, context.getString(names[i]), checked));
            }
        }
        return out;
    }
}
