/*
 * One filter choice: an event type code, its display name and a checked flag; only the flag can
 * change after construction.
 */
package com.taltalia.eye.alarm.entity;

/** One selectable event type of the alarm filter page. */
public class AlarmEvent {
    private int eventType;
    private String name;
    private boolean check;

    /**
     * Leaves eventType 0, name null and check false.
     */
    public AlarmEvent() {
    }

    public AlarmEvent(int eventType, String name, boolean check) {
        this.eventType = eventType;
        this.name = name;
        this.check = check;
    }

    public int getEventType() {
        return eventType;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
