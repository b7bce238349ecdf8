package com.taltalia.eye.publico.event;

/** EventBus event: the state or settings of the device with this uid changed. */
public class MessageDeviceChangeEvent {

    private final String uid;

    public MessageDeviceChangeEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
