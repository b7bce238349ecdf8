/* Stand-in for the camera SDK's remote-playback session (com.taltalia.qvplayer, not to be had here). */
package com.taltalia.qvplayer;

import java.io.File;

/**
 * One channel's remote playback on its device: a play position (epoch milliseconds) that moves
 * while it plays, across the recordings it was opened on. Signed speed: 2 plays forward twice as
 * fast, -4 rewinds four times as fast.
 */
public interface QvPlaybackSession {

    long getPosition();

    /** True once closed, or once play ran past the last recording or before the first. */
    boolean isEnded();

    int getSpeed();

    void pause();

    void resume();

    /** Moves to time, or to the next recording when time falls in a gap. */
    void seek(long time);

    void setSpeed(int speed);

    void close();

    /** Writes a still of the current position into dir; null when it can't. */
    File capture(File dir);

    /** Starts recording what plays from the current position. */
    void startRecording();

    /** Ends the recording: the clip of the span played since it started, written into dir; null when none. */
    File stopRecording(File dir);
}
