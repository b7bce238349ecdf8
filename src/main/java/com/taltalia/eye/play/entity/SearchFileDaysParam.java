package com.taltalia.eye.play.entity;

import java.io.Serializable;

/** A "which days of this month have recordings" question for one channel (month 1-based). */
public class SearchFileDaysParam implements Serializable {

    private String devUid;
    private int streamType;
    private int channelMask;
    private int year;
    private int month;

    public String getDevUid() {
        return devUid;
    }

    public void setDevUid(String devUid) {
        this.devUid = devUid;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /** The channel asked about (its number). */
    public int getChannelMask() {
        return channelMask;
    }

    public void setChannelMask(int channelMask) {
        this.channelMask = channelMask;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
