// Stand-in for the cloud web API client's request bean (the real client can't be had here).
package com.taltalia.qvweb.userauth.bean.json.request;

/** One entry of a "set share status of several devices" request. */
public class ShareDeviceInfo {

    private int devFromType;
    private String deviceId;
    private String shareMemo;
    private int shareaudit;

    public int getDevFromType() {
        return devFromType;
    }

    /** 1 for an "Hs cloud" device, 0 otherwise. */
    public void setDevFromType(int devFromType) {
        this.devFromType = devFromType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getShareMemo() {
        return shareMemo;
    }

    public void setShareMemo(String shareMemo) {
        this.shareMemo = shareMemo;
    }

    public int getShareaudit() {
        return shareaudit;
    }

    /** 1 accepts the share, 0 refuses it. */
    public void setShareaudit(int shareaudit) {
        this.shareaudit = shareaudit;
    }
}
