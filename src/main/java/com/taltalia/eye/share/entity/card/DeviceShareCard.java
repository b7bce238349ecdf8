package com.taltalia.eye.share.entity.card;

/** One device shared to this account: sharer name, device name and uid. */
public class DeviceShareCard {

    private final String srcName;
    private final String devName;
    private final String devUid;

    public DeviceShareCard(String srcName, String devName, String devUid) {
        this.srcName = srcName;
        this.devName = devName;
        this.devUid = devUid;
    }

    public String getSrcName() {
        return srcName;
    }

    public String getDevName() {
        return devName;
    }

    public String getDevUid() {
        return devUid;
    }
}
