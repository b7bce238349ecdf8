package com.taltalia.core;

import android.text.TextUtils;

import com.taltalia.qvplayer.QvPlaybackApi;
import com.taltalia.qvplayer.QvPlaybackSession;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * One play window's player: it opens remote playback of a channel on the device and drives it
 * (pause, resume, seek, speed, capture, recording). States: 0 idle, 2 connecting, 4 playing,
 * 5 stopped, 6 paused. The cid stays empty until the player has connected once.
 */
public class QvPlayerCore {

    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PAUSED = 6;

    private String cid;
    private int channelNo;
    private int stream = 1;
    private int state = STATE_IDLE;
    private boolean listening;
    private boolean recording;
    private File recordDir;
    private QvPlaybackSession session;

    public QvPlayerCore() {
    }

    /**
     * Connects to the channel and plays its recordings in [from, to) from startAt. False (and
     * state 5) when the device has no recording there.
     */
    public boolean openPlayback(String uid, int channelNo, int stream, Date from, Date to, long startAt) {
        closeSession();
        this.cid = uid;
        this.channelNo = channelNo;
        this.stream = stream;
        state = STATE_CONNECTING;
        session = QvPlaybackApi.getInstance().openPlayback(uid, channelNo, from, to, startAt);
        state = session == null ? STATE_STOPPED : STATE_PLAYING;
        return session != null;
    }

    public String getCid() {
        return cid;
    }

    public int getChannelNo() {
        return channelNo;
    }

    /** The state, 5 once the session has played past its last recording. */
    public int getPlayerState() {
        if (session != null && (state == STATE_PLAYING || state == STATE_PAUSED) && session.isEnded()) {
            stop();
        }
        return state;
    }

    public int getStream() {
        return stream;
    }

    public boolean isListening() {
        return listening;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPausing() {
        return state == STATE_PAUSED;
    }

    public void pausePlaybackVideo() {
        if (session != null && state == STATE_PLAYING) {
            session.pause();
            state = STATE_PAUSED;
        }
    }

    public void resumePlaybackVideo() {
        if (session != null && (state == STATE_PAUSED || state == STATE_CONNECTING)) {
            session.resume();
            state = STATE_PLAYING;
        }
    }

    /** Seeks to millis (a gap moves to the next recording). */
    public void seekTo(long millis) {
        if (session != null) {
            session.seek(millis);
            if (state == STATE_STOPPED) {
                state = STATE_PLAYING;
            }
        }
    }

    /** Signed speed: 1 normal, 2..16 fast forward, -1..-16 rewind. */
    public void setSpeed(int speed) {
        if (session != null) {
            session.setSpeed(speed);
        }
    }

    public int getSpeed() {
        return session == null ? 1 : session.getSpeed();
    }

    /** The play position, or null before the first connection. */
    public Calendar getPlayCalendar() {
        if (session == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(session.getPosition());
        return calendar;
    }

    /** Writes a still of the current position into dir; null when not connected. */
    public File capture(File dir) {
        return session == null ? null : session.capture(dir);
    }

    /** Starts recording what plays from now into dir; only a connected player records. */
    public boolean startRecording(File dir) {
        if (!recording && !TextUtils.isEmpty(cid) && session != null) {
            session.startRecording();
            recordDir = dir;
            recording = true;
        }
        return recording;
    }

    /** Ends the recording: the device writes the clip of the span played; null when none. */
    public File stopRecording() {
        if (!recording) {
            return null;
        }
        recording = false;
        return session == null ? null : session.stopRecording(recordDir);
    }

    /**
     * Stops playback (a running recording is saved); the cid and channel stay, so the player can
     * reconnect.
     */
    public void stop() {
        closeSession();
        listening = false;
        state = STATE_STOPPED;
    }

    private void closeSession() {
        if (session != null) {
            stopRecording();
            session.close();
            session = null;
        }
    }
}
