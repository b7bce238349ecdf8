package com.taltalia.eye.play.entity;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.manager.DeviceManager;

import java.util.Map;
import java.util.TreeMap;

/** Which channel each play window (by global position) shows. */
public class VideoPlayer {

    private final Map<Integer, SubChannel> channelMap = new TreeMap<>();

    /** Ascending by window position. */
    public Map<Integer, SubChannel> getChannelMap() {
        return channelMap;
    }

    public SubChannel getChannel(int position) {
        return channelMap.get(position);
    }

    public void setChannel(int position, SubChannel channel) {
        channelMap.put(position, channel);
    }

    /** The registered device of the window's channel, or null. */
    public Device getDevice(int position) {
        SubChannel channel = getChannel(position);
        return channel == null ? null : DeviceManager.getDevice(channel.getCid());
    }
}
