// Stand-in for the cloud web API client's device-details bean (the real client can't be had
// here); filled by QvUserAuthApi.getDeviceAllInfo from the cloud stand-in's data.
package com.taltalia.qvweb.device.entity;

/** Device details: name, kind, channel count and online state. */
public class QvDeviceAllInfo {
    public String uid;
    public String name;
    public int category;
    public int channelCount;
    public boolean online;

    @Override
    public String toString() {
        return "QvDeviceAllInfo{uid=" + uid + ", name=" + name + ", category=" + category
                + ", channels=" + channelCount + ", online=" + online + "}";
    }
}
