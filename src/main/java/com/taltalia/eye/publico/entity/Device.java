package com.taltalia.eye.publico.entity;

import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.share.entity.ShareConfigParam;
import com.taltalia.shadow.QvMqttDeviceShadowMessage;

import java.util.ArrayList;
import java.util.List;

/** A device of the signed-in account: own, or shared to it by another account. */
public class Device {

    public static final int CATEGORY_IPC = 0;
    /** Added by IP (uid prefix "um"). */
    public static final int CATEGORY_IP_ADD = 2;
    /** Door phone (video door phone). */
    public static final int CATEGORY_VDP = 3;
    public static final int CATEGORY_IOT = 4;
    public static final int CATEGORY_UVR = 5;
    public static final int CATEGORY_OTHER = 6;
    /** IP speaker. */
    public static final int CATEGORY_IPS = 7;
    public static final int CATEGORY_NVR = 11;

    private String cid;
    private String deviceName;
    private String memoName;
    private String accountId;
    private String permission = DevicePermissionInfo.ALL_POWERS;
    private int deviceCategory = CATEGORY_IPC;
    private String fisheyeDeviceModel;
    private boolean notFisheyeDevice;
    private boolean hsCloudDevice;
    private boolean shareDevice;
    private boolean subShareDevice;
    private int shareStatus = 1;
    private boolean online;
    private boolean alarmOpenSwitch = true;
    private boolean telegramAlarmOpenSwitch;
    private boolean queryConfigAbilityInfo;
    private boolean switchPermission;
    private boolean showRightArrow;
    private final List<Channel> channelList = new ArrayList<>();
    private final List<SubChannel> subChannelList = new ArrayList<>();
    private final DeviceAbility deviceAbility = new DeviceAbility();
    public ShareConfigParam shareConfigParam;

    /** The last shadow state the push channel reported for this device, or null. */
    private QvMqttDeviceShadowMessage shadowState;

    public QvMqttDeviceShadowMessage getShadowState() {
        return shadowState;
    }

    public void setShadowState(QvMqttDeviceShadowMessage shadowState) {
        this.shadowState = shadowState;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
        for (Channel c : channelList) {
            c.setCid(cid);
        }
        for (SubChannel s : subChannelList) {
            s.setCid(cid);
        }
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /** For a shared device: the sharer's name. */
    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    /** For a shared device: the sharer's account id; for an own device: the owner's. */
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getChannelNum() {
        return channelList.size();
    }

    /** Power codes, comma-separated (all for an own device, the share's for a shared one). */
    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission == null ? "" : permission;
    }

    public DevicePermissionInfo getDevicePermissionInfo() {
        return new DevicePermissionInfo(permission);
    }

