// Stand-in for the cloud web API client's alarm-message bean (the real client can't be had
// here); filled by QvAlarmApi from the cloud stand-in's data.
package com.taltalia.qvweb.alarm.entity;

/**
 * An alarm message of a device channel; time is "yyyy-MM-dd HH:mm:ss", picture a path or null.
 * Calls carry ring (-13 incoming call, -10 call on motion, -11 call on abnormal sound) and
 * answered; both are null for other alarms.
 */
public class QvAlarmInfo {
    public String id;
    public String uid;
    public int channelNo;
    public int event;
    public String time;
    public boolean read;
    public String picture;
    public Integer ring;
    public Boolean answered;
}
