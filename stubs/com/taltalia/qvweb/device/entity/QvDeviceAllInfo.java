// Stand-in for the cloud web API client's device-details bean (the real client can't be had
// here); filled by QvUserAuthApi from the cloud stand-in's data.
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

/** Device details: name, kind, "Hs cloud" binding, channels and online state. */
public class QvDeviceAllInfo {
    public String uid;
    public String name;
    public int category;
    public boolean hsCloud;
    public int channelCount;
    public List<Channel> channels = new ArrayList<>();
    public boolean online;

    /** One channel of the device: its number, name and whether it has a fisheye lens. */
    public static class Channel {
        public int no;
        public String name;
        public boolean fishEye;
    }

    @Override
    public String toString() {
        return "QvDeviceAllInfo{uid=" + uid + ", name=" + name + ", category=" + category
                + ", channels=" + channelCount + ", online=" + online + "}";
    }
}
