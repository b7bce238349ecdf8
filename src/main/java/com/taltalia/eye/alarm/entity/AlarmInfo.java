/*
 * A mutable row record for a multi-type alarm list. getItemType tells the list adapter which row
 * kind this is, and every other field is a plain value that callers set and read. A row counts as
 * an event message until setItemType changes it.
 */
package com.taltalia.eye.alarm.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.taltalia.eye.publico.entity.Device;

/**
 * One row of the alarm lists: an alarm message (type 2 event, 4 call) or a device (type 3) with
 * its unread count. time is "yyyy-MM-dd HH:mm:ss"; msgState 0 is unread, 1 read, 10/11 call
 * answered.
 */
public class AlarmInfo implements MultiItemEntity {
    /**
     * These type codes, 2 to 4, are the values getItemType can be set to for the three row kinds.
     */
    public static final int TYPE_EVENT = 2;
    public static final int TYPE_DEVICE = 3;
    public static final int TYPE_RING = 4;

    /**
     * Starts as TYPE_EVENT, so a row whose type is never set is treated as an event message.
     */
    private int itemType = TYPE_EVENT;
    private String id;
    private String devId;
    private int chNum;
    private String chName;
    /**
     * Kept as the text given and never parsed in this class.
     */
    private String time;
    private int event;
    /**
     * The device a TYPE_DEVICE row stands for; it is null until setDevice is called.
     */
    private Device device;
    /**
     * The four boolean flags here all start false on creation.
     */
    private boolean openGroup;
    private boolean select;
    private boolean showTime;
    private boolean openFil;
    /**
     * Neither unread field is checked against the other here, so a count above unreadMax is stored
     * as given.
     */
    private int unreadcnt;
    private int unreadMax;
    private String alarmInfo;
    private String subResUrl;
    private int msgState;
    /**
     * A boxed Integer, unlike the other numbers, so null means never set; callers that unbox
     * getAnswered must allow for that.
     */
    private Integer answered;
    private int alarmState;

    /**
     * Multi-item list adapters read this value to pick the row layout for this entry.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getChNum() {
        return chNum;
    }

    public void setChNum(int chNum) {
        this.chNum = chNum;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public boolean isOpenGroup() {
        return openGroup;
    }

    public void setOpenGroup(boolean openGroup) {
        this.openGroup = openGroup;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public boolean isOpenFil() {
        return openFil;
    }

    public void setOpenFil(boolean openFil) {
        this.openFil = openFil;
    }

    public int getUnreadcnt() {
        return unreadcnt;
    }

    public void setUnreadcnt(int unreadcnt) {
        this.unreadcnt = unreadcnt;
    }

    public int getUnreadMax() {
        return unreadMax;
    }

    public void setUnreadMax(int unreadMax) {
        this.unreadMax = unreadMax;
    }

    public String getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(String alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public String getSubResUrl() {
        return subResUrl;
    }

    public void setSubResUrl(String subResUrl) {
        this.subResUrl = subResUrl;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    /**
     * May return null when no answered value was set.
     */
    public Integer getAnswered() {
        return answered;
    }

    public void setAnswered(Integer answered) {
        this.answered = answered;
    }

    public int getAlarmState() {
        return alarmState;
    }

    public void setAlarmState(int alarmState) {
        this.alarmState = alarmState;
    }
}
