/*
 * Holds two capability flags of a device behind plain getters and setters. Playback starts as
 * supported and alarm input as unsupported, until a setter says otherwise.
 */
package com.taltalia.eye.publico.entity;

/** What a device can do. */
public class DeviceAbility {

    /**
     * Defaults to true, so a device whose abilities were never set still offers playback.
     */
    private boolean supportPlayback = true;
    private boolean supportAlarmIn;

    public boolean isSupportPlayback() {
        return supportPlayback;
    }

    public void setSupportPlayback(boolean supportPlayback) {
        this.supportPlayback = supportPlayback;
    }

    public boolean isSupportAlarmIn() {
        return supportAlarmIn;
    }

    public void setSupportAlarmIn(boolean supportAlarmIn) {
        this.supportAlarmIn = supportAlarmIn;
    }
}
