package com.taltalia.publico.entity;

/** Online state of one device, as reported by a P2P state query. */
public class QvDeviceOnlineStatus {

    private final String uid;
    private final boolean p2pOnline;

    public QvDeviceOnlineStatus(String uid, boolean p2pOnline) {
        this.uid = uid;
        this.p2pOnline = p2pOnline;
    }

    public String getUid() {
        return uid;
    }

    public boolean isP2pOnline() {
        return p2pOnline;
    }
}
