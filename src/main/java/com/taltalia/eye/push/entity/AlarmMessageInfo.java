/*
 * Moves one alarm or call notification between components as a Parcelable. The Parcel constructor
 * reads six fields, and writeToParcel writes the same six in the same order (int, string, string,
 * int, string, int), which lets CREATOR rebuild an instance from an intent extra. The getters and
 * setters give plain access and check nothing, so any of the strings may be null.
 */
package com.taltalia.eye.push.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** Payload of an alarm/call notification (intent extra "alarm_message_info"). */
public class AlarmMessageInfo implements Parcelable {
    /** Event code: 19/45 door-phone call, 38 indoor call, 2/20/39/46 open main, 100002 share, … */
    private int alarmEvent;
    private String devUid;
    private String alarmTime;
    private int devChNo;
    private String sourceName;
    /** 1 = the call was already handled. */
    private int state;

    public AlarmMessageInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field on
     * one side only shifts every later read and mixes up the values.
     */
    protected AlarmMessageInfo(Parcel in) {
        alarmEvent = in.readInt();
        devUid = in.readString();
        alarmTime = in.readString();
        devChNo = in.readInt();
        sourceName = in.readString();
        state = in.readInt();
    }

    /**
     * Android looks up this static field to unparcel the class, so it must keep the name CREATOR.
     */
    public static final Creator<AlarmMessageInfo> CREATOR = new Creator<AlarmMessageInfo>() {
        @Override
        public AlarmMessageInfo createFromParcel(Parcel in) {
            return new AlarmMessageInfo(in);
        }

        @Override
        public AlarmMessageInfo[] newArray(int size) {
            return new AlarmMessageInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(alarmEvent);
        dest.writeString(devUid);
        dest.writeString(alarmTime);
        dest.writeInt(devChNo);
        dest.writeString(sourceName);
        dest.writeInt(state);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields carries a file descriptor.
        return 0;
    }

    public int getAlarmEvent() {
        return alarmEvent;
    }

    public void setAlarmEvent(int alarmEvent) {
        this.alarmEvent = alarmEvent;
    }

    public String getDevUid() {
        return devUid;
    }

    public void setDevUid(String devUid) {
        this.devUid = devUid;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public int getDevChNo() {
        return devChNo;
    }

    public void setDevChNo(int devChNo) {
        this.devChNo = devChNo;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
