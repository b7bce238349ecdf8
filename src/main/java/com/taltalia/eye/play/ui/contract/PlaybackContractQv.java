/*
 * Declares the two sides the remote playback presenter works between. The presenter drives View to
 * draw the time ruler, per-window play states and pictures, speed pickers, menu enable states,
 * zoom and messages. Model answers searches and fetches for a device given by uid and channel
 * number. The presenter turns Model results into View calls; for example, a recording search
 * becomes the ruler regions passed to showTimeShaftView.
 */
package com.taltalia.eye.play.ui.contract;

import android.view.View;
import android.widget.ImageView;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.play.entity.PlaybackMenuEnable;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.listener.CallBackListener1;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItemUi2;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The remote playback screen: what its presenter shows and what its model asks the devices. */
public interface PlaybackContractQv {

    interface View extends IView {
        /**
         * The presenter passes an empty list with a null time to clear the ruler, and for pictures
         * passes their ruler data with a null time.
         */
        void showTimeShaftView(List<TimeShaftRegionItemUi2> data, Calendar currTime);

        void showTimeShaftView(List<TimeShaftRegionItemUi2> data, Calendar currTime, int mode);

        void showTimeShaftView(List<TimeShaftRegionItemUi2> data, Calendar currTime, boolean isDefault);

        /**
         * Called with the current window's play time on each one-second tick, and with a picture's
         * start time after it is shown.
         */
        void updateTimeShaftCurrTime(Calendar currentTime);

        void updateTimeShaftCurrTime(String currentTime);

        void changeTimeRulerMode(String mode);

        /**
         * The presenter looks this value up in TimeRulerBarUi2.MODES to pick the next mode, then
         * passes that mode to changeTimeRulerMode.
         */
        String getCurrentMode();

        void changeWindowNum(int num);

        void playWithNoWindowChange(int globalPos);

        void selectSingleChannel(int gPos);

        void jumpToSelectChannelView(ChoiceMode choiceMode);

        void jumpToSelectSearchParamView();

        void clearTimeLineMarker();

        /**
         * Called right after a search for the current window has put its regions on the ruler.
         */
        void requestThreeTimeData(int pos);

        void timeLineMarker(int year, int month, int position);

        void showSchemeCalendarView(Map<String, com.haibin.calendarview.Calendar> scheme);

        void showSearchParamView(SearchParam searchParam);

        /**
         * Called after an alarm-driven search has found files and playback was started.
         */
        void timeScaleMark();

        void timeValueChangeEnd(Calendar bjTime);

        ImageView createPlayWindowIvPlayView(boolean enableZoom);

        ImageView setPlayViewLayout(int globalPos);

        /**
         * The presenter passes the window position as both index and position, and the local path
         * of a fetched picture as url.
         */
        void showPlayWindowPicture(int index, int position, String url);

        void showPlayWindowProgressBar(int index);

        /**
         * The presenter passes -1 as textRes for idle and stopped states; state is a QvPlayerCore
         * state constant.
         */
        void showPlayWindowStateBar(int index, int textRes, int state);

        void hideForwardSpeedSelectPopView();

        void hideRewindSpeedSelectPopView();

        void showForwardSpeedSelectPopView(SpeedCtrl[] speedCtrlArr, SpeedCtrl selectedCtrl);

        /**
         * The presenter passes null as the selected value when the current speed is not a rewind
         * speed.
         */
        void showRewindSpeedSelectPopView(SpeedCtrl[] speedCtrlArr, SpeedCtrl selectedCtrl);

        void showSetForwardSpeedSucceedView(SpeedCtrl selectedSpeedCtrl);

        void showSetRewindSpeedSucceedView(SpeedCtrl selectedSpeedCtrl);

        void showSpeedCtrlSwitchView(SpeedCtrl speedCtrl);

        void showBottomMenuEnableState(PlaybackMenuEnable playbackMenuEnable);

        void showAllStopIconView(boolean b);

        void showAllStopSwitchView(boolean b);

        void showIsPlayBacking(boolean isPlaybacking);

        void showPlaySwitchView(boolean isPlaying);

        void showPlayModeSwitchView(int index, int mode);

        void showStream(boolean show, int stream);

        void showPicDialog(String msg, CallBackListener1<android.view.View> listener);

        void showZoomSizeView(String size, boolean isShow);

        void showZoomSwitchView(int globalPos, boolean isEnable);

        void resetZoomInfo();

        void setAlpha(android.view.View view, boolean isFullScreen, boolean isBackColor);

        void showMessage(int resId);
    }

    /**
     * Each call takes the device uid and channel number from a window's SubChannel, through getCid
     * and getId.
     */
    interface Model extends IModel {
        /** The channel's recordings in [from, to); recordType 255 means every type. */
        List<QvMediaFile> searchRecordFiles(String uid, int channelNo, Date from, Date to, int recordType);

        /** The channel's pictures in [from, to). */
        List<QvMediaFile> searchPictureFiles(String uid, int channelNo, Date from, Date to);

        /** Days (1..31) of the month (1-based) with recordings. */
        List<Integer> searchRecordDays(String uid, int channelNo, int year, int month);

        /** Fetches a picture from the device into dest. */
        boolean fetchPicture(String uid, int channelNo, QvMediaFile picture, File dest);
    }
}
