package com.taltalia.eye.alarm.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The alarm filter request carried between the filter page and its host. tab_type 0 is the event
 * tab, anything else the call tab; the check states are 1 some, 2 all, 3 none checked.
 */
public class AlarmInfoRequest implements Serializable {
    /** 1: call filter (motion/abnormal-sound call types exclude the disconnected type). */
    public int type;
    public int tab_type;
    public int check_type_state_event = 2;
    public int check_type_state_call = 2;
    /** Event types chosen; empty: all. */
    public List<Integer> eventTypes = new ArrayList<>();
    /** Call result chosen on the call tab; null: all. */
    public Integer ringEventStatus;
    /** 1 after the page has been confirmed. */
    public int filterType;
}