    public int getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(int deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public boolean isVdpDevice() {
        return deviceCategory == CATEGORY_VDP;
    }

    public boolean isIotDevice() {
        return deviceCategory == CATEGORY_IOT;
    }

    public boolean isIpsDevice() {
        return deviceCategory == CATEGORY_IPS;
    }

    public boolean isIpAdd() {
        return deviceCategory == CATEGORY_IP_ADD;
    }

    public boolean isMultiIotForCategory() {
        return isIotDevice() && getChannelNum() > 1;
    }

    /** A single-channel IPC, IoT or fisheye device with nothing attached to it. */
    public boolean isIpcOrIotOrFishEyeNoAttachDevice() {
        return (deviceCategory == CATEGORY_IPC || isIotDevice() || isFishDevice()) && getChannelNum() <= 1;
    }

    /**
     * Fisheye mode per channel, comma-separated ("1,0,..."; entry i is channel i+1). Applied to
     * the channels at once.
     */
    public void setFisheyeDeviceModel(String fisheyeDeviceModel) {
        this.fisheyeDeviceModel = fisheyeDeviceModel;
        if (fisheyeDeviceModel == null) {
            return;
        }
        String[] modes = fisheyeDeviceModel.split(",");
        for (int i = 0; i < modes.length; i++) {
            boolean on = !"0".equals(modes[i].trim()) && !modes[i].trim().isEmpty();
            for (Channel c : channelList) {
                if (c.getChannelNo() == i + 1) {
                    c.isFishEyeEnable = on;
                }
            }
            for (SubChannel s : subChannelList) {
                if (s.getId() == i + 1) {
                    s.isFishEyeEnable = on;
                }
            }
        }
    }

    public void setNotFisheyeDevice(boolean notFisheyeDevice) {
        this.notFisheyeDevice = notFisheyeDevice;
    }

    /** True when any channel is in fisheye mode (and the device was not marked otherwise). */
    public boolean isFishDevice() {
        if (notFisheyeDevice) {
            return false;
        }
        for (Channel c : channelList) {
            if (c.isFishEyeEnable) {
                return true;
            }
        }
        for (SubChannel s : subChannelList) {
            if (s.isFishEyeEnable) {
                return true;
            }
        }
        return false;
    }

    public boolean isHsCloudDevice() {
        return hsCloudDevice;
    }

    public void setHsCloudDevice(boolean hsCloudDevice) {
        this.hsCloudDevice = hsCloudDevice;
    }

    public boolean isShareDevice() {
        return shareDevice;
    }

    public void setShareDevice(boolean shareDevice) {
        this.shareDevice = shareDevice;
    }

    /** A shared device of which only some channels are shared. */
    public boolean isSubShareDevice() {
        return subShareDevice;
    }

    public void setSubShareDevice(boolean subShareDevice) {
        this.subShareDevice = subShareDevice;
    }

    /** 0 = share not accepted yet, 1 = accepted (own devices: 1). */
    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public boolean isShowOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isAlarmOpenSwitch() {
        return alarmOpenSwitch;
    }

    public void setAlarmOpenSwitch(boolean alarmOpenSwitch) {
        this.alarmOpenSwitch = alarmOpenSwitch;
    }

    public boolean isTelegramAlarmOpenSwitch() {
        return telegramAlarmOpenSwitch;
    }

    public void setTelegramAlarmOpenSwitch(boolean telegramAlarmOpenSwitch) {
        this.telegramAlarmOpenSwitch = telegramAlarmOpenSwitch;
    }

    /** True once the device's config abilities are known (own devices loaded from the cloud). */
    public boolean haveQueryConfigAbilityInfo() {
        return queryConfigAbilityInfo;
    }

    public void setQueryConfigAbilityInfo(boolean queryConfigAbilityInfo) {
        this.queryConfigAbilityInfo = queryConfigAbilityInfo;
    }

    public boolean isSwitchPermission() {
        return switchPermission;
    }

    public void setSwitchPermission(boolean switchPermission) {
        this.switchPermission = switchPermission;
    }

    public boolean isShowRightArrow() {
        return showRightArrow;
    }

    public void setShowRightArrow(boolean showRightArrow) {
        this.showRightArrow = showRightArrow;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public List<SubChannel> getSubChannelList() {
        return subChannelList;
    }

    /** The channels lists show: every sub channel except alarm inputs. */
    public List<SubChannel> getShowSubChannelList() {
        List<SubChannel> out = new ArrayList<>();
        for (SubChannel s : subChannelList) {
            if (s.getSubType() != SubChannel.SUB_TYPE_ALARM_IN) {
                out.add(s);
            }
        }
        return out;
    }

    /** Adds channel channelNo both as a Channel and as a SubChannel. */
    public void addChannel(int channelNo, String name, boolean fishEye) {
        Channel c = new Channel();
        c.setChannelNo(channelNo);
        c.setCid(cid);
        c.setName(name);
        c.isFishEyeEnable = fishEye;
        channelList.add(c);
        SubChannel s = new SubChannel(this, channelNo, name);
        s.isFishEyeEnable = fishEye;
        subChannelList.add(s);
    }

    public DeviceAbility getDeviceAbility() {
        return deviceAbility;
    }
}
