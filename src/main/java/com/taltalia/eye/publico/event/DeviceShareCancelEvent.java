package com.taltalia.eye.publico.event;

/** EventBus event: A device's share to this account was revoked. */
public class DeviceShareCancelEvent {

    private final String uid;

    public DeviceShareCancelEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
