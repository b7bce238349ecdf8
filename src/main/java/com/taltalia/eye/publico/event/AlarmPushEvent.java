package com.taltalia.eye.publico.event;

/** EventBus event: new alarms arrived (true) or the alarm list was just read (false). */
public class AlarmPushEvent {
    public final boolean hasNew;

    public AlarmPushEvent(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
