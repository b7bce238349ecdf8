/*
 * Plain holder for a channel's number, device cid and name, plus a fisheye flag.
 */
package com.taltalia.eye.publico.entity;

/** One video channel of a device (channel numbers start at 1). */
public class Channel {

    private int channelNo;
    private String cid;
    private String name;
    /**
     * Public and written directly by Device when a channel is added or a fisheye model is applied.
     */
    public boolean isFishEyeEnable;

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
