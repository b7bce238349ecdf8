// Stand-in for the device-shadow state payload of the cloud's shadow service (the real SDK can't be
// had here).
package com.taltalia.openapi;

/** A device's reported state in the cloud. */
public class QvShadowStatus {
    private final Integer fisheyeChnState;

    public QvShadowStatus(Integer fisheyeChnState) {
        this.fisheyeChnState = fisheyeChnState;
    }

    /** Channels in fisheye mode as a bit mask, bit 0 = channel 1; null when not reported. */
    public Integer getFisheye_chn_state() {
        return fisheyeChnState;
    }
}
