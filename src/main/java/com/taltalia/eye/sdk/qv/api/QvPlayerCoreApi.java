package com.taltalia.eye.sdk.qv.api;

import com.taltalia.core.QvPlayerCore;

/** State questions about a player. */
public final class QvPlayerCoreApi {

    private QvPlayerCoreApi() {
    }

    /** Playing or paused: a seek can be sent. */
    public static boolean isPlaying(QvPlayerCore core) {
        int state = core.getPlayerState();
        return state == QvPlayerCore.STATE_PLAYING || state == QvPlayerCore.STATE_PAUSED;
    }

    /** Stopped or never started: it has to reconnect first. */
    public static boolean isStop(QvPlayerCore core) {
        int state = core.getPlayerState();
        return state == QvPlayerCore.STATE_STOPPED || state == QvPlayerCore.STATE_IDLE;
    }
}
