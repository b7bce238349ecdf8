package com.taltalia.eye.publico.manager;

import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceList;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-memory registry of the signed-in account's devices (own and accepted shares); shares that
 * wait for this account's answer are kept apart.
 */
public final class DeviceManager {

    private static final List<Device> deviceList = new CopyOnWriteArrayList<>();
    private static final List<Device> waitAcceptShareList = new CopyOnWriteArrayList<>();
    private static final Map<String, Device> deviceMap = new ConcurrentHashMap<>();

    private DeviceManager() {
    }

    /**
     * Replaces the registry (and DeviceList.mList) with devices; a share waiting to be accepted
     * goes to the waiting list only. A device keeps the pushed shadow state of its old record.
     */
    public static synchronized void setDeviceList(List<Device> devices) {
        Map<String, Device> old = new HashMap<>(deviceMap);
        deviceList.clear();
        deviceMap.clear();
        waitAcceptShareList.clear();
        for (Device d : devices) {
            Device before = old.get(d.getCid());
            if (d.getShadowState() == null && before != null) {
                d.setShadowState(before.getShadowState());
            }
            if (d.isShareDevice() && d.getShareStatus() == 0) {
                waitAcceptShareList.add(d);
                continue;
            }
            deviceList.add(d);
            deviceMap.put(d.getCid(), d);
        }
        DeviceList.mList.clear();
        DeviceList.mList.addAll(deviceList);
    }

    /** Empties the registry (sign-out). */
    public static void clear() {
        setDeviceList(new ArrayList<>());
    }

    public static List<Device> getDeviceList() {
        return deviceList;
    }

    public static Map<String, Device> getDeviceMap() {
        return deviceMap;
    }

    public static Device getDevice(String cid) {
        return cid == null ? null : deviceMap.get(cid);
    }

    public static Device getDevice(String cid, List<Device> in) {
        if (cid == null || in == null) {
            return null;
        }
        for (Device d : in) {
            if (cid.equals(d.getCid())) {
                return d;
            }
        }
        return null;
    }

    /** Shared devices whose share waits for this account's answer (share status 0). */
    public static List<Device> getWaitAcceptShareDevList() {
        return new ArrayList<>(waitAcceptShareList);
    }

    public static SubChannel getSubChannel(String cid, int channelNo) {
        Device d = getDevice(cid);
        if (d == null) {
            return null;
        }
        for (SubChannel s : d.getSubChannelList()) {
            if (s.getId() == channelNo) {
                return s;
            }
        }
        return null;
    }

    /** Channels of a device; with checkZeroChannel, a channel numbered 0 is left out. */
    public static List<SubChannel> getSubChannelList(String cid, boolean checkZeroChannel) {
        List<SubChannel> out = new ArrayList<>();
        Device d = getDevice(cid);
        if (d == null) {
            return out;
        }
        for (SubChannel s : d.getSubChannelList()) {
            if (checkZeroChannel && s.getId() == 0) {
                continue;
            }
            out.add(s);
        }
        return out;
    }

    /** Same as {@code getSubChannelListFromChannelCardList(cards, true)}. */
    public static List<SubChannel> getSubChannelListFromChannelCardList(List<ChannelCard> cards) {
        return getSubChannelListFromChannelCardList(cards, true);
    }

    /**
     * The registered channels the cards name, in card order. A card whose channel is not
     * registered becomes a new SubChannel built from the card when keepUnknown is set, and is
     * skipped otherwise.
     */
    public static List<SubChannel> getSubChannelListFromChannelCardList(List<ChannelCard> cards,
                                                                        boolean keepUnknown) {
        List<SubChannel> out = new ArrayList<>();
        if (cards == null) {
            return out;
        }
        for (ChannelCard card : cards) {
            SubChannel s = getSubChannel(card.getCid(), card.getChannelNo());
            if (s == null && keepUnknown) {
                s = new SubChannel();
                s.setCid(card.getCid());
                s.setId(card.getChannelNo());
                s.setName(card.getName());
                s.isFishEyeEnable = card.isFishEyeEnable();
            }
            if (s != null) {
                out.add(s);
            }
        }
        return out;
    }

    /** Uids of the registered devices reached over P2P (all of them here). */
    public static List<String> getQvP2pDeviceUidList() {
        List<String> out = new ArrayList<>();
        for (Device d : deviceList) {
            out.add(d.getCid());
        }
        return out;
    }
}
