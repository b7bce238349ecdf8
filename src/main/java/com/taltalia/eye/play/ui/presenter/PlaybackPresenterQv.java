/*
 * Drives remote playback in the grid's windows, each keyed by a global position. Per-window state
 * lives in the fragment's PlayWindow and VideoPlayer: channel, search parameter, found Video,
 * QvPlayerCore and speed. searchVideoFileList runs the model's record search, stores the result
 * and hands it to reConnectThread, which opens playback on the core and ensures a one-second tick
 * on the main looper. The tick moves the ruler for the current window, redraws stopped windows,
 * and reposts itself only while some core plays or is paused. Picture mode instead chains one
 * delayed runnable per window through showPicture and updatePlaybackPicture; onDestroy removes
 * every pending callback.
 */
package com.taltalia.eye.play.ui.presenter;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.ktx.download.DownloadManager;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.PicturePlayer;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.PlaybackMenuEnable;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.play.entity.VideoPlayer;
import com.taltalia.eye.play.ui.contract.PlaybackContractQv;
import com.taltalia.eye.play.ui.model.PlaybackModelQv;
import com.taltalia.eye.play.ui.view.fragment.PlaybackFragmentQv;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.timeRuler.TimeRulerBarUi2;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItemUi2;
import com.taltalia.eye.sdk.qv.entity.Picture;
import com.taltalia.eye.sdk.qv.entity.QvData;
import com.taltalia.eye.sdk.qv.entity.Video;
import com.taltalia.eye.sdk.qv.util.QvMediaFileUtil;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remote playback: searches a window's recordings (or pictures) on its device, plays them in the
 * window's player, moves the ruler with the play time, and answers the menu (speed, scale,
 * download, recording, capture). Picture playback shows one picture every PICTURE_INTERVAL_MS
 * until the last, fetching each from the device into the phone's picture folder.
 */
public class PlaybackPresenterQv extends BasePresenter<PlaybackModelQv, PlaybackContractQv.View> {

    public static final long PICTURE_INTERVAL_MS = 2000;
    private static final long TICK_MS = 1000;

