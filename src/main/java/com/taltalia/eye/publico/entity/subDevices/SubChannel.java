package com.taltalia.eye.publico.entity.subDevices;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DevicePermissionInfo;

import java.util.Objects;

/** One channel of a device as lists and players use it; {@code id} is the channel number. */
public class SubChannel extends SubDevice {

    /** Sub type of an alarm-input channel. */
    public static final int SUB_TYPE_ALARM_IN = 7;

    private int id;
    /** Stream used for playback: 0 main, 1 sub. */
    private int playbackStream = 1;
    private int cctvType;
    private int subType;
    private String powers;
    private boolean stop;
    private boolean alarmOpenSwitch = true;
    private Device device;
    public boolean isFishEyeEnable;

    public SubChannel() {
    }

    public SubChannel(Device device, int id, String name) {
        this.id = id;
        this.name = name;
        setDeviceInfo(device);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getKey() {
        return cid + "-" + id;
    }

    public int getPlaybackStream() {
        return playbackStream;
    }

    public void setPlaybackStream(int playbackStream) {
        this.playbackStream = playbackStream;
    }

    /** 3 marks a special channel that "select all" skips. */
    public int getCctvType() {
        return cctvType;
    }

    public void setCctvType(int cctvType) {
        this.cctvType = cctvType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    /** Power codes of this channel (comma-separated); for an own device all of them. */
    public String getPowers() {
        if (powers != null) {
            return powers;
        }
        return device != null ? device.getPermission() : "";
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public boolean isShowOnline() {
        return device != null && device.isShowOnline() && !stop;
    }

    public boolean isAlarmOpenSwitch() {
        return alarmOpenSwitch;
    }

    public void setAlarmOpenSwitch(boolean alarmOpenSwitch) {
        this.alarmOpenSwitch = alarmOpenSwitch;
    }

    public Device getDevice() {
        return device;
    }

    /** Ties the channel to its device (also takes the device uid). */
    public void setDeviceInfo(Device device) {
        this.device = device;
        if (device != null) {
            this.cid = device.getCid();
        }
    }

    /** Takes the server-side state of the same channel freshly loaded. */
    public void refreshServerParamInfo(SubChannel fresh) {
        if (fresh == null) {
            return;
        }
        this.name = fresh.name;
        this.powers = fresh.powers;
        this.cctvType = fresh.cctvType;
        this.subType = fresh.subType;
        this.playbackStream = fresh.playbackStream;
        this.alarmOpenSwitch = fresh.alarmOpenSwitch;
        this.isFishEyeEnable = fresh.isFishEyeEnable;
        setDeviceInfo(fresh.device);
    }

    public DevicePermissionInfo getSubDevicePermissionInfo() {
        return new DevicePermissionInfo(getPowers());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SubChannel)) {
            return false;
        }
        SubChannel other = (SubChannel) o;
        return id == other.id && Objects.equals(cid, other.cid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cid, id);
    }
}
