package com.taltalia.eye.publico.event;

/** EventBus event: A device's information changed. */
public class MessageDeviceChangeEvent {

    private final String uid;

    public MessageDeviceChangeEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