    private final PlaybackFragmentQv fragment;
    /**
     * Main-looper handler: the tick and the picture runnables run one at a time on the UI thread
     * and can touch views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PicturePlayer picturePlayer = new PicturePlayer();
    /**
     * Holds at most one pending next-picture runnable per window, so a window's chain can be
     * cancelled before a new one starts.
     */
    private final SparseArray<Runnable> pictureRunnables = new SparseArray<>();
    /**
     * Read by the tick, which does nothing in picture mode, and by each picture runnable, which
     * ends the chain once the flag is off.
     */
    private boolean pictureMode;
    private boolean isChangeScreen;
    private ChoiceMode devChoiceMode = ChoiceMode.MULTIPLE;
    /**
     * Keeps the tick from being posted twice: startTick posts only while this is false, and the
     * tick clears it on entry so it can post itself again.
     */
    private boolean ticking;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Cleared first so the startTick at the end, or one from reConnectThread, can post the
            // next tick.
            ticking = false;
            // With no view, or in picture mode, the tick ends without posting again.
            if (getV() == null || pictureMode) {
                return;
            }
            boolean anyPlaying = false;
            int current = getPlayWindow().getCurrentPosition();
            for (Map.Entry<Integer, QvPlayerCore> entry : getVideoPlayer().getQvPcMap().entrySet()) {
                QvPlayerCore core = entry.getValue();
                // Example: window 0 is current and playing, and window 1 is stopped with a channel
                // and a Video. Window 0's ruler time is updated, window 1 gets the stopped look
                // with its refresh button, and the tick posts again because window 0 plays.
                int state = core.getPlayerState();
                if (state == QvPlayerCore.STATE_PLAYING || state == QvPlayerCore.STATE_PAUSED) {
                    anyPlaying = true;
                    if (entry.getKey() == current) {
                        getV().updateTimeShaftCurrTime(core.getPlayCalendar());
                    }
                } else if (state == QvPlayerCore.STATE_STOPPED && getVideoPlayer().getChannel(entry.getKey()) != null
                        && getVideoPlayer().getVideoArray().get(entry.getKey()) != null) {
                    // Only stopped windows that still have a channel and a found Video are
                    // redrawn. This repeats on each tick while another window keeps the tick
                    // alive.
                    dealStopState(entry.getKey());
                }
            }
            // With nothing playing or paused the tick ends; the next successful reConnectThread
            // starts it again.
            if (anyPlaying) {
                startTick();
            }
        }
    };

    public PlaybackPresenterQv(PlaybackModelQv model, PlaybackContractQv.View view, PlaybackFragmentQv fragment) {
        super(model, view);
        this.fragment = fragment;
    }

    // ---- state ----

    public PlayWindow getPlayWindow() {
        // Read from the fragment on every call, so the presenter keeps no copy of the grid state.
        return fragment.getPlayWindow();
    }

    private VideoPlayer getVideoPlayer() {
        return fragment.getVideoPlayer();
    }

    public PicturePlayer getPicturePlayer() {
        return picturePlayer;
    }

    public boolean isPictureMode() {
        return pictureMode;
    }

    public void setIsPictureMode(boolean pictureMode) {
        this.pictureMode = pictureMode;
    }

    public ChoiceMode getDevChoiceMode() {
        return devChoiceMode;
    }

    public void setDevChoiceMode(ChoiceMode devChoiceMode) {
        this.devChoiceMode = devChoiceMode;
    }

    public boolean getIsChangeScreen() {
        return isChangeScreen;
    }

    public void setIsChangeScreen(boolean isChangeScreen) {
        this.isChangeScreen = isChangeScreen;
    }

    /** The speed buttons work while the current window plays or is paused. */
    public PlaybackMenuEnable getBottomMenuEnableState() {
        QvPlayerCore core = getVideoPlayer().getQvPc(getPlayWindow().getCurrentPosition());
        boolean enabled = core != null && (core.getPlayerState() == QvPlayerCore.STATE_PLAYING || core.getPlayerState() == QvPlayerCore.STATE_PAUSED);
        return new PlaybackMenuEnable(enabled, enabled);
    }

    // ---- window states ----

    /** 0 picture idle, 2 connecting, 5 stopped. */
    public void updatePlayWindowByState(int globalPos, int state) {
        if (getV() == null) {
            return;
        }
        boolean hasChannel = getVideoPlayer().getChannel(globalPos) != null;
        switch (state) {
            // Connecting shows the spinner only for a window with a channel and the add button
            // only for one without; refresh stays hidden.
            case QvPlayerCore.STATE_CONNECTING:
                fragment.showPlayWindowProgressBarView(globalPos, hasChannel);
                fragment.showPlayWindowAddBtnView(globalPos, !hasChannel);
                fragment.showPlayWindowRefreshBtnView(globalPos, false);
                getV().showPlayWindowStateBar(globalPos, R.string.key_connecting, QvPlayerCore.STATE_CONNECTING);
                break;
            // Idle, stopped and any other state share one look: no spinner, no refresh, the add
            // button for an empty window, and -1 as the text resource.
            case QvPlayerCore.STATE_IDLE:
            case QvPlayerCore.STATE_STOPPED:
            default:
                fragment.showPlayWindowProgressBarView(globalPos, false);
                fragment.showPlayWindowAddBtnView(globalPos, !hasChannel);
                fragment.showPlayWindowRefreshBtnView(globalPos, false);
                getV().showPlayWindowStateBar(globalPos, -1, state);
                break;
        }
    }

    /** Nothing plays in the window: a window with a channel offers to search again. */
    public void dealStopState(int globalPos) {
        if (getV() == null) {
            return;
        }
        boolean hasChannel = getVideoPlayer().getChannel(globalPos) != null;
        fragment.showPlayWindowProgressBarView(globalPos, false);
        fragment.showPlayWindowAddBtnView(globalPos, !hasChannel);
        // Unlike the stopped case in updatePlayWindowByState, refresh appears here for a window
        // with a channel; PlayAdapter wires that button to a new search.
        fragment.showPlayWindowRefreshBtnView(globalPos, hasChannel);
        getV().showPlayWindowStateBar(globalPos, -1, QvPlayerCore.STATE_STOPPED);
    }

    private void showPlaying(int globalPos) {
        QvPlayerCore core = getVideoPlayer().getQvPc(globalPos);
        if (getV() == null || core == null) {
            return;
        }
        fragment.showPlayWindowProgressBarView(globalPos, false);
        fragment.showPlayWindowAddBtnView(globalPos, false);
        fragment.showPlayWindowRefreshBtnView(globalPos, false);
        getPlayWindow().getLastStateDesList().remove(globalPos);
        // isPausing chooses between the pause and playing labels, so the same call redraws either
        // state after a speed change or a device update.
        if (core.isPausing()) {
            getV().showPlayWindowStateBar(globalPos, R.string.taltalia_key_pause, QvPlayerCore.STATE_PAUSED);
        } else {
            getV().showPlayWindowStateBar(globalPos, R.string.taltalia_key_playing, QvPlayerCore.STATE_PLAYING);
        }
    }

    /** The window is emptied: its player stops and its channel, video and pictures are dropped. */
    public void deleteWindow(int globalPos) {
        QvPlayerCore core = getVideoPlayer().getQvPc(globalPos);
        if (core != null) {
            // Stopped first, while the core can still be reached through the VideoPlayer.
            core.stop();
        }
        getVideoPlayer().getChannelMap().remove(globalPos);
        getVideoPlayer().setQvPc(globalPos, null);
        getVideoPlayer().getVideoArray().remove(globalPos);
        getVideoPlayer().removeSpeedCtrl(globalPos);
        // Cancels any pending next-picture step for the window before its picture state is reset.
        disposeDownloadPicRunnableList(globalPos);
        picturePlayer.resetParamValue(globalPos);
        getPlayWindow().cleanIvPlayView(globalPos);
        updatePlayWindowByState(globalPos, QvPlayerCore.STATE_STOPPED);
        // Only the current window's data is on the ruler and calendar, so only its removal clears
        // them.
        if (getV() != null && globalPos == getPlayWindow().getCurrentPosition()) {
            getV().showTimeShaftView(new ArrayList<>(), null);
            getV().clearTimeLineMarker();
        }
    }

    // ---- video ----

    /**
     * Searches the channel's recordings for the window and plays them from the first. fromAlarm:
     * once playing, the ruler is moved to the alarm's start (timeScaleMark).
     */
    public void searchVideoFileList(int globalPos, SubChannel channel, SearchParam searchParam, boolean fromAlarm) {
        VideoPlayer videoPlayer = getVideoPlayer();
        // Without a channel, a parameter or getV(), nothing is stored and the window only shows as
        // stopped.
        if (channel == null || searchParam == null || getV() == null) {
            dealStopState(globalPos);
            return;
        }
        // Stored before the times are parsed, so a later refresh or reconnect reuses this
        // parameter even when its times fail to parse.
        videoPlayer.setSearchParam(globalPos, searchParam);
        Date from = QvTimeUtils.string2Date(searchParam.getStartTime());
        Date to = QvTimeUtils.string2Date(searchParam.getEndTime());
        if (from == null || to == null) {
            dealStopState(globalPos);
            return;
        }
        // isSearchingArray is true only for the duration of the model call; the connecting look is
        // drawn before the call starts.
        videoPlayer.isSearchingArray.put(globalPos, true);
        updatePlayWindowByState(globalPos, QvPlayerCore.STATE_CONNECTING);
        // A direct call on the caller's thread, for the window's record type between the parsed
        // start and end.
        List<QvMediaFile> files = getM().searchRecordFiles(channel.getCid(), channel.getId(), from, to, searchParam.getRecordType());
        videoPlayer.isSearchingArray.put(globalPos, false);
        QvPlayerCore core = videoPlayer.getQvPc(globalPos);
        // A core is created once per window and reused by later searches.
        if (core == null) {
            core = new QvPlayerCore();
            videoPlayer.setQvPc(globalPos, core);
        }
        // The Video is stored even when nothing was found, so reConnectThread will not search
        // again and the tick treats the window as searched.
        Video video = new Video(new QvData(files), searchParam, core);
        videoPlayer.getVideoArray().put(globalPos, video);
        videoPlayer.searchResultFlagArray.put(globalPos, !files.isEmpty());
        // Only the current window feeds the ruler: its regions, and a time from the first file's
        // begin time or, with no files, the search start.
        if (globalPos == getPlayWindow().getCurrentPosition()) {
            List<TimeShaftRegionItemUi2> regions = new ArrayList<>();
            for (QvMediaFile file : files) {
                regions.add(QvMediaFileUtil.convertTimeShaftRegionItem(file));
            }
            Calendar at = files.isEmpty() ? null : QvMediaFileUtil.getFileBeginTime(files.get(0));
            if (at == null) {
                at = Calendar.getInstance();
                at.setTime(from);
            }
            getV().showTimeShaftView(regions, at);
            getV().requestThreeTimeData(globalPos);
        }
        // No files: the reused core is stopped so an earlier playback on it does not go on, and
        // the window offers refresh.
        if (files.isEmpty()) {
            core.stop();
            dealStopState(globalPos);
            return;
        }
        reConnectThread(globalPos, handler, core, channel);
        // Reached only when files were found.
        if (fromAlarm && getV() != null) {
            getV().timeScaleMark();
        }
    }

    /**
     * (Re)connects the window's player to its found video: from the seek point when one waits
     * (seekToStart), else from the first recording.
     */
    public void reConnectThread(int globalPos, Handler unused, QvPlayerCore core, SubChannel channel) {
        Video video = getVideoPlayer().getVideoArray().get(globalPos);
        if (channel == null || core == null) {
            dealStopState(globalPos);
            return;
        }
        // No Video means no search has run for the window, so one starts with its stored
        // parameter. The search stores a Video before it calls back here, which ends the round
        // trip.
        if (video == null) {
            searchVideoFileList(globalPos, channel, getVideoPlayer().getSearchParam(globalPos), false);
            return;
        }
        List<QvMediaFile> files = video.getQvData().getFileList();
        if (files.isEmpty()) {
            dealStopState(globalPos);
            return;
        }
        SearchParam param = video.getSearchParam();
        // Example: with a pending seek to 10:30, playback opens at 10:30; without one it opens at
        // the first file's start. The flag is cleared at once, so a seek point is used only once.
        long startAt = video.isNeedSeekToStart() && video.getSeekCalendar() != null
                ? video.getSeekCalendar().getTimeInMillis() : files.get(0).getStartTime().getTimeInMillis();
        video.setNeedSeekToStart(false);
        video.setCore(core);
        // The whole search range is passed along with the start point; a false return leaves the
        // window stopped.
        boolean ok = core.openPlayback(channel.getCid(), channel.getId(), param.getStream(),
                QvTimeUtils.string2Date(param.getStartTime()), QvTimeUtils.string2Date(param.getEndTime()), startAt);
        if (!ok) {
            dealStopState(globalPos);
            return;
        }
        channel.setStop(false);
        // The window's stored speed is applied to each new playback, so a reconnect keeps the
        // chosen speed.
        core.setSpeed(getVideoPlayer().getSpeedCtrl(globalPos).toPlayerSpeed());
        showPlaying(globalPos);
        // Only the current window changes the fragment's current core, and with it the stream
        // label, the ruler time and the menu state.
        if (getV() != null && globalPos == getPlayWindow().getCurrentPosition()) {
            fragment.setCurrentPc(core);
            getV().showStream(true, core.getStream());
            getV().updateTimeShaftCurrTime(core.getPlayCalendar());
            getV().showBottomMenuEnableState(getBottomMenuEnableState());
        }
        // Each successful open ensures a tick is pending, restarting it if it had ended with
        // nothing playing.
        startTick();
    }

    private void startTick() {
        if (!ticking) {
            ticking = true;
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public void stopPlayerCore(QvPlayerCore core, boolean unused) {
        stopPlayerCore(core);
    }

    public void stopPlayerCore(QvPlayerCore core) {
        if (core != null) {
            core.stop();
        }
    }

    /** Ends the core's recording; the saved clip is in the phone's video folder. */
    public void stopRecord(int globalPos, QvPlayerCore core) {
        // A core that is not recording is left alone; the saved message appears only when
        // stopRecording returns non-null.
        if (core != null && core.isRecording() && core.stopRecording() != null && getV() != null) {
            getV().showMessage(R.string.key_record_save_hint);
        }
    }

    public void stopAll(boolean needReplay, boolean stopAll) {
        fragment.stopAll(needReplay, stopAll);
    }

    /** "" stops the current window's recording; anything else toggles it. */
    public void recordSwitch(String path) {
        QvPlayerCore core = fragment.getCurrentPc();
        if (core == null) {
            return;
        }
        if (core.isRecording()) {
            stopRecord(getPlayWindow().getCurrentPosition(), core);
        } else if (!path.isEmpty()) {
            // The clip is written under AppVariate's video path; path itself only has to be
            // non-empty to start a recording.
            core.startRecording(new File(AppVariate.getVideoPath()));
        }
    }

    /** Writes a still of the current window into the phone's picture folder. */
    public File capture() {
        QvPlayerCore core = getVideoPlayer().getQvPc(getPlayWindow().getCurrentPosition());
        // A missing core gives null and the failure message, the same as a failed capture.
        File file = core == null ? null : core.capture(new File(AppVariate.getDownloadPicPath(core.getCid())));
        if (getV() != null) {
            getV().showMessage(file == null ? R.string.play_capture_failed : R.string.play_capture_saved);
        }
        return file;
    }

    public boolean currentPcIsPlaying() {
        // Paused counts as not playing here, unlike in getBottomMenuEnableState.
        QvPlayerCore core = fragment.getCurrentPc();
        return core != null && core.getPlayerState() == QvPlayerCore.STATE_PLAYING;
    }

    public void switchPlayMode(int mode, int globalPos) {
        getPlayWindow().setPlayMode(mode);
        if (getV() != null) {
            getV().showPlayModeSwitchView(globalPos, mode);
        }
    }

    // ---- speed ----

    public void showForwardSpeedPicker() {
        SpeedCtrl current = getVideoPlayer().getSpeedCtrl(getPlayWindow().getCurrentPosition());
        // The forward picker marks the current speed only when it is a forward one (control type
        // 1); otherwise it marks SpeedCtrl.DEFAULT_VALUE.
        getV().showForwardSpeedSelectPopView(SpeedCtrl.forwardValues(), current.getCtrlType() == 1 ? current : SpeedCtrl.DEFAULT_VALUE);
    }

    public void showRewindSpeedPicker() {
        SpeedCtrl current = getVideoPlayer().getSpeedCtrl(getPlayWindow().getCurrentPosition());
        // The rewind picker gets null as its selection unless the current speed is a rewind one
        // (type -1), so the adapters highlight no row.
        getV().showRewindSpeedSelectPopView(SpeedCtrl.rewindValues(), current.getCtrlType() == -1 ? current : null);
    }

    public void forwardSpeedCtrl(SpeedCtrl speedCtrl) {
        // A refused speed just closes the picker, with no message.
        if (setSpeed(speedCtrl)) {
            getV().showSetForwardSpeedSucceedView(speedCtrl);
        } else {
            getV().hideForwardSpeedSelectPopView();
        }
    }

    public void rewindSpeedCtrl(SpeedCtrl speedCtrl) {
        if (setSpeed(speedCtrl)) {
            getV().showSetRewindSpeedSucceedView(speedCtrl);
        } else {
            getV().hideRewindSpeedSelectPopView();
        }
    }

    /** Only a playing or paused window takes a speed; a paused one resumes. */
    private boolean setSpeed(SpeedCtrl speedCtrl) {
        int pos = getPlayWindow().getCurrentPosition();
        QvPlayerCore core = getVideoPlayer().getQvPc(pos);
        // Example: a stopped core is refused; a paused core passes because isPausing is true, and
        // is resumed before the speed is set.
        if (getV() == null || core == null || (core.getPlayerState() != QvPlayerCore.STATE_PLAYING && !core.isPausing())) {
            return false;
        }
        if (core.isPausing()) {
            core.resumePlaybackVideo();
            // Tells the fragment's pause control that playback resumed, keeping its button in step
            // with the core.
            fragment.getBottomMenuOperateListener().operatePauseOrResume(false);
        }
        core.setSpeed(speedCtrl.toPlayerSpeed());
        // Stored per window so reConnectThread applies it again after a reconnect.
        getVideoPlayer().putSpeedCtrl(pos, speedCtrl);
        showPlaying(pos);
        return true;
    }

    // ---- ruler, calendar, download ----

    /** Steps the ruler's unit: 1 hour, 30, 10, 5, 1 minute, then 1 hour again. */
    public void changeTimeRulerMode() {
        List<String> modes = Arrays.asList(TimeRulerBarUi2.MODES);
        int index = modes.indexOf(getV().getCurrentMode());
        // Steps backwards through MODES and wraps from the first entry to the last; an unknown
        // mode (index -1) also goes to the last. Example with three modes: index 2 gives 1, 1
        // gives 0, and 0 gives 2.
        String next = modes.get(index <= 0 ? modes.size() - 1 : index - 1);
        // The static field keeps the chosen unit across presenter instances.
        Constants.CURRENT_TIME_RULER = next;
        getV().changeTimeRulerMode(next);
    }

    /** Asks which days of the month have recordings, and marks them on the calendar. */
    public void searchRecordFileDays(SearchFileDaysParam param, int position) {
        List<Integer> days = getM().searchRecordDays(param.getDevUid(), param.getChannelMask(), param.getYear(), param.getMonth());
        // Marks are cached per channel key in the VideoPlayer and only ever added to, so months
        // fetched earlier stay marked.
        String key = VideoPlayer.channelKey(param.getDevUid(), param.getChannelMask());
        Map<String, Map<String, com.haibin.calendarview.Calendar>> cache = getVideoPlayer().getPlayerCoreAllTimeCalendarMap();
        Map<String, com.haibin.calendarview.Calendar> marks = cache.get(key);
        if (marks == null) {
            marks = new HashMap<>();
            cache.put(key, marks);
        }
        for (int day : days) {
            // Keyed by the calendar's toString, so a day found again replaces its own entry.
            com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar(param.getYear(), param.getMonth(), day);
            marks.put(calendar.toString(), calendar);
        }
        // Shown only when the searched channel belongs to the current window. A copy is passed, so
        // later additions to the cache do not change what the view holds.
        if (getV() != null && key.equals(getVideoPlayer().getQvPlayerChannelName(getPlayWindow().getCurrentPosition()))) {
            getV().showSchemeCalendarView(new HashMap<>(marks));
        }
    }

    /** Downloads the zone of the window's recordings into the phone's video folder. */
    public void videoDownload(int globalPos, TimeShaftRegionItemUi2 zone) {
        SubChannel channel = getVideoPlayer().getChannel(globalPos);
        if (getV() == null) {
            return;
        }
        if (channel == null || zone == null) {
            getV().showMessage(R.string.play_download_no_record);
            return;
        }
        // The clip task is handed to DownloadManager. Its callback reports no recording only when
        // it receives a null file, while the started message shows as soon as the task is added.
        DownloadManager.INSTANCE.addClipTask(channel.getCid(), channel.getId(), zone.getStartValue(), zone.getEndValue(),
                new File(AppVariate.getVideoPath()), file -> {
                    if (getV() != null && file == null) {
                        getV().showMessage(R.string.play_download_no_record);
                    }
                    // The callback is a Kotlin function type, so it has to return Unit.
                    return kotlin.Unit.INSTANCE;
                });
        getV().showMessage(R.string.play_download_started);
    }

    // ---- pictures ----

    /**
     * Shows the window's pictures from picIndex: a fresh search when fresh or when none are held.
     * single: show only that one (manual stepping); otherwise go on every PICTURE_INTERVAL_MS.
     */
    public void playbackPicture(int globalPos, SubChannel channel, SearchParam searchParam, boolean fresh, int picIndex, boolean single) {
        if (getV() == null) {
            return;
        }
        if (channel == null) {
            dealStopState(globalPos);
            return;
        }
        SearchParam param = searchParam != null ? searchParam : getVideoPlayer().getSearchParam(globalPos);
        // Any pending step for the window is cancelled first, so a restart never runs two picture
        // chains side by side.
        disposeDownloadPicRunnableList(globalPos);
        Picture picture = picturePlayer.getPictures(globalPos);
        // A held result is reused unless fresh is set, so stepping or resuming does not search
        // again; unparsable times give an empty result.
        if (fresh || picture == null) {
            Date from = QvTimeUtils.string2Date(param.getStartTime());
            Date to = QvTimeUtils.string2Date(param.getEndTime());
            List<QvMediaFile> files = from == null || to == null ? new ArrayList<>()
                    : getM().searchPictureFiles(channel.getCid(), channel.getId(), from, to);
            picture = new Picture(new QvData(files));
            picturePlayer.setPictures(globalPos, picture);
        }
        int count = picture.getQvData().getCount();
        // Nothing to show: the playback flag goes off, the window shows as stopped, and the
        // current window's ruler is cleared.
        if (count == 0) {
            picturePlayer.setPicIsPlaybacking(globalPos, false);
            dealStopState(globalPos);
            if (globalPos == getPlayWindow().getCurrentPosition()) {
                getV().showTimeShaftView(new ArrayList<>(), null);
            }
            return;
        }
        picturePlayer.setPicIsPlaybacking(globalPos, true);
        picturePlayer.setIsManualSinglePlay(globalPos, single);
        picturePlayer.setIsDraggingTimeShaft(globalPos, false);
        if (globalPos == getPlayWindow().getCurrentPosition()) {
            getV().showTimeShaftView(picture.getTimeShaftData(), null);
        }
        // picIndex is clamped to the found range: with 5 pictures, -1 becomes 0 and 9 becomes 4.
        showPicture(globalPos, channel, Math.max(0, Math.min(picIndex, count - 1)));
    }

    private void showPicture(int globalPos, SubChannel channel, int index) {
        QvMediaFile file = picturePlayer.getPictures(globalPos).getQvMediaFile(index);
        // Each picture is kept under the device's download folder by its save file name.
        String path = AppVariate.getDownloadPicPath(channel.getCid()) + file.getSaveFileName();
        File dest = new File(path);
        // A picture with a non-empty file already on the phone is not fetched again; a missing or
        // empty one is fetched into the path that is then shown.
        if (!(dest.exists() && dest.length() > 0)) {
            getM().fetchPicture(channel.getCid(), channel.getId(), file, dest);
        }
        updatePlaybackPicture(globalPos, index, path, file.getStartTime().toCalendar());
    }

    /** Shows a fetched picture, then, while playing on, schedules the next one. */
    public void updatePlaybackPicture(int globalPos, int picIndex, String picPath, Calendar time) {
        if (getV() == null) {
            return;
        }
        // Recorded so pauseOrResumePlay can show the same picture again.
        picturePlayer.setCurrShowPicIndex(globalPos, picIndex);
        fragment.showPlayWindowProgressBarView(globalPos, false);
        fragment.showPlayWindowAddBtnView(globalPos, false);
        fragment.showPlayWindowRefreshBtnView(globalPos, false);
        getV().setPlayViewLayout(globalPos);
        getV().showPlayWindowPicture(globalPos, globalPos, picPath);
        // A paused window gets the pause label and schedules no next picture.
        boolean paused = picturePlayer.getPicIsPause(globalPos);
        getPlayWindow().getLastStateDesList().remove(globalPos);
        getV().showPlayWindowStateBar(globalPos, paused ? R.string.taltalia_key_pause : R.string.taltalia_key_playing, paused ? QvPlayerCore.STATE_PAUSED : QvPlayerCore.STATE_PLAYING);
        if (globalPos == getPlayWindow().getCurrentPosition()) {
            getV().updateTimeShaftCurrTime(time);
        }
        SubChannel channel = getVideoPlayer().getChannel(globalPos);
        // Example: with 5 pictures shown from index 2, the chain steps to 3 and then 4, each
        // PICTURE_INTERVAL_MS after the last, and stops at 4. A manual single step or a pause
        // schedules nothing.
        if (!paused && !picturePlayer.getIsManualSinglePlay(globalPos) && channel != null
                && picIndex < picturePlayer.getPicCount(globalPos) - 1) {
            Runnable next = () -> {
                // Drops its own entry on running, so no later cancel targets a runnable that has
                // already run.
                pictureRunnables.remove(globalPos);
                // Leaving picture mode, or getV() becoming null, ends the chain at its next step.
                if (getV() != null && pictureMode) {
                    showPicture(globalPos, channel, picIndex + 1);
                }
            };
            pictureRunnables.put(globalPos, next);
            handler.postDelayed(next, PICTURE_INTERVAL_MS);
        }
    }

    /** Shows the window's current picture again, in its pause or play state. */
    public void pauseOrResumePlay(int globalPos) {
        SubChannel channel = getVideoPlayer().getChannel(globalPos);
        // Only cancels the pending step and redraws the current picture; updatePlaybackPicture
        // reads the pause flag and schedules the next picture unless paused.
        if (channel != null && picturePlayer.getPictures(globalPos) != null && picturePlayer.getPicCount(globalPos) > 0) {
            disposeDownloadPicRunnableList(globalPos);
            // Capped at the last picture in case the held list is shorter than the stored index.
            showPicture(globalPos, channel, Math.min(picturePlayer.getCurrShowPicIndex(globalPos), picturePlayer.getPicCount(globalPos) - 1));
        }
    }

    public void disposeDownloadPicRunnableList(int globalPos) {
        Runnable runnable = pictureRunnables.get(globalPos);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            pictureRunnables.remove(globalPos);
        }
    }

    public void disposeAllDownloadPicRunnables() {
        // Called from onDestroy, which has to cancel every window's chain at once.
        for (int i = 0; i < pictureRunnables.size(); i++) {
            handler.removeCallbacks(pictureRunnables.valueAt(i));
        }
        pictureRunnables.clear();
    }

    // ---- events ----

    /** The device's share was revoked: its windows are emptied. */
    public void shareCancel(String uid) {
        // Iterates over a copy of the keys because deleteWindow removes entries from the channel
        // map during the loop.
        for (Integer pos : new ArrayList<>(getVideoPlayer().getChannelMap().keySet())) {
            SubChannel channel = getVideoPlayer().getChannel(pos);
            if (channel != null && channel.getCid().equals(uid)) {
                deleteWindow(pos);
            }
        }
    }

    /** The device's details changed: its channels take the new names and settings. */
    public void updateDeviceInfo(MessageDeviceChangeEvent event) {
        for (Map.Entry<Integer, SubChannel> entry : getVideoPlayer().getChannelMap().entrySet()) {
            SubChannel channel = entry.getValue();
            if (!channel.getCid().equals(event.getUid())) {
                continue;
            }
            SubChannel fresh = DeviceManager.getSubChannel(channel.getCid(), channel.getId());
            if (fresh != null) {
                // Updates the existing SubChannel in place, so the window keeps the same channel
                // object.
                channel.refreshServerParamInfo(fresh);
            }
            QvPlayerCore core = getVideoPlayer().getQvPc(entry.getKey());
            // Playing or paused windows are redrawn through showPlaying.
            if (core != null && (core.getPlayerState() == QvPlayerCore.STATE_PLAYING || core.isPausing())) {
                showPlaying(entry.getKey());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the tick and all picture runnables before the base teardown, so no posted
        // callback runs after the screen is gone.
        handler.removeCallbacks(tick);
        ticking = false;
        disposeAllDownloadPicRunnables();
        super.onDestroy();
    }
}
