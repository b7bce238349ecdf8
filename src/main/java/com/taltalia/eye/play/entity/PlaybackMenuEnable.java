/*
 * Holds two flags, fixed when the object is built, that say whether the forward-speed and
 * rewind-speed buttons can be used.
 */
package com.taltalia.eye.play.entity;

/** Which speed buttons of the bottom menu can be used. */
public class PlaybackMenuEnable {

    /**
     * Both fields are final, so changing a flag means building a new instance.
     */
    private final boolean forwardSpeedEnable;
    private final boolean rewindSpeedEnable;

    public PlaybackMenuEnable(boolean forwardSpeedEnable, boolean rewindSpeedEnable) {
        this.forwardSpeedEnable = forwardSpeedEnable;
        this.rewindSpeedEnable = rewindSpeedEnable;
    }

    public boolean isForwardSpeedEnable() {
        return forwardSpeedEnable;
    }

    public boolean isRewindSpeedEnable() {
        return rewindSpeedEnable;
    }
}
