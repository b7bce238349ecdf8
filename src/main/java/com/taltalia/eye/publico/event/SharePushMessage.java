package com.taltalia.eye.publico.event;

/** Payload of a share push (carried by SharePushEvent). */
public class SharePushMessage {
    /** Shared devices: "<x>;<cid>:<..>;…". */
    public String devInfo;
    /** 1 = new share, 8/9/10 = device transfer. */
    public int RequestType;

    public SharePushMessage() {
    }

    public SharePushMessage(String devInfo, int requestType) {
        this.devInfo = devInfo;
        this.RequestType = requestType;
    }
}
