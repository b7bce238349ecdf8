package com.taltalia.eye.publico.event;

/** EventBus event: a device-share push arrived. */
public class SharePushEvent {
    public SharePushMessage msg;

    public SharePushEvent(SharePushMessage msg) {
        this.msg = msg;
    }
}
