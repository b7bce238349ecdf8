package com.taltalia.eye.sdk.qv.entity;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.publico.entity.SearchParam;

import java.util.Calendar;

/**
 * A window's recorded video: the files of its search and the pending seek. Setting the send flag
 * sends a new seek point (one not sent yet) to the player while it plays; otherwise the point
 * waits. seekToStart makes the next connection start at the seek point, until a seek is sent.
 */
public class Video {

    private final QvData qvData;
    private final SearchParam searchParam;
    private QvPlayerCore core;
    private Calendar seekCalendar;
    private boolean needSeekToStart;
    private boolean needSendSeekCmd;
    /** A seek point set and not sent yet. */
    private boolean seekPending;

    public Video(QvData qvData, SearchParam searchParam, QvPlayerCore core) {
        this.qvData = qvData;
        this.searchParam = searchParam;
        this.core = core;
    }

    public QvData getQvData() {
        return qvData;
    }

    public SearchParam getSearchParam() {
        return searchParam;
    }

    public void setCore(QvPlayerCore core) {
        this.core = core;
    }

    public void setSeekCalendar(Calendar seekCalendar) {
        this.seekCalendar = seekCalendar;
        seekPending = seekCalendar != null;
    }

    public Calendar getSeekCalendar() {
        return seekCalendar;
    }

    public void setNeedSeekToStart(boolean needSeekToStart) {
        this.needSeekToStart = needSeekToStart;
    }

    public boolean isNeedSeekToStart() {
        return needSeekToStart;
    }

    public void setNeedSendSeekCmd(boolean needSendSeekCmd) {
        this.needSendSeekCmd = needSendSeekCmd;
        sendSeek();
    }

    /** Where the player is now; the seek point (or null) when it isn't connected. */
    public Calendar getCurrentPlayCalendar() {
        Calendar playing = core == null ? null : core.getPlayCalendar();
        return playing != null ? playing : seekCalendar;
    }

    private void sendSeek() {
        if (needSendSeekCmd && seekPending && core != null
                && (core.getPlayerState() == QvPlayerCore.STATE_PLAYING || core.getPlayerState() == QvPlayerCore.STATE_PAUSED)) {
            core.seekTo(seekCalendar.getTimeInMillis());
            needSendSeekCmd = false;
            seekPending = false;
            needSeekToStart = false;
        }
    }
}
