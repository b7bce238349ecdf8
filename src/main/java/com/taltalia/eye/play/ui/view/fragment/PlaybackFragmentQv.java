package com.taltalia.eye.play.ui.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.haibin.calendarview.CalendarView;
import com.taltalia.common.base.App;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.ktx.download.DownloadManager;
import com.taltalia.core.ktx.download.ui.list.FileDownloadListActivity;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.common.PlayVariate;
import com.taltalia.eye.play.databinding.PlayPlaybackFragmentPlaybackQvBinding;
import com.taltalia.eye.play.entity.PicturePlayer;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.PlaybackMenuEnable;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.play.listener.impl.SimpleOperationListener;
import com.taltalia.eye.play.publico.widget.playwindow.DragDropGrid;
import com.taltalia.eye.play.publico.widget.playwindow.OnItemClickListener;
import com.taltalia.eye.play.ui.adapter.PlayAdapter;
import com.taltalia.eye.play.ui.adapter.SpeedAdapter;
import com.taltalia.eye.play.ui.adapter.SpeedTimesAdapter;
import com.taltalia.eye.play.ui.contract.PlaybackContractQv;
import com.taltalia.eye.play.ui.model.PlaybackModelQv;
import com.taltalia.eye.play.ui.presenter.PlaybackPresenterQv;
import com.taltalia.eye.play.ui.view.LandscapeSelectDeviceChannelActivity;
import com.taltalia.eye.play.ui.view.SelectDeviceChannelActivity;
import com.taltalia.eye.play.ui.view.SelectPlaybackSearchParamActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceAbility;
import com.taltalia.eye.publico.entity.MessageInfo;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.event.DeviceShareCancelEvent;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.event.MessageScreenChangeEvent;
import com.taltalia.eye.publico.listener.CallBackListener1;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.BarUtils;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.eye.publico.widget.NumberView;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.publico.widget.photoview.IViewHandler;
import com.taltalia.eye.publico.widget.photoview.PhotoViewAttacher;
import com.taltalia.eye.publico.widget.timeRuler.BaseScaleBarUi2;
import com.taltalia.eye.publico.widget.timeRuler.OnModeChangeListener;
import com.taltalia.eye.publico.widget.timeRuler.TimeRulerBarUi2;
import com.taltalia.eye.publico.widget.timepicker.MyTimePickerPopupWindow;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItemUi2;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.entity.Picture;
import com.taltalia.eye.sdk.qv.entity.Video;
import com.taltalia.eye.sdk.qv.util.QvMediaFileUtil;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvImageUtils;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("UseSparseArrays")
@Route(path = "/play/remotePlayBack")
public class PlaybackFragmentQv extends PlayWindowBaseFragmentQv<PlayPlaybackFragmentPlaybackQvBinding, PlaybackPresenterQv> implements PlaybackContractQv.View, View.OnClickListener, PlayWindow.OnWindowNumChangeListener, OnPagedGridLayoutLoadListener, IViewHandler, BaseScaleBarUi2.OnCursorListener, OnModeChangeListener {

    /**
     * Request code for the search-parameter sheet; onActivityResult also accepts 100, which
     * jumpToSelectChannelView uses for the channel picker.
     */
    private final static int REQUEST_CODE_SELECT_SEARCH_PARAM = 101;

    public static boolean specialPlayWindowState;
    /**
     * Null until initView calls setDownloadMode(false); onBackPressed and showTimeScaleInfo unbox
     * it, so they must not run before that call.
     */
    private Boolean isDownloadMode;//true download,false play back
    protected ViewGroup bottomLayout;
    private Button scaleAdjustBtn;
    /**
     * Child fragment holding the bottom controls, added with commitNow in initView(Bundle); many
     * handlers here write its cId or switch its mode and rely on that commit having run.
     */
    public PlaybackBottomMenuPanel bottomMenu;
    private BaseBottomPopupWindow pwForwardSpeed;//快进选择速度弹出
    private BaseBottomPopupWindow pwRewindSpeed;//快退选择速度弹出
    /**
     * Last speed list and selection passed to either speed popup, kept so onConfigurationChanged
     * can rebuild an open popup after rotation.
     */
    private SpeedCtrl[] speedCtrlArr;
    private SpeedCtrl selectedCtrl;
    private MyTimePickerPopupWindow downloadSelectDialog;
    private TimeRulerBarUi2 timeScaleShaft;
    /**
     * Month query built fresh by each timeLineMarker call.
     */
    private SearchFileDaysParam mSearchParam;
    private NumberView nvDownload;
    /**
     * Selected position captured just before itemClick moves the selection, so itemClick can tell
     * whether the tap went to a different window.
     */
    private int lastPosition;
    private GestureDetector gestureScanner;
    /**
     * Preview image views by window position, filled by refreshRlList.
     */
    public HashMap<Integer, ImageView> imgViewList = new HashMap<Integer, ImageView>();
    /**
     * Per-window start and end times kept for picture playback; initPlaybackPicParam nulls an
     * entry, and the selection result and calendar handlers refill them from the chosen search
     * parameters.
     */
    public HashMap<Integer, String> searchStartTimeList = new HashMap<Integer, String>();
    public HashMap<Integer, String> searchEndTimeList = new HashMap<Integer, String>();
    /**
     * Start time of each picture in the current window's list by file index, rebuilt on each ruler
     * drop in picture mode to find the picture to play from.
     */
    public HashMap<Integer, Calendar> calendarList = new HashMap<>();
    /**
     * Marks windows whose label showPlayWindowStateBar cleared because they had no channel or a
     * negative text id; emptied when a new device set is chosen.
     */
    protected SparseBooleanArray stateArray = new SparseBooleanArray();

    /**
     * Interval subscription started by timeScaleMark; scribeStop disposes it, and timeScaleMark
     * only starts another when this is null or disposed.
     */
    private Disposable subscribe;

    /**
     * Set when leaving for a selection screen so the next onPause keeps the ruler's picture flag
     * and only resets this field.
     */
    private boolean isSelectingDev = false;//用来监听所选设备是否改变

    long start;
    long end;

    /**
     * Stored by onCompleteLoadPagedGrid; message 837 sets it back to false after starting
     * playback.
     */
    private boolean isPlay = false;

    /**
     * Record type sent with each search built here; the alarm paths put 255 back, and a selection
     * result without a type also yields 255.
     */
    private int recordType = 255;
    /**
     * Layout container that receives the bottom menu fragment; initView also keeps its view as
     * bottomLayout.
     */
    private int contentId = R.id.menu_layout_container;

    private String mDeviceType;
    private String mCId;
    private boolean isIpcOrIotState1 = false;
    private boolean isRefreshScreen = false;
    /**
     * Ruler mode last reported through onChangeMode and returned by getCurrentMode; starts as the
     * one-hour mode.
     */
    private String mChangeMode = "unit 1 hour";
    /**
     * Picture index chosen by a ruler drop; the delayed runnables in onStopTrackingTouch read it
     * when they run, one second later, not when they are posted.
     */
    private int indexAfterChangeValue;
    /**
     * True while a selection or download-list screen opened from here is on top; onStop and
     * onResume skip teardown and reloading for that trip, and both set it back to false.
     */
    private boolean isJumpSelectChannel = false;

    /**
     * Main-thread handler that sequences stop and start: 291 finishes a stopAll, 564 polls until
     * the grid has loaded, 837 starts playback. onPause removes every pending message and
     * callback.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 291: {
                    // Flags put in the message by stopAll. Without replay the cores are stopped
                    // again and the channel map and window layouts are emptied.
                    boolean needreplay = msg.getData().getBoolean("needReplay");
                    boolean stopAll = msg.getData().getBoolean("stopAll");
                    if (!needreplay) {
                        stopAllPc();
                        getVideoPlayer().getChannelMap().clear();
                        getPlayWindow().clearAllLayout();
                    }
                    LogUtil.i("mHandler StopAllCompleted");
                    if (stopAll) {
                        if (isAdded()) {
                            // With the four-window default configured the grid goes back to four
                            // windows, otherwise it is rebuilt at its current count; windows 0 to
                            // 3 are then drawn as stopped.
                            int windowNum = AppConfig.IS_PLAYBACK_DEFAULT_FOUR_WINDOW ? 4 : getPlayWindow().getWindowNum();
                            getPlayWindow().setWindowNum(windowNum, getPlayWindow().getLastGlobalPos(), true, false, -1);
                            for (int i = 0; i < 4; i++) {
                                getP().updatePlayWindowByState(i, QvPlayerCore.STATE_STOPPED);
                            }
                        }
                    }
                    // Drops any grid-load poll still queued, so a finished stop is not followed by
                    // the automatic start that 564 would lead to.
                    mHandler.removeMessages(564);
                }
                break;
                case 564: {
                    // keep polling (every 50 ms) until the paged grid has finished loading
                    if (getPlayWindow().isCompleted) {
                        // Resetting isCompleted means the next grid load has to report completion
                        // again before another start is sent.
                        mHandler.sendEmptyMessage(837);
                        getPlayWindow().isCompleted = false;
                    } else
                        mHandler.sendEmptyMessageDelayed(564, 50);
                }
                break;
                case 837:
                    // With the preview-jump flag set nothing is started here and isPlay keeps its
                    // value.
                    if (AppVariate.isPreviewJumpPlayback) {
                        return;
                    }
                    // Picture mode has no cores to start; pictures are loaded through
                    // playbackPicture calls instead.
                    if (!getP().isPictureMode()) {
                        startPlay();
                    }
                    isPlay = false;

                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Switches between the recording and photo tabs. Each branch returns at once if the mode
     * already matches, stops the other mode's playback and clears its per-window state, switches
     * the bottom menu and leaves download mode. refreshTopNavigationBar detaches this listener
     * while it checks a button so that no switch is triggered.
     */
    public RadioGroup.OnCheckedChangeListener navigationChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            if (checkedId == R.id.playback_rb_record) {
                if (!getP().isPictureMode())
                    return;
                showZoomSizeView("", false);
                getPlayWindow().setZoomPosition(-1);
                timeScaleShaft.isPicMode = false;
                // Stop runs before the cores and channel map are cleared, so the picture state it
                // resets in picture mode is gone before video mode starts.
                stopAll(false, true);
                getVideoPlayer().getQvPcMap().clear();

                removeAllSvPlayView();
                getVideoPlayer().getChannelMap().clear();
                getP().setIsPictureMode(false);
                bottomMenu.switchToVideoMode();
                setDownloadMode(false);//刷新文件下载的UI
                downloadModeChange(false);

                if (mZoomAttacher != null) {
                    mZoomAttacher.cleanup();
                    mZoomAttacher = null;
                }
                showOrHideAllSvPlayView(true);
            } else if (checkedId == R.id.playback_rb_photo) {
                if (getP().isPictureMode())
                    return;
                showZoomSizeView("", false);
                // Cached calendar marks come from video searches, so they and the calendar's
                // visible marks are dropped before entering photo mode.
                getVideoPlayer().getPlayerCoreAllTimeCalendarMap().clear();
                clearTimeLineMarker();
                getPlayWindow().setZoomPosition(-1);
                timeScaleShaft.isPicMode = true;

                stopAll(false, true);
                getP().setIsPictureMode(true);
                // Runs after the 291 message that stopAll queued, so the stopped state it draws is
                // overwritten with idle 300 ms later.
                mHandler.postDelayed(() -> {
                    for (int i = 0; i < 4; i++) {
                        getP().updatePlayWindowByState(i, QvPlayerCore.STATE_IDLE);
                    }
                }, 300);

                bottomMenu.switchToPictureMode();

                setDownloadMode(false);//刷新文件下载的UI
                downloadModeChange(false);

                // Picture zoom is attached only in single-window view; in the grid any earlier
                // attacher is cleaned up and dropped.
                if (getPlayWindow().getWindowNum() == 1) {
                    ImageView ivPlayView = getPlayWindow().getIvPlayView(getPlayWindow().getCurrentPosition());
                    if (ivPlayView != null) {
                        mZoomAttacher = new PhotoViewAttacher(ivPlayView);
                        mZoomAttacher.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
                            @Override
                            public void onScaleChanged(float scale) {
                                // The scale is rounded to one decimal before the check: 1.26
                                // becomes 1.3 and shows "1.3X", while 1.04 rounds to 1.0 and hides
                                // the label.
                                if (scale > 0 && (Math.round(scale * 10) / 10f) > 1.0f) {
                                    showZoomSizeView(Math.round(scale * 10) / (float) 10 + "X", true);
                                } else {
                                    showZoomSizeView("", false);
                                }
                            }
                        });
                        mZoomAttacher.setPlaybackFragmentQv(PlaybackFragmentQv.this);
                    }
                } else {
                    if (mZoomAttacher != null) {
                        mZoomAttacher.cleanup();
                        mZoomAttacher = null;
                    }
                }
                showOrHideAllSvPlayView(false);
            }

            // Both tabs end by showing the current window's search date on the calendar.
            showSearchParamView(getVideoPlayer().getSearchParam(getPlayWindow().getCurrentPosition()));
        }
    };


    @Deprecated
    private boolean isChangeWindow = false;
    /**
     * Strings from the last selection result or alarm; searchStartTime and searchEndTime also feed
     * rePlay's re-search and timeScaleMark's ruler jump.
     */
    String mSearchDate = "";
    String searchStartTime = "";
    String searchEndTime = "";
    /**
     * Set by onActivityResult so the following onResume resumes the windows instead of reading
     * arguments; onResume clears it.
     */
    private boolean mIsActivityResult = false;

    /**
     * Builds the rewind-speed popup content; choosing a speed hands it to the presenter and closes
     * the popup.
     */
    private View createBackSpeedListView(SpeedCtrl[] speedCtrlArr, SpeedCtrl selectedCtrl) {
        View view = getLayoutInflater().inflate(R.layout.play_popwindow_speed, null);
        View btnCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView titleView = view.findViewById(R.id.tv_title);
        ListView lvData = view.findViewById(R.id.lv_data);
        titleView.setText(R.string.playback_select_rewind_speed);
        btnCancel.setOnClickListener(v -> {
            if (pwRewindSpeed != null && pwRewindSpeed.isShowing())
                pwRewindSpeed.dismiss();
        });

        SpeedAdapter adapter = new SpeedAdapter(speedCtrlArr, selectedCtrl, getLayoutInflater(), getResources(), chosenCtrl -> {
            getP().rewindSpeedCtrl(chosenCtrl);
            hideRewindSpeedSelectPopView();
        });
        lvData.setAdapter(adapter);
        return view;
    }

    /**
     * Makes sure windows that should play have a player core. In multiple-choice mode windows 0 to
     * 3 that already have a core are paused or resumed for the current page, and windows with a
     * channel but no core get a new one. In single-choice mode only the selected window gets a
     * core, if it lacks one. The change-window flag is held while the map changes.
     */
    private void preparePcList(int position, boolean startPlay) {
        getPlayWindow().setChangeWindow(true);
        int windowNum = getPlayWindow().getWindowNum();
        if (getP().getDevChoiceMode() == ChoiceMode.MULTIPLE) {
            // Core positions are copied into a sorted array for the slot lookups below.
            Integer[] keys = new Integer[getVideoPlayer().getQvPcMap().keySet().size()];
            getVideoPlayer().getQvPcMap().keySet().toArray(keys);
            Arrays.sort(keys);
            int pcp;
            for (int i = 0; i < 4; i++) {
                if (!Utils.isContains(keys, i)) {
                    pcp = -1;
                } else {
                    pcp = i;
                }

                if (pcp >= 0) {
                    pauseOrResumePlayersInBothSides(pcp, getVideoPlayer().getQvPcMap(), getPlayWindow().getCurrentPage(), windowNum);
                } else if (getVideoPlayer().getChannelMap().get(i) != null && getVideoPlayer().getChannelMap().get(i) instanceof SubChannel)
                    getVideoPlayer().getQvPcMap().put(i, new QvPlayerCore());
            }
        } else if (getP().getDevChoiceMode() == ChoiceMode.SINGLE) {
            // Grid position is index plus page times window count: index 2 on page 0 of a
            // four-window grid gives 2. In single-window view the last global position is used
            // instead.
            int pos = windowNum == 1 ? getPlayWindow().getLastGlobalPos() : (getPlayWindow().getCurrentIndex() + (getPlayWindow().getCurrentPage() * windowNum));
            if (getVideoPlayer().getChannelMap().get(pos) != null && getVideoPlayer().getQvPcMap().get(pos) == null)
                getVideoPlayer().getQvPcMap().put(pos, new QvPlayerCore());
        }
        LogUtil.i("playcore.size=" + getVideoPlayer().getQvPcMap().size());
        getPlayWindow().setChangeWindow(false);
    }

    /**
     * Starts one window, then marks the choice mode multiple as startPlay() does.
     */
    private void startPlay(int position) {
        startPlaySingle(false, false, position);
        getP().setDevChoiceMode(ChoiceMode.MULTIPLE);
    }

    /**
     * EventBus handler on the main thread that passes a canceled share's uid to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceShareCancelEvent(DeviceShareCancelEvent event) {
        LogUtil.i("onDeviceShareCancelEvent: " + event.getUid());
        getP().shareCancel(event.getUid());
    }

    /**
     * Sets up the back button, the initial window count and the bottom menu. Back returns to
     * preview, the previous screen, the alarm list or the device list, depending on how playback
     * was entered. commitNow adds the bottom menu synchronously, so bottomMenu has its view before
     * calls such as setFullScreen or onResume use it.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mTitlebar.bringToFront();
        setTitlebarLeftBtn(R.drawable.publico_selector_btn_back, view -> {
            if (AppVariate.isPreviewJumpPlayback) {
                playbackJumpPreviewSwitch();
            } else if (AppVariate.isAlarmSearchListToPlayback) {
                onBackPressed();
            } else if (AppVariate.isAlarmToPlayBack) {
                mainService.switchFunction(AppVariate.fragmentTagAlarmList);
                AppVariate.isAlarmToPlayBack = false;
            } else {
                mainService.switchFunction(AppVariate.fragmentTagDeviceList);
            }
        });
        AppVariate.isInPreviewOrPlaybackModule = true;
        // Picture state from an earlier visit is cleared before the grid is built.
        getPicturePlayer().clearAllParamValue();
        initView();
        // Starts in four windows when that default is configured, otherwise one.
        int windowNum = AppConfig.IS_PLAYBACK_DEFAULT_FOUR_WINDOW ? 4 : 1;
        getPlayWindow().setWindowNum(windowNum, 0, false, true, -1);
        bottomMenu = new PlaybackBottomMenuPanel();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(contentId, bottomMenu);
        fragmentTransaction.commitNow();
    }

    @Override
    public void showTimeShaftView(List<TimeShaftRegionItemUi2> data, Calendar currTime) {
        timeScaleShaft.setTimeShaftDataAndCurrentTime(data, currTime);
    }

    @Override
    public void updateTimeShaftCurrTime(Calendar currentTime) {
        timeScaleShaft.setCalendar(currentTime);
    }

    @Override
    public PlaybackPresenterQv createPresenter() {
        return new PlaybackPresenterQv(new PlaybackModelQv(), this, this);
    }

    @Override
    protected PlayPlaybackFragmentPlaybackQvBinding getViewBinding(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return PlayPlaybackFragmentPlaybackQvBinding.inflate(inflater, container, false);
    }


    /**
     * Same as the two-argument form but also passes the ruler mode.
     */
    @Override
    public void showTimeShaftView(List<TimeShaftRegionItemUi2> data, Calendar currTime, int mode) {
        timeScaleShaft.setTimeShaftDataAndCurrentTime(data, currTime, mode);
    }

    /**
     * Converts the presenter's time string into a Calendar for the ruler cursor.
     */
    @Override
    public void updateTimeShaftCurrTime(String currentTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(QvTimeUtils.string2Date(currentTime));
        timeScaleShaft.setCalendar(calendar);
    }

    /**
     * Starts each window that has a player core, then switches to multiple-choice mode.
     */
    private void startPlay() {
        for (Integer integer : getVideoPlayer().getQvPcMap().keySet()) startPlaySingle(false, false, integer);
        getP().setDevChoiceMode(ChoiceMode.MULTIPLE);
    }

    /**
     * Orientation changes from the bus go through setFullScreen; isRefreshScreen forces one grid
     * redraw after the next layout pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenChangeEvent(MessageScreenChangeEvent event) {
        isRefreshScreen = true;
        setFullScreen(!event.isPortrait);
    }

    /**
     * With isDefault, data already on the ruler is kept, so only an empty ruler is filled; the
     * time argument is only logged.
     */
    @Override
    public void showTimeShaftView(List<TimeShaftRegionItemUi2> data, Calendar currTime, boolean isDefault) {
        if (isDefault && timeScaleShaft.getTimeShaftData() != null)
            return;
        LogUtil.e("devlog","========3297====="+"data=="+(data == null ? 0 : data.size())+"==="+(currTime == null ? null : currTime.getTime()));
        timeScaleShaft.setTimeShaftData(data);
        ScreenUtils.isPortrait(mContext);
    }

    /**
     * Builds a speed list in the shared list layout with the caller's item click listener.
     */
    private View createBackSpeedListView(SpeedCtrl[] speedCtrlArr, SpeedCtrl selectedCtrl, AdapterView.OnItemClickListener listener) {
        View dialogView = View.inflate(getActivity(), R.layout.play_publico_include_list, null);
        ListView lvDownloadSpeed = dialogView.findViewById(R.id.publico_lv_list);
        SpeedTimesAdapter speedAdapter = new SpeedTimesAdapter(getActivity(), speedCtrlArr, selectedCtrl);
        lvDownloadSpeed.setAdapter(speedAdapter);
        lvDownloadSpeed.setOnItemClickListener(listener);
        return dialogView;
    }

    /**
     * Wires the scale button, time ruler, download badge and play grid. The scale panel is found
     * first because changePlaybackTimeRulerMode writes its label, and nvDownload must exist before
     * setDownloadMode touches it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        initScalePanel();
        bottomLayout = rootView.findViewById(contentId);
        timeScaleShaft = rootView.findViewById(R.id.scalePanel);
        timeScaleShaft.setOnCursorListener(this);
        // The cursor starts at the current time until search data arrives.
        timeScaleShaft.setCursorValue(System.currentTimeMillis());
        timeScaleShaft.setOnModeChangeListener(this);
        timeScaleShaft.setTickDirection(true);

        nvDownload = new NumberView(mContext);
        int padding = com.wuhenzhizao.titlebar.utils.ScreenUtils.dp2PxInt(mContext, 12);
        nvDownload.setPadding(padding, 0, padding, 0);
        mTitlebar.setRightView(nvDownload);
        setDownloadMode(false);
        changePlaybackTimeRulerMode(Constants.CURRENT_TIME_RULER);

        // ClickFilter drops repeated clicks on the same id. In download mode the badge opens the
        // download list, sharing the core map through AppVariate; otherwise it enters download
        // mode.
        nvDownload.setOnClickListener(v -> {
            if (ClickFilter.filter(v.getId()))
                return;

            // 若当前处于下载界面
            if (isDownloadMode) {// 点击右侧列表转换至文件列表
                AppVariate.setQvPlayerCoreMap(getVideoPlayer().getQvPcMap());
                // Marks the trip so onStop keeps playback running while the download list is
                // shown.
                isJumpSelectChannel = true;
                startActivity(FileDownloadListActivity.class);
            } else {
                setDownloadMode(true);
                downloadModeChange(true);
            }
        });


        //产生适配器
        mPlayAdapter = new PlayAdapter(getActivity(), this,
                getPlayWindow(), getVideoPlayer(), this, true, 1);
        //给gridview设置适配器
        mPagedGrid.setAdapter(mPlayAdapter);
        gestureScanner = new GestureDetector(getActivity(), new PlayWindowGestureListener());
        mPagedGrid.setGestureScanner(gestureScanner);
        mPagedGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, int page, int index, int pos) {
                // In a grid, tapping the selected window toggles the overlay and tapping another
                // shows it; single-window view leaves the overlay alone.
                if (pos == getPlayWindow().getCurrentPosition() && getPlayWindow().getWindowNum() > 1) {
                    mPagedGrid.getHideOrShowListener().showOrHide();
                } else if (getPlayWindow().getWindowNum() > 1) {
                    mPagedGrid.getHideOrShowListener().showOrHide(true);
                }


                // The bottom menu follows the tapped window's device id when the window has a
                // channel.
                if (getVideoPlayer().getChannel(pos) != null)
                    bottomMenu.cId = getVideoPlayer().getChannel(pos).getCid();
                lastPosition = getPlayWindow().getCurrentPosition();
                itemClick(page, index, pos);
            }
        });
        mPagedGrid.setOnGestureDetectorListener(new DragDropGrid.OnGestureDetectorListener() {

            @Override
            public void up() {
            }

            // Windows are reordered by drag only in video mode.
            @Override
            public void onSwapPosition(int position, int target) {
                if (!getP().isPictureMode())
                    swapWindow(position, target);
            }

            // Drag start and end bracket the change-window flag, as preparePcList does.
            @Override
            public void onDraggedStart() {
                getPlayWindow().setChangeWindow(true);
            }

            @Override
            public void onDraggedEnd() {
                getPlayWindow().setChangeWindow(false);
            }

            @Override
            public void onDeleted(int pos) {
                deleteWindow(pos);
            }
        });
        // Returning true consumes the touches this listener receives, so the grid's own
        // onTouchEvent does not run for them.
        mPagedGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Single-window form used by playWithNoWindowChange: clears the channel's stop flag and gives
     * the window a core if it has none.
     */
    private void preparePcList(int position) {
        getPlayWindow().setChangeWindow(true);
        getPlayWindow().getWindowNum();
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(position);
        if (subChannel != null) {
            subChannel.setStop(false);
            if (getVideoPlayer().getQvPc(position) == null)
                getVideoPlayer().setQvPc(position, new QvPlayerCore());
        }
        getPlayWindow().setChangeWindow(false);
    }

    /**
     * Drops the cached calendar marks of the core at globalPos when a newly selected channel
     * belongs to another device. The scan stops at the first channel whose device id differs from
     * the core's and removes the entry keyed "cid,channelNo"; with no core there nothing is
     * removed. Example: a core on device A channel 2 and a selection on device B remove key "A,2".
     */
    private void clearLastTimePoint(List<SubChannel> subs, int globalPos) {
        if (subs.size() > 0) {
            for (int i = 0; i < subs.size(); i++) {
                SubChannel subChannel = subs.get(i);
                if (subChannel != null && getVideoPlayer().getQvPcMap().get(globalPos) != null &&
                        !TextUtils.equals(getVideoPlayer().getQvPcMap().get(globalPos).getCid(), subChannel.getCid())) {
                    QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPcMap().get(globalPos);
                    if (qvPlayerCore != null) {
                        String key = qvPlayerCore.getCid() + "," + qvPlayerCore.getChannelNo();
                        getVideoPlayer().getPlayerCoreAllTimeCalendarMap().remove(key);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Forward-speed counterpart of the rewind popup builder; choosing a speed hands it to the
     * presenter and closes the popup.
     */
    private View createForwardSpeedListView(SpeedCtrl[] speedCtrlArr, SpeedCtrl selectedCtrl) {
        View view = getLayoutInflater().inflate(R.layout.play_popwindow_speed, null);
        View btnCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView titleView = view.findViewById(R.id.tv_title);
        ListView lvData = view.findViewById(R.id.lv_data);
        titleView.setText(R.string.playback_select_forward_speed);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwForwardSpeed != null && pwForwardSpeed.isShowing())
                    pwForwardSpeed.dismiss();
            }
        });

        SpeedAdapter adapter = new SpeedAdapter(speedCtrlArr, selectedCtrl, getLayoutInflater(), getResources(), new SpeedAdapter.OnSpeedItemClickListener() {
            @Override
            public void onClick(SpeedCtrl selectedCtrl) {
                getP().forwardSpeedCtrl(selectedCtrl);
                hideForwardSpeedSelectPopView();
            }
        });
        lvData.setAdapter(adapter);
        return view;
    }

    /**
     * Builds a search window around the alarm time in the fragment arguments, or returns null when
     * there is none. The start is 60 seconds before the alarm, 10 seconds for two specific
     * application IDs; the end is the alarm plus endMillis, or plus a day when endMillis is 0.
     * Example: an alarm at 12:00:00 with no endMillis gives 11:59:00 to 12:00:00 the next day. The
     * arguments must be set, and searchStartTime, searchEndTime and recordType are overwritten as
     * well.
     */
    private SearchParam createSearchParam() {
        Bundle bundle = getArguments();
        String alarmTime = bundle.getString("alarmTime");
        long endMillis = bundle.getLong("endMillis", 0);
        long startMillis;

        if (TextUtils.isEmpty(alarmTime))
            return null;

        long alarmMillis = QvTimeUtils.string2Milliseconds(alarmTime);

        String appId = App.Companion.getInstances().getApplicationId();
        switch (appId) {
            case "com.fedvr.eyepro":
            case "com.invid.eyepro":
                startMillis = alarmMillis - 10 * 1000;
                break;
            default:
                startMillis = alarmMillis - 60 * 1000;
                break;
        }

        searchStartTime = QvTimeUtils.milliseconds2String(startMillis);
        // the end time is counted from the alarm time itself
        if (endMillis == 0) {
            searchEndTime = QvTimeUtils.milliseconds2String(alarmMillis + 24 * 60 * 60 * 1000);
        } else {
            searchEndTime = QvTimeUtils.milliseconds2String(alarmMillis + endMillis);
        }
        recordType = 255;
        return new SearchParam(recordType, searchStartTime, searchEndTime);
    }

    private void deleteWindow(int position) {
        getP().deleteWindow(position);
    }

    /**
     * Entering download mode saves the ruler's mode and forces the one-minute scale for picking a
     * range; leaving restores the saved mode only when it differs from the current one.
     */
    private void downloadModeChange(boolean isDownload) {
        if (isDownload) {
            timeScaleShaft.saveLaseMode();
            timeScaleShaft.set1MinModel();
        } else {
            String laseMode = timeScaleShaft.getLaseMode();
            if (!Objects.equals(laseMode, timeScaleShaft.getCurrentMode())) {
                refreshScaleMode(laseMode);
            }
        }
    }

    /**
     * Shows picture picIndex of a window from the local download folder when that file exists and
     * is non-empty; otherwise shows the progress bar on the current window and asks the presenter
     * to fetch it with the window's stored search parameter.
     */
    private void getPicture(SubChannel channel, int globalPos, int picIndex, boolean isManualSinglePlay) {
        Picture picture = getPicturePlayer().getPictures(globalPos);
        QvMediaFile qvMediaFile = picture.getQvData().getFileList().get(picIndex);
        Calendar timeCalendar = qvMediaFile.getStartTime().toCalendar();
        String picPath = AppVariate.getDownloadPicPath(channel.getCid()) + qvMediaFile.getSaveFileName();
        File picFile = new File(picPath);
        if (picFile.exists() && picFile.length() > 0) {
            getP().updatePlaybackPicture(globalPos, picIndex, picPath, timeCalendar);
        } else {
            showProgressBar();
            getP().playbackPicture(globalPos,
                    getVideoPlayer().getChannelMap().get(globalPos),
                    getVideoPlayer().getSearchParamList().get(globalPos),
                    false, picIndex, true);
        }
    }

    /**
     * Only the download time picker is dismissed, and the reference is dropped so a new one is
     * built next time.
     */
    private void hideAllDialog() {
        if (downloadSelectDialog != null && downloadSelectDialog.isShowing()) {
            downloadSelectDialog.dismiss();
            downloadSelectDialog = null;
        }
    }

    /**
     * Hides window 0's video surface in picture mode and shows it in video mode.
     */
    private void hideOrShowSvPlayView0() {
        View v = getPlayWindow().getSvPlayView(0);
        if (v != null) v.setVisibility(getP().isPictureMode() ? View.GONE : View.VISIBLE);
    }


    /**
     * Resets one window's picture playback: cancels its pending downloads, resets its picture
     * state and clears its stored start and end times.
     */
    private void initPlaybackPicParam(int i) {
        getP().disposeDownloadPicRunnableList(i);
        getPicturePlayer().resetParamValue(i);
        searchStartTimeList.put(i, null);
        searchEndTimeList.put(i, null);
    }

    /**
     * The label starts at 60 minutes to match the initial one-hour ruler mode.
     */
    private void initScalePanel() {
        scaleAdjustBtn = rootView.findViewById(R.id.scaleAdjustBtn);
        scaleAdjustBtn.setOnClickListener(this);
        scaleAdjustBtn.setText("" + 60 + getString(R.string.minute));
    }

    /**
     * Registers as play containers the visible windows whose inner layout has an ImageView as its
     * first child.
     */
    private void initWindowLayout() {
        int windowNum = getPlayWindow().getWindowNum();

        for (int i = 0; i < windowNum; i++) {
            if (mPagedGrid.getChildAtPos(i) instanceof ViewGroup) {
                ViewGroup vg = (RelativeLayout) ((ViewGroup) mPagedGrid.getChildAtPos(i)).getChildAt(0);
                View view = vg.getChildAt(0);
                if (view instanceof ImageView) {
                    getPlayWindow().getPlayContainerArray().put(i, vg);
                }
            }
        }
    }

    /**
     * Counts 0 to 9 stored retries as still retrying; -1, the default when no count is stored, and
     * 10 or more do not.
     */
    @Deprecated
    private boolean isRetrying(int globalPos) {
        int retryCount = getVideoPlayer().getReconnectList().get(globalPos, -1);
        return retryCount >= 0 && retryCount < 10;

    }

    /**
     * Selects a window and brings the menu, ruler and calendar into line with it. Picture mode
     * restores the pause icon and ruler from the window's picture list. Video mode makes the
     * window's core current and, when the selection actually moved, sets the sound, record, pause
     * and stream icons from it. Unless a picture window has an empty list, the calendar ends on
     * the window's search date.
     */
    private void itemClick(final int page, final int index, final int pos) {
        getPlayWindow().setCurrentIndex(index);
        if (getP().isPictureMode()) {
            if (getPlayWindow().isChangeSelectWindow(page, index, pos)) {
                changeSelectedWindowBg(pos);
                getPlayWindow().setLastItemPosition(page, index, pos);
            }

            if (getPicturePlayer().getPicIsPlaybacking(pos)) {

                if (getPicturePlayer().getPicIsPause(pos)) {
                    operationListener.operatePauseOrResume(true);
                } else {
                    operationListener.operatePauseOrResume(false);
                }

                mPagedGrid.setIsPopDeleteView(true);
                Picture picture = getPicturePlayer().getPicturesArray().get(pos);
                if (picture != null) {
                    timeScaleShaft.setTimeShaftData(picture.getTimeShaftData());
                    // With no pictures there is no begin time for the cursor, so the method
                    // returns before the calendar update at the end.
                    if (picture.getQvData() == null || picture.getQvData().getCount() <= 0) {
                        return;
                    }
                    int currShowPicIndex = getPicturePlayer().getCurrShowPicIndex(pos);
                    Calendar calendar = QvMediaFileUtil.getFileBeginTime(picture.getQvMediaFile(currShowPicIndex));
                    timeScaleShaft.setCalendar(calendar);
                }
            } else {
                mPagedGrid.setIsPopDeleteView(false);
                timeScaleShaft.setTimeShaftData(null);
                getVideoPlayer().getSearchParam(pos);
                operationListener.operatePauseOrResume(false);
            }
        } else {
            setCurrentPc(getVideoPlayer().getQvPcMap().get(pos));
            clearTimeLineMarker();

            if (getCurrentPc() != null && !TextUtils.isEmpty(getCurrentPc().getCid())) {
                mPagedGrid.setIsPopDeleteView(true);
            } else {
                mPagedGrid.setIsPopDeleteView(false);
            }

            // -1 stands for a window without a core and falls into the default branch.
            int playerState = getCurrentPc() != null ? getCurrentPc().getPlayerState() : -1;
            switch (playerState) {
                case QvPlayerCore.STATE_PLAYING:
                    // Calendar marks are requested only when the tap moved the selection to a
                    // different playing window.
                    if (lastPosition != getPlayWindow().getCurrentPosition() && getCurrentPc().getPlayerState() == QvPlayerCore.STATE_PLAYING) {
                        requestThreeTimeData(pos);
                    }
                    break;
                default:
                    // Paused windows and state 19 keep their ruler data; other states clear it and
                    // the marks.
                    if (playerState != QvPlayerCore.STATE_PAUSED && playerState != 19) {
                        clearTimeLineMarker();
                        timeScaleShaft.setTimeShaftData(null);
                        getVideoPlayer().getSearchParam(pos);
                    }
                    operationListener.operateRecord(false);
                    break;
            }

            if (getPlayWindow().isChangeSelectWindow(page, index, pos)) {
                changeSelectedWindowBg(pos);
                getPlayWindow().setLastItemPosition(page, index, pos);
                SubChannel subChannel = getVideoPlayer().getChannelMap().get(pos);
                // A window with no core, or with a stopped channel, shows sound, record and pause
                // all off.
                if (getCurrentPc() == null || (subChannel != null && subChannel.isStop())) {
                    operationListener.operateSound(false);
                    operationListener.operateRecord(false);
                    operationListener.operatePauseOrResume(false);
                } else {
                    if (getCurrentPc() != null) {
                        if (!getCurrentPc().isListening())
                            operationListener.operateSound(false);
                        else operationListener.operateSound(true);

                        if (getCurrentPc().isRecording()) {
                            operationListener.operateRecord(true);
                        } else {
                            operationListener.operateRecord(false);
                        }

                        if (getCurrentPc().isPausing()) {
                            operationListener.operatePauseOrResume(true);
                        } else {
                            operationListener.operatePauseOrResume(false);
                        }
                        operationListener.operateStreamType(getCurrentPc().getStream());
                    }
                }
                showSpeedCtrlSwitchView(getVideoPlayer().getSpeedCtrl(pos));
                showBottomMenuEnableState(getP().getBottomMenuEnableState());
            }
        }
        showSearchParamView(getVideoPlayer().getSearchParam(pos));
    }

    /**
     * In single-window view onWindowNumChange sets the page to the shown global position, so every
     * core except the one on screen is paused; in the grid the core is resumed. Example: with
     * window 2 shown, cores 0 and 3 are paused.
     */
    private void pauseOrResumePlayersInBothSides(int pcp, ConcurrentHashMap<Integer, QvPlayerCore> pcMap, int page, int windowNum) {
        QvPlayerCore pc = pcMap.get(pcp);
        if (windowNum == 1) {//当窗口数为1时，分类左右两边的播放
            if (pcp != page) {
                if (pc != null) {
                    pc.pausePlaybackVideo();
                }
            }
        } else {
            if (pc != null) {
                pc.resumePlaybackVideo();
            }
        }
    }

    /**
     * Brings a window back after a return to the screen. Paused cores are left alone, connecting
     * ones are resumed, and others reconnect with their Video flagged to seek when the window has
     * one. A core without a device id re-searches with the fragment's last search strings, and
     * with no core the window is drawn stopped.
     */
    private void rePlay(QvPlayerCore playerCore, int globalPos) {
        if (playerCore != null && !TextUtils.isEmpty(playerCore.getCid())) {
            if (playerCore.getPlayerState() == QvPlayerCore.STATE_PAUSED)
                return;
            else if (playerCore.getPlayerState() == QvPlayerCore.STATE_CONNECTING) {
                playerCore.resumePlaybackVideo();
                operationListener.operatePauseOrResume(false);
            } else {
                //获取视频下载的视频播放对象
                Video video = getVideoPlayer().getVideoArray().get(globalPos);
                if (video != null) {
                    getP().reConnectThread(globalPos, new Handler(), playerCore, getVideoPlayer().getChannelMap().get(globalPos));
                    video.setNeedSeekToStart(true);
                }
            }
        } else if (playerCore != null) {
            SubChannel channel = getVideoPlayer().getChannelMap().get(globalPos);
            SearchParam searchParam = new SearchParam(recordType,
                    searchStartTime, searchEndTime);
            getP().searchVideoFileList(globalPos, channel, searchParam, false);
        } else {
            getP().dealStopState(globalPos);
            showPlayWindowStateBar(globalPos, -1, 5);
        }
    }

    /**
     * Loads channels passed from an alarm into windows 0 upward and searches each. With an alarm
     * time the search starts 60 or 10 seconds before it, as in createSearchParam. The bundle is
     * cleared at the end so the next onResume does not load the same alarm again.
     */
    private void receiveAlarmInfos() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            List<ChannelCard> channelCards = bundle.getParcelableArrayList("devicelist");
            if (channelCards != null) {
                // The card list must be non-empty here, since its first card is read without a
                // size check.
                bottomMenu.cId = (channelCards.get(0).getCid());
                List<SubChannel> subChannels = DeviceManager.getSubChannelListFromChannelCardList(channelCards, false);
                SearchParam searchParam;
                MessageInfo messageInfo = (MessageInfo) bundle.getSerializable("messageInfo");
                for (int i = 0; i < subChannels.size(); i++) {
                    if (i == 0)
                        getVideoPlayer().getChannelMap().clear();
                    SubChannel subChannel = subChannels.get(i);
                    if (subChannel != null) {
                        subChannel.setStop(false);
                        getVideoPlayer().getChannelMap().put(i, subChannel);
                    }

                    getP().updatePlayWindowByState(i, QvPlayerCore.STATE_CONNECTING);
                    String alarmTime = bundle.getString("alarmTime");
                    // Without an alarm time the window searches its own parameter (today unless set).
                    if (TextUtils.isEmpty(alarmTime)) {
                        searchParam = getVideoPlayer().getSearchParam(i);
                        showSearchParamView(searchParam);
                        getP().searchVideoFileList(i, subChannel, searchParam, false);
                        continue;
                    }
                    long alarmMillis = QvTimeUtils.string2Milliseconds(alarmTime);
                    long startMillis;

                    String appId = App.Companion.getInstances().getApplicationId();
                    switch (appId) {
                        case "com.fedvr.eyepro":
                        case "com.invid.eyepro":
                            startMillis = alarmMillis - 10 * 1000;
                            break;
                        default:
                            startMillis = alarmMillis - 60 * 1000;
                            break;
                    }

                    searchStartTime = QvTimeUtils.milliseconds2String(startMillis);
                    // With scale marking enabled, the current window's stored search parameter is
                    // reused, set to the alarm's whole day, instead of building a new alarm window.
                    if(AppConfig.IS_SUPPORT_SCALE_MARK_ALARM_TIME){
                        searchParam=getVideoPlayer().getSearchParam(getPlayWindow().getCurrentPosition());
                        // The first ten characters are taken as the day, which needs alarmTime to
                        // begin with yyyy-MM-dd.
                        String alarmDay = alarmTime.substring(0, 10);
                        searchParam.setSearchDate(alarmDay + " 00:00");
                        searchParam.setStartTime(alarmDay + " 00:00:00");
                        searchParam.setEndTime(alarmDay + " 23:59:59");
                    }else{
                        long endMillis = bundle.getLong("endMillis", 0);
                        if (endMillis == 0) {
                            searchEndTime = QvTimeUtils.milliseconds2String(alarmMillis + 24 * 60 * 60 * 1000);
                        } else {
                            searchEndTime = QvTimeUtils.milliseconds2String(alarmMillis + endMillis);
                        }
                        recordType = 255;
                        searchParam = new SearchParam(recordType, searchStartTime, searchEndTime);
                        getVideoPlayer().getSearchParamList().put(i, searchParam);
                    }

                    showSearchParamView(searchParam);
                    // Selects window 0 on each pass so the menu and calendar follow the first
                    // window.
                    itemClick(0, 0, 0);
                    getP().searchVideoFileList(i, subChannel, searchParam, true);

                    // Without the four-window default the alarm is shown in a single window.
                    if (!AppConfig.IS_PLAYBACK_DEFAULT_FOUR_WINDOW && getPlayWindow().getWindowNum() != 1)
                        changeWindowNum(1);
                }
            }
        }

        if (bundle != null)
            bundle.clear();
    }

    /**
     * Reapplies a ruler mode for the current orientation without touching the button label; an
     * unknown mode only resets the ruler status.
     */
    private void refreshScaleMode(String mode) {
        LogUtil.e("devlog","===3690=========="+mode);
        switch (mode) {
            case "unit 1 minute":
                if (ScreenUtils.isPortrait(getContext())) {
                    timeScaleShaft.set1MinModel();
                } else {
                    timeScaleShaft.set1MinModelH();
                }
                break;
            case "unit 1 hour":
                if (ScreenUtils.isPortrait(getContext())) {
                    timeScaleShaft.set1HourModel();
                } else {
                    timeScaleShaft.set1HourModelH();
                }
                break;
            case "unit 30 minute":
                if (ScreenUtils.isPortrait(getContext())) {
                    timeScaleShaft.set30MinModel();
                } else {
                    timeScaleShaft.set30MinModelH();
                }
                break;
            case "unit 5 minute":
                if (ScreenUtils.isPortrait(getContext())) {
                    timeScaleShaft.set5MinModel();
                } else {
                    timeScaleShaft.set5MinModelH();
                }
                break;
            case "unit 10 minute":
                if (ScreenUtils.isPortrait(getContext())) {
                    timeScaleShaft.set10MinModel();
                } else {
                    timeScaleShaft.set10MinModelH();
                }
                break;
        }
        timeScaleShaft.setResetStatus();
    }

    /**
     * Checks the tab for the given mode with the listener detached, so the programmatic check does
     * not start a mode switch.
     */
    private void refreshTopNavigationBar(boolean isPhoto) {
        if (checkBindingFail())
            return;

        binding.playbackRgNavigation.setOnCheckedChangeListener(null);
        if (isPhoto) {
            binding.playbackRbPhoto.setChecked(true);
        } else {
            binding.playbackRbRecord.setChecked(true);
        }
        binding.playbackRgNavigation.setOnCheckedChangeListener(navigationChangeListener);
    }

    private void removeAllSvPlayView() {

    }


    /**
     * 去除指定id的播放控件
     */
    private void removeSvPlayView(int id) {
        // Detaches a window's video surface from its parent and keeps that parent registered as
        // the window's container so it can be reused.
        View view = PlayWindowHelper.getSvPlayView(id, getPlayWindow());
        if (view == null)
            return;
        RelativeLayout vg = (RelativeLayout) view.getParent();
        if (vg == null)
            return;
        vg.removeView(view);
        SparseArray<ViewGroup> playViewContainerArray = getPlayWindow().getPlayContainerArray();
        playViewContainerArray.put(id, vg);
    }

    /**
     * Ends the timeScaleMark poll if it is still running.
     */
    private void scribeStop() {
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    /**
     * Applies a mode only on the first call, when the field is still null, or when it differs from
     * the current one; the badge visibility is updated on every call. isDownloadMode is assigned
     * before showTimeScaleInfo because that method reads it.
     */
    private void setDownloadMode(boolean mode) {//转换界面
        nvDownload.setVisibility(getP().isPictureMode() ? View.INVISIBLE : View.VISIBLE);
        if (isDownloadMode == null || isDownloadMode != mode) {
            isDownloadMode = mode;
            showTimeScaleInfo();
            timeScaleShaft.setZoneSelectMode(mode);//是否是标记模式
            binding.clDownload.setVisibility(mode ? View.VISIBLE : View.GONE);
            nvDownload.setImageResource(mode ? R.drawable.selector_download_list : R.drawable.selector_download);
        }
    }

    /**
     * Confirm dialog that cannot be dismissed by touch or back: confirming stops all playback
     * through the presenter, and canceling calls onResume directly to reload the windows.
     */
    private void showDialogView(String str, TimeShaftRegionItemUi2 tsr) {
        final MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setTitle(R.string.key_account_info_delete_text_remind);
        dialog.setMessage(str);
        dialog.setPositiveClickListener(R.string.key_confirm, () -> {
            getP().stopAll(false, true);
            dialog.dismiss();
        });

        dialog.setNegativeClickListener(R.string.key_cancel, () -> {
            onResume();
            dialog.dismiss();
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Chooses between asking first and downloading straight away. An empty mDeviceType with a
     * device id not starting with "um", or a type starting with IPD or IPC, shows the confirm
     * dialog; anything else downloads the ruler selection for the current window. Both strings
     * must be set and long enough for the prefix checks.
     */
    private void showJudge() {
        if (mDeviceType.equals("") && mCId.length() > 0 && !mCId.substring(0, 2).equals("um")) {
            showDialogView(getString(R.string.key_download_message), timeScaleShaft.getSelectZone());

        } else if (mDeviceType.substring(0, 3).equals("IPD") || mDeviceType.substring(0, 3).equals("IPC")) {
            showDialogView(getString(R.string.key_download_message), timeScaleShaft.getSelectZone());
        } else getP().videoDownload(getPlayWindow().getCurrentPosition(), timeScaleShaft.getSelectZone());
    }

    /**
     * Shows the progress bar on the current window and hides its add button.
     */
    private void showProgressBar() {
        showPlayWindowProgressBarView(getPlayWindow().getCurrentPosition(), true);
        showPlayWindowAddBtnView(getPlayWindow().getCurrentPosition(), false);
    }

    /**
     * In download mode the label is fixed at one minute; otherwise it follows the globally saved
     * ruler mode.
     */
    private void showTimeScaleInfo() {
        if(isDownloadMode){
            scaleAdjustBtn.setText("" + 1 + getString(R.string.minute));
        }else {
            switch (Constants.CURRENT_TIME_RULER) {
                case "unit 1 minute":
                    scaleAdjustBtn.setText("" + 1 + getString(R.string.minute));
                    break;
                case "unit 1 hour":
                    scaleAdjustBtn.setText("" + 60 + getString(R.string.minute));
                    break;
                case "unit 30 minute":
                    scaleAdjustBtn.setText("" + 30 + getString(R.string.minute));
                    break;
                case "unit 5 minute":
                    scaleAdjustBtn.setText("" + 5 + getString(R.string.minute));
                    break;
                case "unit 10 minute":
                    scaleAdjustBtn.setText("" + 10 + getString(R.string.minute));
                    break;
            }
        }
    }

    /**
     * Stops every core through the video player and shows the record-saved hint when that call
     * returns true.
     */
    private void stopAllPc() {
        if (getVideoPlayer().stopAllPc())
            showMessage(R.string.key_record_save_hint);
    }

    /**
     * Swaps the two windows' Video records; an empty slot moves across as null.
     */
    private void swapVideoList(int position, int target) {
        Video tempVideo = getVideoPlayer().getVideoArray().get(position);
        getVideoPlayer().getVideoArray().put(position, getVideoPlayer().getVideoArray().get(target));
        getVideoPlayer().getVideoArray().put(target, tempVideo);
    }

    /**
     * Refreshes a channel's server fields from the device manager's copy of the same channel. When
     * the manager has no such channel, a channel of cctv type 3 takes the device's info instead.
     */
    private void updateChannelServerInfo(SubChannel subChannel) {
        if (subChannel != null && !TextUtils.isEmpty(subChannel.getCid())) {
            Device device = DeviceManager.getDevice(subChannel.getCid());
            if (device != null) {
                SubChannel tempChannel = DeviceManager.getSubChannel(device.getCid(), subChannel.getId());
                if (tempChannel != null) {
                    subChannel.refreshServerParamInfo(tempChannel);
                } else if (subChannel.getCctvType() == 3) {
                    subChannel.setDeviceInfo(device);
                }


            }
        }
    }

    /**
     * Writes only when the trimmed text differs, so repeated refreshes with the same label leave
     * the view alone; the text is kept to one line and cut in the middle.
     */
    private void updateTextView(TextView tv, String str) {
        if (!str.equals(tv.getText().toString().trim())) {

            tv.bringToFront();
            tv.setText(str);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
    }

    /**
     * Syncs the pause, sound and close icons when id is the selected window: in single-window view
     * that is the last global position, in the grid the current index. Example: in the grid with
     * index 2 selected, id 2 counts as current. A null channel turns pause and sound off for any
     * id.
     */
    public void adjustStatusIcon(int id, SubChannel subChannel) {
        boolean current = getPlayWindow().getWindowNum() == 1 ? (id == getPlayWindow().getLastGlobalPos()) : (id == getPlayWindow().getCurrentIndex());
        if (subChannel == null) {
            operationListener.operatePauseOrResume(false);
            operationListener.operateSound(false);
            return;
        }

        if (current) {
            setCurrentPc(getVideoPlayer().getQvPcMap().get(id));
            if (getCurrentPc() == null || !getCurrentPc().isListening()) {
                operationListener.operateSound(false);
            } else {
                LogUtil.e("isStop=" + subChannel.isStop());
            }
        }

        if (current) {
            // In picture mode a core that is not pausing leaves the pause icon as it is.
            if (getCurrentPc() == null || (!getCurrentPc().isPausing() && !getP().isPictureMode())) {
                operationListener.operatePauseOrResume(false);
            } else {
                if (getCurrentPc().isPausing())
                    operationListener.operatePauseOrResume(true);
            }
        }


        if (current) {
            if (getCurrentPc() == null || !subChannel.isStop()) {
                operationListener.operateCloseOrPlay(true);
            } else {
                operationListener.operateCloseOrPlay(false);
            }
        }
    }

    /**
     * Switches the ruler to a named mode and sets the button to its minutes. It does nothing when
     * that mode is already active, and an unknown name only resets and redraws. In portrait the
     * one-minute mode also sets a scale ratio before its model.
     */
    public void changePlaybackTimeRulerMode(String mode) {
        String currentMode = timeScaleShaft.getCurrentMode();
        if (mode.equals(currentMode))
            return;
        switch (mode) {
            case "unit 1 minute":
                scaleAdjustBtn.setText("" + 1 + getString(R.string.minute));
                timeScaleShaft.setMode(mode,false);
                if (ScreenUtils.isPortrait(getContext())) {
                    timeScaleShaft.setScaleRatio(0.33333334f);
                    timeScaleShaft.set1MinModel();
                } else {
                    timeScaleShaft.set1MinModelH();
                }
                break;
            case "unit 1 hour":
                scaleAdjustBtn.setText("" + 60 + getString(R.string.minute));
                timeScaleShaft.setMode(mode,false);
                if (ScreenUtils.isPortrait(getContext())) {
                    timeScaleShaft.set1HourModel();
                } else {
                    timeScaleShaft.set1HourModelH();
                }
                break;
            case "unit 30 minute":
                scaleAdjustBtn.setText("" + 30 + getString(R.string.minute));
                timeScaleShaft.setMode(mode,false);
                if (ScreenUtils.isPortrait(getContext())) {
                    timeScaleShaft.set30MinModel();
                } else {
                    timeScaleShaft.set30MinModelH();
                }
                break;
            case "unit 5 minute":
                scaleAdjustBtn.setText("" + 5 + getString(R.string.minute));
                timeScaleShaft.setMode(mode,false);
                if (ScreenUtils.isPortrait(getContext())) {
                    timeScaleShaft.set5MinModel();
                } else {
                    timeScaleShaft.set5MinModelH();
                }
                break;
            case "unit 10 minute":
                scaleAdjustBtn.setText("" + 10 + getString(R.string.minute));
                timeScaleShaft.setMode(mode,false);
                if (ScreenUtils.isPortrait(getContext())) {
                    timeScaleShaft.set10MinModel();
                } else {
                    timeScaleShaft.set10MinModelH();
                }
                break;
        }
        timeScaleShaft.setResetStatus();
        //立即生效所有设置
        timeScaleShaft.invalidate();
    }

    /**
     * Presenter entry point that applies the mode chosen after a scale button press.
     */
    @Override
    public void changeTimeRulerMode(String mode) {
        changePlaybackTimeRulerMode(mode);
    }

    /**
     * Rebuilds the grid at num windows 300 ms later, around the position current at that time. In
     * picture mode going to four windows, the labels of windows 0 to 3 are redrawn now from the
     * picture player, and windows not playing pictures are drawn stopped.
     */
    @Override
    public void changeWindowNum(int num) {
        getPlayWindow().getWindowNum();
        int currentPage = getPlayWindow().getCurrentPage();
        int currentPos = getPlayWindow().getCurrentPosition();
        LogUtil.i("changeWindowNum page = " + currentPage + ";globalPos = " + currentPos);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPlayWindow().setWindowNum(num, getPlayWindow().getCurrentPosition(), false, true, -1);
            }
        }, 300);
        if (getP().isPictureMode() && num == 4) {//切换到图片模式，要显示4个窗口
            refreshRlList();
            for (int i = 0; i < 4; i++) {
                RelativeLayout vg = (RelativeLayout) getPlayWindow().getPlayContainerArray().get(i);
                if (getPicturePlayer().getPicIsPlaybacking(i)) {
                    if (!getPicturePlayer().getPicIsPause(i)) {
                        showPlayWindowStateBar(i, R.string.taltalia_key_playing, 4);
                        operationListener.operatePauseOrResume(false);
                    } else {
                        showPlayWindowStateBar(i, R.string.taltalia_key_pause, 6);
                        operationListener.operatePauseOrResume(true);
                    }
                } else {
                    getP().dealStopState(i);
                }
            }
        }
    }

    @Override
    public void clearTimeLineMarker() {
        binding.playbackCalendarView.clearSchemeDate();
    }

    /**
     * Creates the image view for a picture window; with zoom enabled a new attacher replaces
     * mZoomAttacher and reports the rounded zoom factor.
     */
    @Override
    public ImageView createPlayWindowIvPlayView(boolean enableZoom) {
        ImageView ivPlayView = new ImageView(getActivity());
        if (enableZoom) {
            mZoomAttacher = new PhotoViewAttacher(ivPlayView);
            mZoomAttacher.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
                @Override
                public void onScaleChanged(float scale) {
                    if (scale > 0 && (Math.round(scale * 10) / 10f) > 1.0f) {
                        showZoomSizeView(Math.round(scale * 10) / (float) 10 + "X", true);
                    } else {
                        showZoomSizeView("", false);
                    }
                }
            });
            mZoomAttacher.setPlaybackFragmentQv(PlaybackFragmentQv.this);
        }
        return ivPlayView;
    }

    /**
     * Only tells the bottom menu to leave zoom mode; the scale argument is not read.
     */
    @Override
    public void exitPicZoomMode(float scale) {
        if (getP().isPictureMode()) {
            bottomMenu.exitPicZoomMode();
        }
    }

    public PlaybackBottomMenuPanel getBottomMenu() {
        return bottomMenu;
    }

    /**
     * Returns the mode last reported to onChangeMode, not the ruler's own current mode.
     */
    @Override
    public String getCurrentMode() {
        return mChangeMode;
    }

    public PicturePlayer getPicturePlayer() {
        return getP().getPicturePlayer();
    }

    /**
     * Returns the inner layout with id rl of window globalPos, or null when the child is missing
     * or of another type, since any exception there is caught.
     */
    public RelativeLayout getPlayItemViewGroup(int globalPos) {
        RelativeLayout rl = null;
        try {
            rl = ((RelativeLayout) mPagedGrid.getChildAtPos(globalPos));
            rl = rl.findViewById(R.id.rl);
        } catch (Exception e) {
            e.printStackTrace();
            rl = null;
        }
        return rl;

    }

    @Override
    public void hideForwardSpeedSelectPopView() {
        if (pwForwardSpeed != null && pwForwardSpeed.isShowing())
            pwForwardSpeed.dismiss();
    }

    /**
     * Removes the refresh icon from a window container and returns whether one was found.
     */
    public boolean hideRefreshButton(RelativeLayout vg) {
        if (vg == null)
            return false;
        ImageView reLoad = vg.findViewById(R.id.refreshid);
        if (reLoad != null) {
            reLoad.setVisibility(View.GONE);
            vg.removeView(reLoad);
            return true;
        }
        return false;
    }

    @Override
    public void hideRewindSpeedSelectPopView() {
        if (pwRewindSpeed != null && pwRewindSpeed.isShowing())
            pwRewindSpeed.dismiss();
    }

    /**
     * Sizes the title bar to the theme's action bar height plus the status bar height. The back
     * view and title get the action bar height and the status view the status bar height. Children
     * are taken as status view first, title second and back view last.
     */
    public void invalidateTitleBar() {
        TypedValue tv = new TypedValue();
        getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        int actionBarHeight = getResources().getDimensionPixelSize(tv.resourceId);

        mTitlebar.measure(0, 0);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) mTitlebar.getLayoutParams();
        View back = mTitlebar.getChildAt(mTitlebar.getChildCount() - 1);
        View statusBar = mTitlebar.getChildAt(0);
        View title = mTitlebar.getChildAt(1);
        RelativeLayout.LayoutParams backLParams = (RelativeLayout.LayoutParams) back.getLayoutParams();
        RelativeLayout.LayoutParams titleLParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        RelativeLayout.LayoutParams statusParams = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
        backLParams.height = actionBarHeight;
        back.setLayoutParams(backLParams);

        titleLParams.height = actionBarHeight;
        title.setLayoutParams(titleLParams);

        statusParams.height = BarUtils.getStatusBarHeight();
        statusBar.setLayoutParams(statusParams);

        titleParams.height = actionBarHeight + BarUtils.getStatusBarHeight();
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        mTitlebar.setLayoutParams(titleParams);

    }

    /**
     * Opens the channel picker after the storage permission check, in its portrait or landscape
     * form. Both flags are set first so onPause, onStop and onResume treat the trip as a return
     * rather than a new entry. The picker gets the ruler's day, the current channel cards and the
     * picture flag, and reads the live play window and video player through PlayVariate.
     */
    @Override
    public void jumpToSelectChannelView(ChoiceMode choiceMode) {
        isSelectingDev = true;
        getP().setDevChoiceMode(choiceMode);
        isJumpSelectChannel = true;
        if (ScreenUtils.isPortrait(mContext)) {
            QvPermissionUtils.externalStorage(getActivity(), () -> {
                Intent intent = new Intent(getActivity(),SelectDeviceChannelActivity.class);
                intent.putExtra("choiceMode", choiceMode);
                intent.putExtra("isFromPlayback", true);
                intent.putExtra("searchDate", QvTimeUtils.date2String(timeScaleShaft.getCurrentCalendar().getTime(), "yyyy-MM-dd"));
                intent.putParcelableArrayListExtra("selectDevs", (ArrayList<? extends Parcelable>) getVideoPlayer().getChannelCardList());
                intent.putExtra("isPicMode", getP().isPictureMode());
                PlayVariate.Companion.setPlayWindow(getPlayWindow());
                PlayVariate.Companion.setVideoPlayer(getVideoPlayer());
                startActivityForResultWithTransition(intent,100);
            });
        } else {
            QvPermissionUtils.externalStorage(getActivity(), () -> {
                Intent intent = new Intent(getActivity(),LandscapeSelectDeviceChannelActivity.class);
                intent.putExtra("choiceMode", choiceMode);
                intent.putExtra("isFromPlayback", true);
                intent.putExtra("searchDate", QvTimeUtils.date2String(timeScaleShaft.getCurrentCalendar().getTime(), "yyyy-MM-dd"));
                intent.putParcelableArrayListExtra("selectDevs", (ArrayList<? extends Parcelable>) getVideoPlayer().getChannelCardList());
                intent.putExtra("isPicMode", getP().isPictureMode());
                PlayVariate.Companion.setPlayWindow(getPlayWindow());
                PlayVariate.Companion.setVideoPlayer(getVideoPlayer());
                startActivityForResultWithTransition(intent,100);
            });
        }
    }

    /**
     * Opens the search-parameter sheet for the current window only, passing its channel, if any,
     * and its stored search parameter. isJumpSelectChannel is not set here, so onStop treats this
     * trip as leaving the screen.
     */
    @Override
    public void jumpToSelectSearchParamView() {
        QvPermissionUtils.externalStorage(getActivity(), () -> {
            isSelectingDev = true;
            ChoiceMode choiceMode = ChoiceMode.SINGLE;
            getP().setDevChoiceMode(choiceMode);
            Intent intent = new Intent(getActivity(), SelectPlaybackSearchParamActivity.class);
            intent.putExtra("choiceMode", choiceMode);
            intent.putExtra("isFromPlayback", true);
            ArrayList<ChannelCard> channelCards = new ArrayList<>(1);
            SubChannel subChannel = getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition());
            if (subChannel != null)
                channelCards.add(new ChannelCard(subChannel));
            intent.putParcelableArrayListExtra("selectDevs", channelCards);
            intent.putExtra("isPicMode", getP().isPictureMode());
            intent.putExtra("searchParam", getVideoPlayer().getSearchParamList().get(getPlayWindow().getCurrentPosition()));
            startActivityForResultWithTransition(intent, REQUEST_CODE_SELECT_SEARCH_PARAM);
        });
    }

    /**
     * Applies what a selection screen returned. mIsActivityResult is set first so the following
     * onResume resumes the windows. RESULT_NO_CHANGE only restarts the grid-load poll. Other
     * results update the search strings, then either replace every window's channel (RESULT_MANY)
     * or put one channel into the current window (RESULT_ONE), separately for video and picture
     * mode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mIsActivityResult = true;
        operationListener.operatePauseOrResume(false);
        if (resultCode == SelectDeviceChannelActivity.RESULT_NO_CHANGE) {
            // Once the poll sees the grid loaded, message 837 starts the cores again.
            mHandler.sendEmptyMessage(564);
            return;
        }

        if (intent != null) {
            // Other request codes end here, after the pause icon has already been reset.
            if (requestCode != 100 && requestCode != REQUEST_CODE_SELECT_SEARCH_PARAM)
                return;

            mSearchDate = intent.getStringExtra("searchDate");
            searchEndTime = intent.getStringExtra("endTime");
            // searchDate comes back as yyyy-MM-dd HH:mm, so appending ":00" gives the seconds form
            // used for start times, unless the search sheet sent its own start time.
            searchStartTime = intent.getStringExtra("startTime") != null ? intent.getStringExtra("startTime") : mSearchDate + ":00";
            // 255 and stream 1 are used when the screen sends no value.
            recordType = intent.getIntExtra("fileType", 255);
            int searchStream = intent.getIntExtra("searchStream", 1);
            List<SubChannel> chnList = DeviceManager.getSubChannelListFromChannelCardList(intent.getParcelableArrayListExtra("selectedDevices"));
            int position = getPlayWindow().getCurrentPosition();
            clearLastTimePoint(chnList, position);
            showZoomSizeView("", false);
            // From the search sheet the channel stays as it is; only this window's parameters
            // change before the re-search below.
            if (resultCode == SelectDeviceChannelActivity.RESULT_ONE && requestCode == REQUEST_CODE_SELECT_SEARCH_PARAM) {//单选数据筛选界面，不改变当前设备的选择，只设置搜索参数
                SearchParam nSearchParam = new SearchParam(recordType, searchStartTime, searchEndTime, mSearchDate, searchStream);
                getVideoPlayer().setSearchParam(position, nSearchParam);
            }

            // An empty channel list ends here; a parameter set just above stays stored for the
            // next search.
            if (chnList.size() <= 0) {
                return;
            }
            if (!getP().isPictureMode()) {//视频模式
                if (resultCode == SelectDeviceChannelActivity.RESULT_MANY) {//切换设备

                    getVideoPlayer().searchResultFlagArray.clear();
                    getVideoPlayer().getSpeedCtrlArray().clear();
                    getPlayWindow().setAllStop(false);
                    stopAllPc();
                    getVideoPlayer().getChannelMap().clear();
                    stateArray.clear();
                    getPlayWindow().clearAllLayout();
                    // A single window is widened to four when the four-window default is
                    // configured.
                    if (AppConfig.IS_PLAYBACK_DEFAULT_FOUR_WINDOW && getPlayWindow().getWindowNum() == 1){
                        getPlayWindow().setWindowNum(4, 0, false, true, -1);
                    }
                    // Channels fill positions 0 upward in list order, each with its own
                    // SearchParam built from the same values. Example: three channels go to
                    // windows 0, 1 and 2.
                    for (int i = 0; i < chnList.size(); i++) {//切换一个新设备进行搜索
                        SubChannel subChannel = chnList.get(i);
                        if (subChannel != null) {
                            if (i == 0)
                                bottomMenu.cId = subChannel.getCid();
                            subChannel.setStop(false);
                            getVideoPlayer().getChannelMap().put(i, subChannel);

                            getVideoPlayer().getSearchParamList().put(i, new SearchParam(recordType, searchStartTime, searchEndTime, mSearchDate, searchStream));
                        }
                    }

                    LogUtil.i("channel list size=" + chnList.size());

                    for (final Integer pos : getVideoPlayer().getChannelMap().keySet()) {
                        // Windows already searching are skipped, so no second search starts for
                        // them.
                        if (!getVideoPlayer().getIsSearchingArray().get(pos, false)) {
                            SubChannel subChannel = getVideoPlayer().getChannelMap().get(pos);
                            new SearchParam(recordType, searchStartTime, searchEndTime, mSearchDate, searchStream);
                            getP().searchVideoFileList(pos, subChannel, getVideoPlayer().getSearchParam(pos), false);
                        }
                    }
                    showSpeedCtrlSwitchView(getVideoPlayer().getSpeedCtrl(0));
                } else if (resultCode == SelectDeviceChannelActivity.RESULT_ONE) {//切换到其他的通道
                    getPlayWindow().setAllStop(false);
                    SubChannel subChannel = chnList.get(0);
                    if (subChannel == null) {
                        return;
                    }
                    bottomMenu.cId = subChannel.getCid();
                    subChannel.setStop(false);

                    // If the chosen channel, matched by name and device id, already sits in
                    // another window, it is taken out of the map there and that core stops
                    // recording and playing. The scan stops at the first window without a channel.
                    Iterator<Integer> itor = getVideoPlayer().getChannelMap().keySet().iterator();
                    int oldPos = -1;//要替换的位置
                    while (itor.hasNext()) {
                        int pos = itor.next();
                        SubDevice sub = getVideoPlayer().getChannelMap().get(pos);
                        if (sub == null) {
                            break;
                        }
                        if (subChannel.getName().equals(sub.getName()) && subChannel.getCid().equals(sub.getCid())) {
                            oldPos = pos;
                            itor.remove();
                            QvPlayerCore playerCore = getVideoPlayer().getQvPcMap().get(pos);
                            if (playerCore != null) {
                                getP().stopRecord(pos, playerCore);
                                getP().stopPlayerCore(playerCore, true);
                            }
                            getVideoPlayer().removeSpeedCtrl(oldPos);
                            break;
                        }
                    }
                    // The current window then takes the channel. Deleting its result flag brings
                    // back the lookup default of true, and its old core is stopped before the new
                    // search.
                    getVideoPlayer().setChannel(position, subChannel);
                    getVideoPlayer().searchResultFlagArray.delete(position);
                    QvPlayerCore playerCore = getVideoPlayer().getQvPc(position);
                    if (playerCore != null) {
                        getP().stopRecord(position, playerCore);
                        getP().stopPlayerCore(playerCore, true);
                    }
                    SearchParam searchParam = getVideoPlayer().getSearchParam(position);
                    getP().searchVideoFileList(position, subChannel, searchParam, false);
                }

                operationListener.enableForwardSpeed(true);
                operationListener.enableRewindSpeed(true);
            } else {//图片模式
                // Picture mode: drag flags and layouts are cleared. A multi-channel result resets
                // windows 0 to 3 and refills from 0. A single channel resets the current window
                // and moves the channel there, deleting its old window when that was elsewhere.
                getPicturePlayer().getIsDraggingTimeShaftArray().clear();
                getPlayWindow().clearAllLayout();
                if (resultCode == SelectDeviceChannelActivity.RESULT_MANY) {//切换设备
                    for (int i = 0; i < 4; i++) {
                        initPlaybackPicParam(i);
                        getPlayWindow().cleanIvPlayView(i);
                    }
                    // Several channels' pictures need the grid, so a single window is widened to
                    // four here without the configuration check.
                    if (getPlayWindow().getWindowNum() == 1) {
                        getPlayWindow().setWindowNum(4, 0, false, true, -1);
                    }

                    for (int i = 0; i < chnList.size(); i++) {
                        SubDevice subDevice = chnList.get(i);
                        getVideoPlayer().getChannelMap().put(i, (SubChannel) subDevice);
                        if (i == 0) {
                            bottomMenu.cId = subDevice.getCid();
                        }
                        searchStartTimeList.put(i, searchStartTime);
                        searchEndTimeList.put(i, searchEndTime);
                        getVideoPlayer().getSearchParamList().put(i, new SearchParam(recordType, searchStartTime, searchEndTime, mSearchDate));
                    }
                } else if (resultCode == SelectDeviceChannelActivity.RESULT_ONE) {//切换到其他的通道
                    int pageRemove = getPlayWindow().getCurrentPosition();

                    getP().disposeDownloadPicRunnableList(pageRemove);
                    initPlaybackPicParam(pageRemove);

                    getPlayWindow().cleanIvPlayView(pageRemove);
                    getP().dealStopState(pageRemove);

                    SubChannel chn = chnList.get(0);
                    bottomMenu.cId = chn.getDevice().getCid();
                    bottomMenu.cId = chn.getDevice().getCid();
                    Iterator<Integer> itor = getVideoPlayer().getChannelMap().keySet().iterator();
                    int oldPos = -1;//要替换的位置
                    while (itor.hasNext()) {
                        int pos = itor.next();
                        SubDevice sub = getVideoPlayer().getChannelMap().get(pos);
                        if (sub == null) {
                            break;
                        }
                        if (chn.getName().equals(sub.getName()) && chn.getCid().equals(sub.getCid())) {
                            oldPos = pos;
                            itor.remove();
                            break;
                        }
                    }
                    if (oldPos >= 0 && oldPos != position)
                        deleteWindow(oldPos);
                    getVideoPlayer().setChannel(position, chn);
                    getVideoPlayer().searchResultFlagArray.delete(position);
                    SearchParam searchParam = getVideoPlayer().getSearchParam(position);
                    searchStartTimeList.put(position, searchParam.getStartTime());
                    searchEndTimeList.put(position, searchParam.getEndTime());
                    getVideoPlayer().setSearchParam(position, searchParam);
                }
            }
            // Keeps the screen on after a new selection is applied; onPause and stopAll clear the
            // flag.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        }

    }

    /**
     * Back first leaves download mode and consumes the press; only outside download mode does back
     * reach the base class.
     */
    @Override
    public boolean onBackPressed() {
        if (isDownloadMode) {
            setDownloadMode(false);
            downloadModeChange(false);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Called by the ruler when its scale changes: records the mode for getCurrentMode and sets the
     * button label, ignoring unknown modes.
     */
    @Override
    public void onChangeMode(String mode) {
        LogUtil.e("devlog","===3918==="+mode);
        mChangeMode = mode;
        switch (mode) {
            case "unit 1 minute":
                scaleAdjustBtn.setText("" + 1 + getString(R.string.minute));
                break;
            case "unit 1 hour":
                scaleAdjustBtn.setText("" + 60 + getString(R.string.minute));
                break;
            case "unit 30 minute":
                scaleAdjustBtn.setText("" + 30 + getString(R.string.minute));
                break;
            case "unit 5 minute":
                scaleAdjustBtn.setText("" + 5 + getString(R.string.minute));
                break;
            case "unit 10 minute":
                scaleAdjustBtn.setText("" + 10 + getString(R.string.minute));
                break;
        }
    }

    /**
     * The scale button only asks the presenter for a ruler mode change.
     */
    @Override
    public void onClick(View v) {
        if (v == scaleAdjustBtn) {
            getP().changeTimeRulerMode();
        }
    }

    /**
     * Grid callback at the end of a load. It sets isCompleted, which the 564 poll waits for, and
     * reattaches play views for windows with a core in video mode or with a picture playback entry
     * in picture mode.
     */
    @Override
    public void onCompleteLoadPagedGrid(boolean isPlay) {
        this.isPlay = isPlay;
        getPlayWindow().isCompleted = true;
        if (!getP().isPictureMode()) {
            for (Integer id : getVideoPlayer().getQvPcMap().keySet()) {
                setPlayViewLayout(id);
            }
        } else {
            for (int i = 0; i < getPicturePlayer().getPicIsPlaybackingArray().size(); i++) {
                setPlayViewLayout(getPicturePlayer().getPicIsPlaybackingArray().keyAt(i));
            }
        }

    }

    /**
     * After rotation the picture windows' labels are redrawn. An open speed popup is closed and
     * reopened with the arrays saved when it was first shown, so it is laid out for the new
     * orientation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getP().isPictureMode()) {
            refreshRlList();
            for (int i = 0; i < 4; i++) {
                RelativeLayout vg = (RelativeLayout) getPlayWindow().getPlayContainerArray().get(i);
                if (getPicturePlayer().getPicIsPlaybacking(i)) {
                    if (!getPicturePlayer().getPicIsPause(i)) {
                        showPlayWindowStateBar(i, R.string.taltalia_key_playing, 4);
                    } else {
                        showPlayWindowStateBar(i, R.string.taltalia_key_pause, 6);
                    }
                }
            }
        }

        if (pwForwardSpeed != null && pwForwardSpeed.isShowing()) {
            pwForwardSpeed.dismiss();

            showForwardSpeedSelectPopView(speedCtrlArr, selectedCtrl);
        }

        if (pwRewindSpeed != null && pwRewindSpeed.isShowing()) {
            pwRewindSpeed.dismiss();

            showRewindSpeedSelectPopView(speedCtrlArr, selectedCtrl);
        }
    }

    /**
     * Stops the cores and clears layouts before the base class destroys the views; the cloud-mode
     * icon is set from whether the play mode is 1.
     */
    @Override
    public void onDestroyView() {
        stopAllPc();
        operationListener.operateCloudMode(getPlayWindow().getPlayMode() == 1);
        getPlayWindow().clearAllLayout();
        super.onDestroyView();
    }

    /**
     * EventBus handler on the main thread that passes device info changes to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceInfoUpdateEvent(MessageDeviceChangeEvent event) {
        LogUtil.i("onDeviceInfoUpdateEvent: " + event.getUid());
        getP().updateDeviceInfo(event);
    }

    /**
     * Hiding runs onPause and a full stop: surfaces hidden, cores and dialogs closed, ruler,
     * calendar and layouts cleared, and windows 0 to 3 drawn stopped. The channel map survives
     * only for a jump to preview. Showing again stops picture mode, redraws it idle 300 ms later
     * and calls onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            showOrHideAllSvPlayView(false);
            onPause();
            stopAllPc();
            hideAllDialog();
            if (!AppVariate.isPlaybackJumpPreview)
                getVideoPlayer().getChannelMap().clear();
            timeScaleShaft.setTimeShaftData(null);
            getPlayWindow().clearAllLayout();
            binding.playbackCalendarView.clearSchemeDate();
            stopAll(true, true);
            for (int i = 0; i < 4; i++) {
                getP().updatePlayWindowByState(i, QvPlayerCore.STATE_STOPPED);
            }
        } else {
            if (getP().isPictureMode()) {
                stopAll(false, true);
                mHandler.postDelayed(() -> {
                    for (int i = 0; i < 4; i++) {
                        getP().updatePlayWindowByState(i, QvPlayerCore.STATE_IDLE);
                    }
                }, 300);
            }

            onResume();
        }
    }

    /**
     * Drops every message and delayed runnable on mHandler, which ends a pending grid poll or
     * delayed picture load. The ruler's picture flag is reset unless the pause came from opening a
     * selection screen, in which case only isSelectingDev is reset.
     */
    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacksAndMessages(null);
        if (isSelectingDev) {
            isSelectingDev = false;
        } else {
            timeScaleShaft.isPicMode = false;
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onProgressChanged(long time, boolean move) {

    }

    /**
     * Restores the screen when it becomes visible; after a selection-screen trip nothing is
     * reloaded. After an activity result the windows are resumed or marked connecting. Otherwise
     * picture windows resume, a preview jump loads its channels from the arguments or alarm
     * arguments are read, and stopped video channels are replayed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment reloads nothing; onHiddenChanged calls onResume itself once the
        // fragment is shown.
        if (isHidden()) return;
        Bundle bundle;
        LogUtil.i("Playback onResume");

        if (!isJumpSelectChannel) {
            showOrHideAllSvPlayView(!getP().isPictureMode());
            refreshTopNavigationBar(getP().isPictureMode());
            if (getP().isPictureMode()) {
                bottomMenu.switchToPictureMode();
            } else {
                bottomMenu.switchToVideoMode();
            }
            // Shows the mobile-data warning while in the module when mobile data is up without
            // Wi-Fi, unless the user already chose to continue.
            if (!Constants.isClickedContinue && AppVariate.isInPreviewOrPlaybackModule && (mainService != null) &&
                    Utils.isNetworkAvailable(getActivity()) && Utils.isMobileAvailable(getActivity()) &&
                    !Utils.isWifiAvailable(getActivity())) {
                mainService.showNetworkChangeDialog();
            }
            getPlayWindow().setAllStop(false);

            //锁屏后仍然亮屏
            int size = getVideoPlayer().getQvPcMap().size();
            // Reads cores at keys 0 to size-1 and sets keep-screen-on at the first one with a
            // device id.
            QvPlayerCore core;
            for (int i = 0; i < size; i++) {
                core = getVideoPlayer().getQvPcMap().get(i);
                if (core == null || core.getCid() == null)
                    continue;
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            }

            final Set<Integer> globalPosList = getVideoPlayer().getChannelMap().keySet();
            refreshRlList();
            showSearchParamView(getVideoPlayer().getSearchParam(getPlayWindow().getCurrentPosition()));
            if (mIsActivityResult) {
                mIsActivityResult = false;


                for (Integer globalPos : globalPosList) {
                    SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);
                    LogUtil.i("searchRemoteFile position = " + globalPos);
                    if (!getP().isPictureMode()) {

                        // A missing result flag counts as success: playing or paused windows are
                        // left running, the rest are drawn connecting, and windows whose search
                        // failed are drawn stopped.
                        if (getVideoPlayer().searchResultFlagArray.get(globalPos, true)) {
                            QvPlayerCore playerCore = getVideoPlayer().getQvPc(globalPos);
                            if (playerCore != null && (playerCore.getPlayerState() == QvPlayerCore.STATE_PLAYING
                                    || playerCore.getPlayerState() == QvPlayerCore.STATE_PAUSED))
                                continue;

                            getP().updatePlayWindowByState(globalPos, QvPlayerCore.STATE_CONNECTING);
                        } else {
                            getP().dealStopState(globalPos);
                        }
                    } else {
                        getPicturePlayer().setPicIsPause(globalPos, false);
                        int currPicIndex = getPicturePlayer().getCurrShowPicIndex(globalPos);
                        // A non-zero index means picture playback stopped midway; it continues
                        // from there unless it had reached the end. Example: with 20 pictures and
                        // index 20 the channel is removed and the window stops playing pictures.
                        if (currPicIndex != 0) {//当新生成的PicList中不包含断点续传的图片序号的时候
                            //重新开始播放
                            final Picture pictures = getPicturePlayer().getPictures(globalPos);
                            if (pictures != null && pictures.getQvData() != null && pictures.getQvData().getCount() > 0) {
                                if (currPicIndex == pictures.getQvData().getCount()) {
                                    getVideoPlayer().getChannelMap().remove(globalPos);
                                    getPicturePlayer().setPicIsPlaybacking(globalPos, false);
                                    continue;
                                } else {
                                    if (getVideoPlayer().searchResultFlagArray.get(globalPos, true)) {
                                        getP().updatePlayWindowByState(globalPos, QvPlayerCore.STATE_CONNECTING);
                                        getP().playbackPicture(globalPos, subChannel, getVideoPlayer().getSearchParamList().get(globalPos), false, currPicIndex, false);
                                    }
                                }
                            }
                        } else {
                            getPicturePlayer().removeDownloadStateArray(globalPos);
                            if (getVideoPlayer().searchResultFlagArray.get(globalPos, true) && subChannel != null) {
                                if (!getPicturePlayer().getPicIsPlaybacking(globalPos)) {
                                    getP().updatePlayWindowByState(globalPos, QvPlayerCore.STATE_CONNECTING);
                                }
                                getP().playbackPicture(globalPos, subChannel, getVideoPlayer().getSearchParamList().get(globalPos), false, currPicIndex, false);
                            }
                        }
                    }
                }

                getPlayWindow().getCurrentPosition();
                return;
            } else {
                if (getP().isPictureMode()) {
                    timeScaleShaft.isPicMode = true;

                    // Picture mode without a result: the pause icon follows the current window.
                    // Windows stopped midway toggle pause through the presenter if paused with
                    // pictures, or are drawn stopped; windows at index 0 restart from the first
                    // picture.
                    boolean isPicturePause = getPicturePlayer().getPicIsPause(getPlayWindow().getCurrentPosition());

                    operationListener.operatePauseOrResume(isPicturePause);
                    for (Integer gPos : globalPosList) {
                        SubChannel subChannel = getVideoPlayer().getChannelMap().get(gPos);
                        showPlayWindowAddBtnView(gPos, false);
                        if (getPicturePlayer().getCurrShowPicIndex(gPos) != 0) {
                            getPicturePlayer().getCurrShowPicIndex(gPos);
                            if (getPicturePlayer().getPicIsPlaybacking(gPos) && getPicturePlayer().getPicIsPause(gPos) && getPicturePlayer().getPictures(gPos).getQvData().getCount() > 0) {
                                getP().pauseOrResumePlay(gPos);
                            } else {
                                getP().updatePlayWindowByState(gPos, QvPlayerCore.STATE_STOPPED);
                            }
                        } else {
                            getP().updatePlayWindowByState(gPos, QvPlayerCore.STATE_CONNECTING);
                            getP().playbackPicture(gPos, subChannel, getVideoPlayer().getSearchParamList().get(gPos), true, 0, false);
                        }
                    }
                    return;
                } else if (AppVariate.isPreviewJumpPlayback) {
                    bundle = getArguments();
                    if (bundle != null) {
                        List<ChannelCard> channelCards = bundle.getParcelableArrayList("devicelist");
                        if (channelCards != null) {
                            bottomMenu.cId = (channelCards.get(0).getCid());
                            List<SubChannel> subChannels = DeviceManager.getSubChannelListFromChannelCardList(channelCards, false);
                            SearchParam searchParam = (SearchParam) bundle.getSerializable("searchParam");
                            // Without a passed search parameter, the alarm-based window from
                            // createSearchParam is used with stream 1, or today without an alarm time.
                            if (searchParam == null) {
                                searchParam = createSearchParam();
                                if (searchParam == null)
                                    searchParam = SearchParam.getDefaultInstance();
                                searchParam.setStream(1);
                            }
                            // Channels fill windows 0 upward and each searches with the same
                            // parameter object, whose values are also copied into the fragment's
                            // search fields.
                            for (int i = 0; i < subChannels.size(); i++) {

                                if (i == 0)
                                    getVideoPlayer().getChannelMap().clear();
                                SubChannel subChannel = subChannels.get(i);
                                if (subChannel != null) {
                                    subChannel.setStop(false);
                                    getVideoPlayer().getChannelMap().put(i, subChannel);
                                }

                                getP().updatePlayWindowByState(i, QvPlayerCore.STATE_CONNECTING);
                                searchStartTime = searchParam.getStartTime();
                                searchEndTime = searchParam.getEndTime();
                                recordType = searchParam.getRecordType();
                                getP().searchVideoFileList(i, subChannel, searchParam, false);

                                if (!AppConfig.IS_PLAYBACK_DEFAULT_FOUR_WINDOW && getPlayWindow().getWindowNum() != 1)
                                    changeWindowNum(1);
                            }
                        }
                    }
                    // Clearing the arguments keeps the next onResume from loading the same preview
                    // channels again.
                    if (bundle != null)
                        bundle.clear();
                } else {
                    //单独报警接收处理
                    receiveAlarmInfos();
                }
                // Each channel gets fresh server info; in video mode a stopped channel that has a
                // core is unstopped and replayed.
                for (Integer globalPos : getVideoPlayer().getChannelMap().keySet()) {
                    SubChannel chn = getVideoPlayer().getChannelMap().get(globalPos);
                    updateChannelServerInfo(chn);
                    if (!getP().isPictureMode()) {
                        QvPlayerCore playerCore = getVideoPlayer().getQvPcMap().get(globalPos);
                        if (playerCore != null && chn != null && chn.isStop() && !isJumpSelectChannel) {
                            chn.setStop(false);
                            rePlay(playerCore, globalPos);
                        }
                    }
                }
            }
        }
        // The earlier returns happen only with this flag already false, so every path leaves it
        // false.
        isJumpSelectChannel = false;
    }

    /**
     * Grid callback at the start of a load: in video mode cores are prepared, then the 564 poll
     * starts and runs until onCompleteLoadPagedGrid sets isCompleted.
     */
    @Override
    public void onStartLoadPagedGrid(int position) {
        if (!getP().isPictureMode())
            preparePcList(position, true);
        mHandler.sendEmptyMessage(564);
    }

    @Override
    public void onStartTrackingTouch(long startTrackingTime) {

    }

    /**
     * Leaving the screen for anything but a selection trip stops playback fully. Video windows
     * store their current play time as the seek target for the next start; picture windows cancel
     * downloads and are paused. The timeScaleMark poll and the dialog are stopped in every case.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!isJumpSelectChannel) {
            //跳出当前界面，停止搜索，同时关闭播放和录像
            if (!getP().isPictureMode()) {
                for (int i = 0; i < getVideoPlayer().getVideoArray().size(); i++) {
                    int globalPos = getVideoPlayer().getVideoArray().keyAt(i);
                    Video video = getVideoPlayer().getVideoArray().get(globalPos);
                    if (video != null) {
                        video.setNeedSeekToStart(true);
                        video.setNeedSendSeekCmd(true);
                        video.setSeekCalendar(video.getCurrentPlayCalendar());
                    }
                }

            } else {
                getP().disposeAllDownloadPicRunnables();
                for (Integer key : getVideoPlayer().getChannelMap().keySet()) {
                    int pos = key;
                    getPicturePlayer().setIsManualSinglePlay(pos, false);
                    getPicturePlayer().setPicIsPause(pos, true);
                }
            }
            showOrHideAllSvPlayView(false);
            stopAll(true, true);
            timeScaleShaft.isPicMode = false;
        }
        isJumpSelectChannel = false;
        scribeStop();
        hideAllDialog();
    }

    /**
     * Seeks the current window to a time dropped on the ruler. In video mode a running recording
     * is stopped first and the time is snapped to the file list: before the first file goes to its
     * start, inside a file stays as is, in a gap goes to the next file's start, and past the last
     * file goes to its end. In picture mode the picture to play from is chosen by file start times
     * and loaded one second later.
     */
    @Override
    public void onStopTrackingTouch(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int globalPos = getPlayWindow().getCurrentPosition();
        SubChannel channel = getVideoPlayer().getChannel(globalPos);
        if (channel == null) {
            return;
        }

        if (!getP().isPictureMode()) {
            Video video = getVideoPlayer().getVideoArray().get(globalPos);
            if (video == null) {
                return;
            }
            if (getCurrentPc() != null && getCurrentPc().isRecording()) {
                getP().recordSwitch("");
            }
            List<QvMediaFile> qvMediaFileList = video.getQvData().getFileList();
            Calendar preCalendar = null;
            // Example: files 10:00 to 10:30 and 11:00 to 11:30, drop at 10:45. File 0 does not
            // hold it, so preCalendar becomes 10:30; file 1 finds it between 10:30 and 11:00 and
            // seeks to 11:00. A drop exactly on a boundary passes none of the strict tests and
            // goes on toward the last file's end.
            for (int i = 0; i < qvMediaFileList.size(); i++) {
                QvMediaFile qvMediaFile = qvMediaFileList.get(i);
                Calendar currCalendar = qvMediaFile.getStartTime().toCalendar();
                Calendar lastCalendar = qvMediaFile.getEndTime().toCalendar();
                //如果拖动的块落在第一个文件块的开头
                if (i == 0 && calendar.before(currCalendar)) {
                    timeScaleShaft.setCalendar(currCalendar);
                    playAndSeek(globalPos, currCalendar, video);
                    break;
                } else if (preCalendar != null && calendar.after(preCalendar) && calendar.before(currCalendar)) {
                    timeScaleShaft.setCalendar(currCalendar);
                    playAndSeek(globalPos, currCalendar, video);
                    break;
                } else if (calendar.after(currCalendar) && calendar.before(lastCalendar)) {
                    timeScaleShaft.setCalendar(calendar);
                    playAndSeek(globalPos, calendar, video);
                    break;
                } else {
                    if (i == qvMediaFileList.size() - 1) {
                        LogUtil.i("last seek到最后一点");
                        timeScaleShaft.setCalendar(lastCalendar);
                        playAndSeek(globalPos, lastCalendar, video);
                    }

                    preCalendar = lastCalendar;
                }
            }

        } else {
            if (getPicturePlayer().getPicIsPlaybacking(globalPos)) {
                getP().disposeDownloadPicRunnableList(globalPos);
                getPicturePlayer().setIsDraggingTimeShaft(globalPos, true);
                getPicturePlayer().setPicIsPause(globalPos, false);
                getPicturePlayer().setIsManualSinglePlay(globalPos, false);
                operationListener.operatePauseOrResume(false);
                showProgressBar();

                Picture picture = getPicturePlayer().getPicturesArray().get(globalPos);
                if (picture != null) {
                    List<QvMediaFile> qvMediaFileList = picture.getQvData().getFileList();
                    if (qvMediaFileList != null && qvMediaFileList.size() > 0) {
                        SearchParam searchParam = getVideoPlayer().getSearchParamList().get(globalPos);
                        QvMediaFile qvMediaFile = qvMediaFileList.get(0);
                        QvMediaFile qvLatestMediaFile = qvMediaFileList.get(qvMediaFileList.size() - 1);
                        Calendar start = qvMediaFile.getStartTime().toCalendar();
                        Calendar last = qvLatestMediaFile.getStartTime().toCalendar();
                        // Drops at or before the first picture restart from index 0.
                        if (calendar.before(start) || calendar.equals(start)) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getP().playbackPicture(globalPos, channel, searchParam, false, 0, false);
                                }
                            }, 1000);
                        } else if (calendar.after(start) && calendar.before(last)) {
                            calendarList.clear();
                            for (int i = 0; i < qvMediaFileList.size(); i++) {
                                QvMediaFile picQvMediaFile = qvMediaFileList.get(i);
                                Calendar picCalendar = picQvMediaFile.getStartTime().toCalendar();
                                calendarList.put(i, picCalendar);
                            }
                            // Finds the k where the drop lies after picture k and at or before
                            // picture k+1, and plays from k+1. Example: pictures at 10:00, 10:05
                            // and 10:10 with a drop at 10:07 give k 1 and index 2.
                            for (int k = 0; k < calendarList.size() - 1; k++) {
                                if ((calendar.after(calendarList.get(k)) &&
                                        (calendar.before(calendarList.get(k + 1)) || calendar.equals(calendarList.get(k + 1))))) {
                                    indexAfterChangeValue = k + 1;
                                }
                            }

                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getP().playbackPicture(globalPos, channel, searchParam, false, indexAfterChangeValue, false);
                                }
                            }, 1000);
                        } else if (calendar.after(last)) {

                            // After the last picture's start the last index is used; the toast
                            // appears only when the last picture is already showing.
                            indexAfterChangeValue = qvMediaFileList.size() - 1;
                            //判断当前图片的序号
                            if (getPicturePlayer().getCurrShowPicIndex(globalPos) + 1 == getPicturePlayer().getPicCount(globalPos)) {
                                toast(getString(R.string.key_last_picture));
                            }

                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getP().playbackPicture(globalPos, channel, searchParam, false, indexAfterChangeValue, false);
                                }
                            }, 1000);

                        }
                    }
                }


            }


        }
    }

    /**
     * Grid callback after the window count changes. Going to one window records the position and
     * previous count, sets index 0 and the page to that position, and flags the other windows'
     * Videos to seek back to their current time. Going between grid sizes, or back from one
     * window, recomputes index and page as position modulo and divided by the new count. The
     * adapter and zoom attacher are then refreshed by play mode.
     */
    @Override
    public void onWindowNumChange(int lastWindowNum, int currentNum, int globalPos, boolean forceUpdate, boolean animation, int currentPage) {
        boolean isMultiWindow = currentNum != 1;

        if (isMultiWindow) {
            showZoomSizeView("", false);
        }
        if (forceUpdate || mPlayAdapter != null && lastWindowNum != currentNum) {
            getPlayWindow().getLastStateDesList().clear();
            boolean isFull = currentNum == 1;
            if (isFull) {
                if (lastWindowNum != currentNum) {
                    getPlayWindow().setLastGlobalPos(globalPos);
                    getPlayWindow().setLastWindowNum(lastWindowNum);
                    getPlayWindow().setCurrentIndex(0);

                    for (int i = 0; i < getVideoPlayer().getVideoArray().size(); i++) {
                        int key = getVideoPlayer().getVideoArray().keyAt(i);
                        Video video = getVideoPlayer().getVideoArray().get(key);
                        if (key != globalPos && video != null) {
                            video.setNeedSeekToStart(true);
                            video.setNeedSendSeekCmd(true);
                            video.setSeekCalendar(video.getCurrentPlayCalendar());
                        }
                    }
                    // A page value of 4 is passed to updatePlayAdapterParam when switching into
                    // single view.
                    currentPage = 4;

                }

                getPlayWindow().setCurrentPage(getPlayWindow().getLastGlobalPos());//作用是刷新显示的界面
                mPagedGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());

                changeSelectedWindowBg(globalPos);
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), globalPos);
            }

            if (lastWindowNum != 1 && currentNum != 1 && lastWindowNum != currentNum) {
                QvPlayerCore playerCore = getVideoPlayer().getQvPcMap().get(globalPos);
                if (playerCore != null && !TextUtils.isEmpty(playerCore.getCid())) {
                    // Example: position 5 in a four-window grid gives index 1 on page 1.
                    getPlayWindow().setCurrentIndex(globalPos % currentNum);
                    getPlayWindow().setCurrentPage(globalPos / currentNum);
                } else {
                    // An empty window whose old index does not fit the new count goes back to the
                    // first window of page 0.
                    if (getPlayWindow().getCurrentIndex() >= currentNum) {
                        getPlayWindow().setCurrentIndex(0);
                        getPlayWindow().setCurrentPage(0);
                    } else {
                        getPlayWindow().setCurrentIndex(globalPos % currentNum);
                        getPlayWindow().setCurrentPage(globalPos / currentNum);
                    }
                }

                mPagedGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());

                changeSelectedWindowBg(globalPos);
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), globalPos);
            }

            if (lastWindowNum == 1 && currentNum != 1) {
                // Example: last global position 6 into four windows gives index 2 on page 1;
                // lastGlobalPos is then cleared to -1.
                getPlayWindow().setCurrentIndex(getPlayWindow().getLastGlobalPos() % currentNum);
                getPlayWindow().setCurrentPage(getPlayWindow().getLastGlobalPos() / currentNum);

                mPagedGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());

                changeSelectedWindowBg(globalPos);
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), globalPos);
                getPlayWindow().setLastGlobalPos(-1);
            }

            LogUtil.i("onnumChanged mCurrentPos=" + getPlayWindow().getCurrentIndex() + ";currentPage="
                    + getPlayWindow().getCurrentPage() + "position=" + globalPos);

            updatePlayAdapterParam(animation, currentPage);
        }

        if (mPagedGrid == null)
            return;
        int playmode = getPlayWindow().getPlayMode();
        if (playmode == 2)//三点缩放时
        {
            if (currentNum == 4) {//当前窗口为4个窗口
                mPagedGrid.notifyDataSetChanged(true);

            } else if (currentNum == 1) {//当前窗口为1个窗口
                mPagedGrid.notifyDataSetChanged(true);

            }
        } else if (playmode == 0) {
            // In play mode 0 the shown window gets a new zoom attacher after the grid is redrawn.
            mPagedGrid.notifyDataSetChanged(true);
            RelativeLayout vg = (RelativeLayout) mPagedGrid.getChildAtPos(globalPos);
            ImageView ivPlayView = getPlayWindow().getIvPlayView(globalPos);
            if (ivPlayView != null) {
                mZoomAttacher = new PhotoViewAttacher(ivPlayView);
                mZoomAttacher.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
                    @Override
                    public void onScaleChanged(float scale) {
                        if (scale > 0 && (Math.round(scale * 10) / 10f) > 1.0f) {
                            showZoomSizeView(Math.round(scale * 10) / (float) 10 + "X", true);
                        } else {
                            showZoomSizeView("", false);
                        }
                    }
                });
                mZoomAttacher.setPlaybackFragmentQv(PlaybackFragmentQv.this);
            }
        }
    }

    /**
     * Toggles pause on the current window; the argument is not read. Video: only playing or paused
     * cores respond, and pausing also ends a running recording. Picture: pausing cancels pending
     * downloads; resuming refuses on the last picture, for example index 9 of 10, and otherwise
     * reloads from the current index.
     */
    public void pauseOrResumePlay(boolean tabThumbnail) {
        int globalPos = getPlayWindow().getCurrentPosition();
        int currentPicIndex = getPicturePlayer().getCurrShowPicIndex(globalPos);
        if (!getP().isPictureMode()) {
            if (getCurrentPc() == null) {
                return;
            }
            if (getCurrentPc().getPlayerState() != QvPlayerCore.STATE_PLAYING
                    && getCurrentPc().getPlayerState() != QvPlayerCore.STATE_PAUSED) {
                return;
            }
            if (!getCurrentPc().isPausing()) {
                getCurrentPc().pausePlaybackVideo();
                if (getCurrentPc().isRecording()) {
                    getP().recordSwitch("");
                }
                operationListener.operatePauseOrResume(true);
            } else {
                getCurrentPc().resumePlaybackVideo();
                operationListener.operatePauseOrResume(false);
            }
        } else {
            if (getPicturePlayer().getPicIsPlaybacking(globalPos)) {
                if (!getPicturePlayer().getPicIsPause(globalPos)) {
                    getPicturePlayer().setPicIsPause(globalPos, true);
                    getP().disposeDownloadPicRunnableList(globalPos);
                    operationListener.operatePauseOrResume(true);
                    showPlayWindowStateBar(globalPos, R.string.taltalia_key_pause, 6);
                } else {
                    if (currentPicIndex == (getPicturePlayer().getPicCount(globalPos) - 1)) {
                        toast(getString(R.string.key_last_picture));
                        return;
                    } else {
                        getPicturePlayer().setPicIsPause(globalPos, false);
                        getPicturePlayer().setIsManualSinglePlay(globalPos, false);
                        getP().disposeDownloadPicRunnableList(globalPos);
                        operationListener.operatePauseOrResume(false);
                        showPlayWindowProgressBarView(globalPos, true); //当图片下载慢时候，显示progressbar
                        SubChannel mSubChannel = getVideoPlayer().getChannelMap().get(globalPos);
                        getP().playbackPicture(globalPos, mSubChannel,
                                getVideoPlayer().getSearchParamList().get(globalPos), false, getPicturePlayer().getCurrShowPicIndex(globalPos), false);
                    }
                }
            }
        }
    }

    /**
     * Seeks window globalPos to currCalendar; cores without a device id are left alone. A paused
     * core is resumed first. A playing core gets the seek target on its Video, which a stopped
     * core gets 50 ms after its reconnect is started.
     */
    public void playAndSeek(int globalPos, Calendar currCalendar, Video video) {
        QvPlayerCore core = getVideoPlayer().getQvPcMap().get(globalPos);
        if (core == null || TextUtils.isEmpty(core.getCid())) {
            return;
        }
        if (core.isPausing()) {
            core.resumePlaybackVideo();
            operationListener.operatePauseOrResume(false);
        }
        if (QvPlayerCoreApi.isPlaying(core)) {
            video.setSeekCalendar(currCalendar);
            video.setNeedSeekToStart(true);
            video.setNeedSendSeekCmd(true);
        } else if (QvPlayerCoreApi.isStop(core)) {
            getP().reConnectThread(globalPos, mHandler, core, getVideoPlayer().getChannelMap().get(globalPos));
            mHandler.postDelayed(() -> {
                video.setSeekCalendar(currCalendar);
                video.setNeedSeekToStart(true);
                video.setNeedSendSeekCmd(true);
            }, 50);
        }

    }

    /**
     * Steps one picture forward by hand. It marks manual single play, pauses a running slideshow
     * first, then shows the next picture if there is one. Example: with 10 pictures, index 8 moves
     * to 9; at index 9 only a toast is shown. A window not playing pictures only gets the manual
     * flag.
     */
    public void playNextPic() {
        int globalPos = getPlayWindow().getCurrentPosition();
        int currentPic = getPicturePlayer().getCurrShowPicIndex(globalPos);
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);

        getPicturePlayer().setIsManualSinglePlay(globalPos, true);
        if (getPicturePlayer().getPicIsPlaybacking(globalPos)) {
            if (!getPicturePlayer().getPicIsPause(globalPos)) {
                pauseOrResumePlay(true);//暂停图片播放
                if (currentPic < getPicturePlayer().getPicCount(globalPos) - 1) {
                    getPicturePlayer().setCurrShowPicIndex(globalPos, currentPic + 1);
                    getPicture(subChannel, globalPos, currentPic + 1, true);
                } else {
                    toast(getString(R.string.key_last_picture));
                }

            } else {
                if (currentPic < getPicturePlayer().getPicCount(globalPos) - 1) {

                    getPicturePlayer().setCurrShowPicIndex(globalPos, currentPic + 1);
                    getPicture(subChannel, globalPos, currentPic + 1, true);
                } else {
                    toast(getString(R.string.key_last_picture));
                }
            }

        }
    }

    /**
     * Mirror of playNextPic going back; at index 0 only a toast is shown.
     */
    public void playPrevPic() {
        int globalPos = getPlayWindow().getCurrentPosition();
        int currentPic = getPicturePlayer().getCurrShowPicIndex(globalPos);
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);

        getPicturePlayer().setIsManualSinglePlay(globalPos, true);
        if (getPicturePlayer().getPicIsPlaybacking(globalPos)) {
            if (!getPicturePlayer().getPicIsPause(globalPos)) {
                pauseOrResumePlay(true);//暂停图片播放
                if (currentPic > 0) {
                    getPicturePlayer().setCurrShowPicIndex(globalPos, currentPic - 1);
                    getPicture(subChannel, globalPos, currentPic - 1, true);
                } else {
                    toast("It's already the first picture");
                }
            } else {
                if (currentPic > 0) {

                    getPicturePlayer().setCurrShowPicIndex(globalPos, currentPic - 1);
                    getPicture(subChannel, globalPos, currentPic - 1, true);
                } else {
                    toast("It's already the first picture");
                }
            }
        }
    }

    /**
     * Starts one window without rebuilding the grid; isCompleted is set, so a queued grid-load
     * poll sees the grid as loaded.
     */
    @Override
    public synchronized void playWithNoWindowChange(int globalPos) {
        preparePcList(globalPos);
        getPlayWindow().isCompleted = true;
        startPlay(globalPos);
    }

    /**
     * Back from a preview jump returns to preview; otherwise it jumps to preview for the current
     * window's channel. Nothing happens when the window is empty or the activity or service is
     * missing.
     */
    public void playbackJumpPreviewSwitch() {
        if (getActivity() == null) {
            LogUtil.e("parent activity is null!");
            return;
        }
        if (PlayWindowBaseFragmentQv.mainService == null) {
            LogUtil.e("main service is null");
            return;
        }
        if (AppVariate.isPreviewJumpPlayback) {
            AppVariate.isPreviewJumpPlayback = false;
            mainService.switchFunction(AppVariate.fragmentTagPreview);
            mainService.setDrawerGestureSwipeEnable(true);
        } else {
            SubChannel mSubChannel = getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition());
            if (mSubChannel != null) {
                AppVariate.isPlaybackJumpPreview = true;
                ArrayList<ChannelCard> channelList = new ArrayList<>(1);
                channelList.add(new ChannelCard(mSubChannel));
                mainService.switchPreviewFragment(channelList);
            }
        }
    }

    /**
     * Like the forward jump in playbackJumpPreviewSwitch, but it also saves the ruler mode
     * globally and clears the preview-jump flag.
     */
    public void playbackJumpPreviewSwitchChannel() {
        if (getActivity() == null) {
            LogUtil.e("parent activity is null!");
            return;
        }
        if (PlayWindowBaseFragmentQv.mainService == null) {
            LogUtil.e("main service is null");
            return;
        }
        Constants.CURRENT_TIME_RULER = timeScaleShaft.getCurrentMode();
        SubChannel mSubChannel = getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition());
        if (mSubChannel != null) {
            AppVariate.isPlaybackJumpPreview = true;
            AppVariate.isPreviewJumpPlayback = false;
            ArrayList<ChannelCard> channelList = new ArrayList<>(1);
            channelList.add(new ChannelCard(mSubChannel));
            mainService.switchPreviewFragment(channelList);
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
    }

    /**
     * Re-reads windows 0 to 3 from the grid after a relayout: for each registered container the
     * grid child's first child becomes the container, and its preview image is cached in
     * imgViewList.
     */
    public void refreshRlList() {
        for (int i = 0; i < 4; i++) {
            ViewGroup vg = PlayWindowHelper.getPlayContainer(i, getPlayWindow());
            if (vg != null) {
                vg = (ViewGroup) mPagedGrid.getChildAtPos(i);
                vg = (RelativeLayout) vg.getChildAt(0);
                ImageView imageView = vg.findViewById(R.id.preview_image_id);
                if (imageView != null)
                    imgViewList.put(i, imageView);
                getPlayWindow().getPlayContainerArray().put(i, vg);
            }
        }
    }

    /**
     * Fills the calendar marks for window pos. Cached marks for the current channel are shown only
     * when pos is the current core's window. Otherwise three month queries go out: the search
     * date's month, then the months before and after. Example: a January search date queries
     * January, December of the previous year and February.
     */
    @Override
    public void requestThreeTimeData(final int pos) {
        int globalPosition = getPlayWindow().getCurrentPosition();
        String code = getVideoPlayer().getQvPlayerChannelName(globalPosition);

        if (getVideoPlayer().getPlayerCoreAllTimeCalendarMap().containsKey(code)) {
            Map<String, com.haibin.calendarview.Calendar> schemes = getVideoPlayer().getPlayerCoreAllTimeCalendarMap().get(code);
            if (pos == getCurrentPcGlobalPos()) {
                binding.playbackCalendarView.setSchemeDate(schemes);
            }

        } else {
            getVideoPlayer().getQvPlayerChannelName(getPlayWindow().getCurrentPosition());
            SearchParam searchParam = getVideoPlayer().getSearchParam(getPlayWindow().getCurrentPosition());
            String searchDate = searchParam.getSearchDate();
            // The first query's month comes straight from the text, so the year and month parts
            // must parse as numbers.
            if (searchDate.contains("-")) {
                String[] dateParts = searchDate.split("-");
                timeLineMarker(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]), pos);
            }
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(searchDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Calendar months are zero-based, hence the +1; adding 2 moves from the month
                // before to the month after.
                calendar.add(Calendar.MONTH, -1);
                timeLineMarker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, pos);
                calendar.add(Calendar.MONTH, 2);
                timeLineMarker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, pos);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resetZoomInfo() {
        showZoomSizeView("", false);
    }

    /**
     * Selects window gPos on the current page and opens the single-channel picker for it.
     */
    @Override
    public void selectSingleChannel(int gPos) {
        int index = getPlayWindow().getIndex(gPos);
        itemClick(getPlayWindow().getCurrentPage(), index, gPos);
        jumpToSelectChannelView(ChoiceMode.SINGLE);
    }

    /**
     * Acts only outside full screen, where each branch sets the shared background color.
     */
    @Override
    public void setAlpha(View view, boolean isFullScreen, boolean isBackColor) {
        if (!isFullScreen) {
            if (isBackColor) {
                view.setBackgroundColor(getResources().getColor(R.color.public_bg_color));
            } else if (view == timeScaleShaft) {
                view.setBackgroundColor(getResources().getColor(R.color.public_bg_color));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.public_bg_color));
            }
        }
    }

    /**
     * Sets a window channel's stop flag; a window without a channel is skipped.
     */
    void setDeviceStop(int position, boolean isStop) {
        SubChannel chn = getVideoPlayer().getChannelMap().get(position);
        if (chn != null) {
            chn.setStop(isStop);
        }
    }

    /**
     * Lays the screen out for full screen or not. Full screen hides the title bar except in pad
     * mode, hides the overlay unless play mode is 2, moves the ruler, hides the top bar and leaves
     * download mode. The ruler mode is reapplied 100 ms later for the new orientation. After the
     * grid's next layout pass its size is published to AppVariate and the grid is redrawn when a
     * screen change is pending.
     */
    @Override
    protected void setFullScreen(boolean isFullScreen) {

        if (checkBindingFail())
            return;
        refreshRlList();

        if (isFullScreen) {
            getTitlebar().setVisibility(AppVariate.isPadMode ? View.VISIBLE : View.GONE);
            if (getPlayWindow().getPlayMode() != 2) {
                mPagedGrid.getHideOrShowListener().showOrHide(false);
            } else {
                setAlpha(timeScaleShaft, true, false);
                mPagedGrid.getHideOrShowListener().showOrHide(true);
            }

            setAlpha(((ViewGroup) bottomMenu.getView()).getChildAt(0), true, true);

            setAbove(binding.playbackFlTimerShaft, false);
            binding.playbackLayoutTopIntervalBar.setVisibility(View.GONE);
            setDownloadMode(false);
        } else {
            getTitlebar().setVisibility(View.VISIBLE);
            setAlpha(timeScaleShaft, false, false);
            setAlpha(((ViewGroup) bottomMenu.getView()).getChildAt(0), false, true);
            setAbove(binding.playbackFlTimerShaft, true);
            getTitlebar().setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            scaleAdjustBtn.setVisibility(View.VISIBLE);
            timeScaleShaft.setVisibility(View.VISIBLE);
            binding.playbackLayoutTopIntervalBar.setVisibility(View.VISIBLE);
        }

        LogUtil.i("currentPage=" + getPlayWindow().getCurrentPage());

        String currentMode = timeScaleShaft.getCurrentMode();
        LogUtil.e("devlog", "=====3014====currentMode===" + currentMode);
        timeScaleShaft.postDelayed(() -> refreshScaleMode(currentMode), 100);
        mPagedGrid.post(() -> {
            int width = mPagedGrid.getWidth();
            int height = mPagedGrid.getHeight();
            AppVariate.setPlayWindowWidth(width);
            AppVariate.setPlayWindowHeight(height);

            // && binds tighter than ||, so this reads as presenter present with a change pending,
            // or full screen, or a refresh requested.
            if (getP() != null && getP().getIsChangeScreen() || isFullScreen || isRefreshScreen) {
                isRefreshScreen = false;
                mPagedGrid.notifyDataSetChanged(!getPlayWindow().isPtzMode());
                mPagedGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());
            }

        });

    }

    /**
     * Registers the view listeners: tab switch, download start and cancel, the download count
     * badge and the calendar's week and day callbacks.
     */
    @Override
    @RequiresApi(api = 23)
    public void setListener() {

        if (checkBindingFail())
            return;

        binding.playbackRgNavigation.setOnCheckedChangeListener(navigationChangeListener);
        binding.btDownloadStart.setOnClickListener(v -> getP().videoDownload(getPlayWindow().getCurrentPosition(), timeScaleShaft.getSelectZone()));
        binding.btDownloadCancel.setOnClickListener(v -> {
            setDownloadMode(false);
            downloadModeChange(false);
        });
        // The empty listener makes the download panel clickable, so taps on it stop there.
        binding.clDownload.setOnClickListener(v -> {
        });

        // The badge follows the live download count while this fragment's lifecycle is active.
        DownloadManager.INSTANCE.getDownloadingCount().observe(this,integer -> nvDownload.setNumber(integer));

        binding.playbackCalendarView.setOnWeekChangeListener(new CalendarView.OnWeekChangeListener() {
            @Override
            public void onWeekChange(List<com.haibin.calendarview.Calendar> weekCalendars) {
                // Shows only the cached marks that fall in the newly shown week, matched by the
                // calendar's string form.
                Map<String, com.haibin.calendarview.Calendar> schemeMap = new HashMap<>();
                QvPlayerCore core = getVideoPlayer().getQvPcMap().get(getPlayWindow().getCurrentPosition());
                if (core == null) {
                    return;
                }
                String key = core.getCid() + "," + core.getChannelNo();
                Map<String, com.haibin.calendarview.Calendar> calendarMap = getVideoPlayer().getPlayerCoreAllTimeCalendarMap().get(key);
                if (calendarMap != null) {
                    for (Object value : calendarMap.values()) {
                        for (com.haibin.calendarview.Calendar calendar : weekCalendars) {
                            if (value.toString().equals(calendar.toString())) {
                                schemeMap.put(calendar.toString(), calendar);
                            }
                        }
                    }
                }
                binding.playbackCalendarView.setSchemeDate(schemeMap);
            }
        });

        binding.playbackCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                LogUtil.i("onCalendarSelect calendar = " + calendar.toString() + ", isClick = " + isClick);
                // Selections not made by a click only clear the marks.
                if (!isClick) {
                    clearTimeLineMarker();
                    return;
                }
                AppVariate.setChooseCalendarStr(calendar.toString());
                // Month and day are zero-padded, so month 3 and day 7 give "-03-07".
                String date =
                        calendar.getYear()
                                + "-"
                                + String.format(Locale.ENGLISH, "%02d", calendar.getMonth())
                                + "-"
                                + String.format(Locale.ENGLISH, "%02d", calendar.getDay());

                int position = getPlayWindow().getCurrentPosition();
                SearchParam searchParam = getVideoPlayer().getSearchParam(position);
                searchParam.setSearchDate(date + " 00:00");
                searchParam.setStartTime(date + " 00:00:00");
                searchParam.setEndTime(date + " 23:59:59");
                getVideoPlayer().setSearchParam(position, searchParam);
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTime(QvTimeUtils.string2Date(searchParam.getStartTime()));
                timeScaleShaft.setCalendar(mCalendar);
                // Video: the core is stopped and the result flag deleted before searching the new
                // day. Picture: the window is reset and replayed from the first picture.
                if (!getP().isPictureMode()) {//视频模式
                    getPlayWindow().setAllStop(false);
                    getVideoPlayer().searchResultFlagArray.delete(position);

                    QvPlayerCore playerCore = getVideoPlayer().getQvPcMap().get(position);
                    if (playerCore != null) {
                        getP().stopRecord(position, playerCore);
                        getP().stopPlayerCore(playerCore, true);
                    }

                    getP().searchVideoFileList(position, getVideoPlayer().getChannel(position), searchParam, false);
                    operationListener.enableForwardSpeed(true);
                    operationListener.enableRewindSpeed(true);
                } else {//图片模式
                    getPicturePlayer().getIsDraggingTimeShaftArray().clear();
                    getPlayWindow().clearAllLayout();
                    int currentPos = getPlayWindow().getCurrentPosition();
                    getP().disposeDownloadPicRunnableList(currentPos);
                    initPlaybackPicParam(currentPos);
                    getPlayWindow().cleanIvPlayView(currentPos);
                    getP().dealStopState(currentPos);
                    searchStartTimeList.put(position, searchParam.getStartTime());
                    searchEndTimeList.put(position, searchParam.getEndTime());
                    getPicturePlayer().setPicIsPause(position, false);
                    getPicturePlayer().removeDownloadStateArray(position);
                    SubChannel channel = getVideoPlayer().getChannel(position);
                    if (channel != null) {
                        if (!getPicturePlayer().getPicIsPlaybacking(position)) {
                            getP().updatePlayWindowByState(position, QvPlayerCore.STATE_CONNECTING);
                        }
                        getP().playbackPicture(position, channel, getVideoPlayer().getSearchParamList().get(position), true, 0, false);
                    }
                }
            }

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
                System.out.println("1");
            }
        });
    }

    public void setOperationListener(SimpleOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public ImageView setPlayViewLayout(int globalPos) {
        return PlayWindowHelper.setIvPlayView(globalPos, getPlayWindow());
    }

    @Override
    public void showAllStopIconView(boolean b) {

    }

    @Override
    public void showAllStopSwitchView(boolean b) {

    }

    /**
     * Shows the zoom label after a touch ends only when it has text.
     */
    @Override
    public void showAndHideZoomInfo(boolean isTouchedUp) {
        if (binding != null) {
            binding.flZoom.setVisibility(isTouchedUp && !TextUtils.isEmpty(binding.tvZoomSize.getText()) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showBottomMenuEnableState(PlaybackMenuEnable playbackMenuEnable) {
        getBottomMenuOperateListener().enableForwardSpeed(playbackMenuEnable.isForwardSpeedEnable());
        getBottomMenuOperateListener().enableRewindSpeed(playbackMenuEnable.isRewindSpeedEnable());
    }

    /**
     * Builds a new popup each time; the arrays are stored for onConfigurationChanged.
     */
    @Override
    public void showForwardSpeedSelectPopView(SpeedCtrl[] speedCtrlArr, SpeedCtrl selectedCtrl) {
        this.selectedCtrl = selectedCtrl;//解决横竖屏切换丢失selectedCtrl问题
        this.speedCtrlArr = speedCtrlArr;
        pwForwardSpeed = new BaseBottomPopupWindow(mContext) {
            @Override
            public View onCreateContentView() {
                return createForwardSpeedListView(speedCtrlArr, selectedCtrl);
            }
        };
        pwForwardSpeed.show();
    }

    /**
     * The icon shows paused whenever playback is off.
     */
    @Override
    public void showIsPlayBacking(boolean isPlaybacking) {
        if (isPlaybacking)
            operationListener.operatePauseOrResume(false);
        else operationListener.operatePauseOrResume(true);
    }

    /**
     * Hands the message and the root layout to the caller's callback rather than showing anything
     * here.
     */
    @Override
    public void showPicDialog(String msg, CallBackListener1<View> listener) {
        listener.onResult(msg, binding.playbackLlParent);
    }

    /**
     * Mode 0 enables zoom on the zoom window's surface and mode 2 unbinds all digital zoom views;
     * other modes do nothing.
     */
    @Override
    public void showPlayModeSwitchView(int index, int mode) {
        switch (mode) {
            case 0:
                showZoomSwitchView(getPlayWindow().getZoomPosition(), true);
                break;
            case 2:
                unbindAllDigitalZoomView();
                break;
        }
    }

    @Override
    public void showPlaySwitchView(boolean isPlaying) {
        getBottomMenuOperateListener().operatePauseOrResume(isPlaying);
    }

    /**
     * Shows a downloaded picture in window index. A pending screen change first refreshes the
     * container array so the lookup finds the new views. In single view the zoom attacher is
     * rebuilt for this image; the bitmap is decoded at the container's layout size, and a missing
     * or empty file shows the failure image.
     */
    @Override
    public void showPlayWindowPicture(int index, int position, String url) {
        if (getP().getIsChangeScreen()) {
            getP().setIsChangeScreen(false);
            getPlayWindow().refreshPlayContainerArray();
        }
        ImageView ivPlayView = getPlayWindow().getIvPlayView(index);
        if (ivPlayView == null) {
            LogUtil.e("ivPlayView 控件初始化异常");
            return;
        }
        File picturePath = new File(url);
        if (picturePath.exists() && picturePath.length() > 0) {
            if (getPlayWindow().getWindowNum() == 1) {
                removePhotoViewAttacher();
                showZoomSizeView("", false);
                mZoomAttacher = new PhotoViewAttacher(ivPlayView);
                mZoomAttacher.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
                    @Override
                    public void onScaleChanged(float scale) {
                        if (scale > 0 && (Math.round(scale * 10) / 10f) > 1.0f) {
                            showZoomSizeView(Math.round(scale * 10) / (float) 10 + "X", true);
                        } else {
                            showZoomSizeView("", false);
                        }
                    }
                });
                mZoomAttacher.setPlaybackFragmentQv(PlaybackFragmentQv.this);
            }
            ViewGroup.LayoutParams layoutParams = getPlayWindow().getPlayContainer(index).getLayoutParams();
            ivPlayView.setImageBitmap(QvImageUtils.getBitmap(picturePath, layoutParams.width, layoutParams.height));
        } else {
            ivPlayView.setImageResource(R.drawable.pic_load_fail);
        }
    }

    @Override
    public void showPlayWindowProgressBar(int index) {
        showPlayWindowProgressBarView(index, true);
        showPlayWindowAddBtnView(index, false);
        showPlayWindowRefreshBtnView(index, false);
    }

    /**
     * Writes a window's name and state label, deduplicated through the last-state list: a label is
     * written when none was stored or the tag is non-empty. In video mode the stopped state clears
     * the label unless it is the connecting text; in picture mode the label carries the picture
     * counter.
     */
    @Override
    public void showPlayWindowStateBar(int index, int textRes, int state) {
        // A speed suffix is added in state 4 for forward speeds other than 1x and for every rewind
        // speed. A negative textRes clears the label and records the window in stateArray.
        View vg = getPlayWindow().getPlayContainerArray().get(index);
        if (vg == null) {
            vg = getPlayWindowPlayCell(index);
        }
        if (vg == null) return;
        TextView tv = ((ViewGroup) vg.getParent()).findViewById(R.id.device_name);
        SubDevice sub = getVideoPlayer().getChannelMap().get(index);
        String lastStateDes = getPlayWindow().getLastStateDesList().get(index);

        // A zero text id gives an empty tag.
        String tag = textRes > 0 ? getString(textRes) : "";
        if (!getP().isPictureMode()) {
            SpeedCtrl ctrl = this.getVideoPlayer().getSpeedCtrl(index);
            if (state == QvPlayerCore.STATE_PLAYING) {//播放
                switch (ctrl.getCtrlType()) {
                    case 1:
                        if (ctrl.getSpeedTimes() != 1)
                            tag += " (" + ctrl.getSpeedTimesDes() + ")";
                        break;
                    case -1:
                        tag += " (-" + ctrl.getSpeedTimesDes() + ")";
                        break;
                }
            }
        }
        if (sub != null && textRes >= 0) {
            if (TextUtils.isEmpty(lastStateDes) || !TextUtils.isEmpty(tag)) {
                if (!getP().isPictureMode() && state == QvPlayerCore.STATE_STOPPED && textRes != R.string.key_connecting) {
                    if (!"".equals(lastStateDes)) {
                        updateTextView(tv, "");
                        getP().getPlayWindow().getLastStateDesList().put(index, "");
                    }
                } else {
                    if (!getP().isPictureMode()) {
                        updateTextView(tv, sub.getName() + "  " + tag);
                    } else {

                        if (getPicturePlayer().getPicIsPlaybacking(index)) {
                            int picCount = getPicturePlayer().getPicCount(index);
                            int currPic = getPicturePlayer().getCurrShowPicIndex(index);
                            if (picCount > 0) {
                                // While the ruler is being dragged the counter is not rewritten.
                                if (!getPicturePlayer().getIsDraggingTimeShaft(index)) {
                                    String picName = "";
                                    // Names over 30 characters keep their first 6, an ellipsis
                                    // and, when present, the part after the first colon. Example:
                                    // picture index 2 of 10 shows "3/10".
                                    if (sub.getName().length() > 30) {
                                        if (sub.getName().contains(":")) {
                                            String[] substr = sub.getName().split(":");
                                            picName = sub.getName().substring(0, 6) + "..." + ":" + substr[1] + "     " + (currPic + 1) + "/" + picCount + "  " + tag;
                                        } else {
                                            picName = sub.getName().substring(0, 6) + "..." + "     " + (currPic + 1) + "/" + picCount + "  " + tag;
                                        }
                                    } else {
                                        picName = sub.getName() + "     " + (currPic + 1) + "/" + picCount + "  " + tag;
                                    }
                                    updateTextView(tv, picName);
                                }
                            } else {
                                updateTextView(tv, sub.getName() + "  " + tag);
                            }
                        } else {
                            updateTextView(tv, "");
                        }
                    }
                    getPlayWindow().getLastStateDesList().put(index, tag);
                }
            }
        } else {
            updateTextView(tv, "");
            stateArray.put(index, true);
        }

    }

    @Override
    public void showRewindSpeedSelectPopView(SpeedCtrl[] speedCtrlArr, SpeedCtrl selectedCtrl) {
        this.speedCtrlArr = speedCtrlArr;
        this.selectedCtrl = selectedCtrl;
        pwRewindSpeed = new BaseBottomPopupWindow(mContext) {
            @Override
            public View onCreateContentView() {
                return createBackSpeedListView(speedCtrlArr, selectedCtrl);
            }
        };
        pwRewindSpeed.show();
    }

    /**
     * INVISIBLE keeps the ruler's space in the layout.
     */
    public void showScalePanel(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;

        timeScaleShaft.setVisibility(visibility);
    }

    @Override
    public void showSchemeCalendarView(Map<String, com.haibin.calendarview.Calendar> scheme) {
        binding.playbackCalendarView.setSchemeDate(scheme);
    }

    /**
     * Scrolls the calendar to the parameter's day and reloads cached marks for the current
     * window's channel; a null parameter falls back to the default instance. The date part before
     * the space is split on dashes into three numbers and also stored without dashes, so
     * yyyy-MM-dd becomes yyyyMMdd.
     */
    @Override
    public void showSearchParamView(SearchParam searchParam) {
        if (checkBindingFail())
            return;
        if (searchParam == null)
            searchParam = SearchParam.getDefaultInstance();

        String[] dateAndTime = searchParam.getSearchDate().split(" ");
        String[] dateParts = dateAndTime[0].split("-");
        String compactDate = dateAndTime[0].replaceAll("-", "");
        AppVariate.setChooseCalendarStr(compactDate);
        binding.playbackCalendarView.scrollToCalendar(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]), Integer.parseInt(dateParts[2]));
        int position = getPlayWindow().getCurrentPosition();
        String key = getVideoPlayer().getQvPlayerChannelName(position);
        if (getVideoPlayer().getPlayerCoreAllTimeCalendarMap().containsKey(key)) {
            Map<String, com.haibin.calendarview.Calendar> scheme = getVideoPlayer().getPlayerCoreAllTimeCalendarMap().get(key);
            binding.playbackCalendarView.setSchemeDate(scheme);
        }
    }

    @Override
    public void showSetForwardSpeedSucceedView(SpeedCtrl selectedSpeedCtrl) {
        hideForwardSpeedSelectPopView();
        showSpeedCtrlSwitchView(selectedSpeedCtrl);
    }

    @Override
    public void showSetRewindSpeedSucceedView(SpeedCtrl selectedSpeedCtrl) {
        hideRewindSpeedSelectPopView();
        showSpeedCtrlSwitchView(selectedSpeedCtrl);
    }

    /**
     * The same control goes to both the forward and rewind icons.
     */
    @Override
    public void showSpeedCtrlSwitchView(SpeedCtrl speedCtrl) {
        getBottomMenuOperateListener().operateForwardSpeed(speedCtrl);
        getBottomMenuOperateListener().operateRewindSpeed(speedCtrl);
    }

    @Override
    public void showStream(boolean show, int stream) {
        getBottomMenuOperateListener().operateStreamType(stream);
        getBottomMenuOperateListener().onStreamTypeChangeAble(show);
    }

    @Override
    public void showZoomSizeView(String size, boolean isShow) {
        if (binding != null) {
            binding.flZoom.setVisibility(isShow ? View.VISIBLE : View.GONE);
            binding.tvZoomSize.setText(size);
        }
    }

    /**
     * Does nothing when the window has no video surface.
     */
    @Override
    public void showZoomSwitchView(int globalPos, boolean isEnable) {
        MyGLSurfaceView svPlayView = PlayWindowHelper.getSvPlayView(globalPos, getPlayWindow());
        if (svPlayView == null)
            return;

        svPlayView.setZoomEnabled(isEnable);
        svPlayView.setTouchAble(isEnable);
    }

    /**
     * Starts or reconnects one window. It returns when the window has no Video record or core, or
     * lies past the current page, e.g. position 4 or more on page 0 of a four-window grid. A core
     * without a device id reconnects unless its channel is stopped. A core with one reconnects
     * only if not playing or paused, and a stopped channel's core is stopped instead.
     */
    public void startPlaySingle(boolean isChangeWindow, boolean isRePlay, int globalPos) {
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);
        adjustStatusIcon(globalPos, subChannel);
        QvPlayerCore playcore = getVideoPlayer().getQvPcMap().get(globalPos);
        Video video;
        LogUtil.i("play position=" + globalPos);
        video = getVideoPlayer().getVideoArray().get(globalPos);
        if (video == null || playcore == null || globalPos >= getPlayWindow().getWindowNum() * (getPlayWindow().getCurrentPage() + 1)) {
            return;
        }
        if ((subChannel == null || !subChannel.isStop()) && TextUtils.isEmpty(playcore.getCid())) {
            LogUtil.i("no play play position");
            getP().reConnectThread(globalPos, mHandler, playcore, subChannel);
        } else {
            LogUtil.i("playing play position");
            if (playcore.getPlayerState() != QvPlayerCore.STATE_PLAYING && playcore.getPlayerState() != QvPlayerCore.STATE_PAUSED) {//如果此时仍旧是还未处于播放状态
                if (subChannel != null && subChannel.isStop()) {
                    getP().stopPlayerCore(playcore);
                } else if (!TextUtils.isEmpty(playcore.getCid())) {
                    getP().reConnectThread(globalPos, mHandler, playcore, subChannel);
                }
            }
        }
    }

    /**
     * Stops all windows. needReplay keeps channels and layouts for a later restart, and stopAll
     * marks each channel stopped and makes message 291 rebuild the grid. Picture mode clears
     * picture state here; video mode clears search and speed state, stops the cores and leaves the
     * rest to message 291 on mHandler.
     */
    public void stopAll(boolean needReplay, boolean stopAll) {
        showZoomSizeView("", false);
        getPlayWindow().setAllStop(true);
        if (getP().isPictureMode()) {
            operationListener.operateCloudMode(false);
            getP().disposeAllDownloadPicRunnables();
            if (!needReplay) {
                getPicturePlayer().clearAllParamValue();
                getVideoPlayer().getChannelMap().clear();
                for (int i = 0; i < 4; i++) {
                    getPlayWindow().cleanIvPlayView(i);
                    getP().updatePlayWindowByState(i, QvPlayerCore.STATE_STOPPED);
                }

            }
        } else {
            getVideoPlayer().isSearchingArray.clear();
            getVideoPlayer().searchResultFlagArray.clear();
            getVideoPlayer().getSpeedCtrlArray().clear();
            showSpeedCtrlSwitchView(SpeedCtrl.DEFAULT_VALUE);
            if (getPlayWindow().isDigitalZoomMode()) {
                operationListener.operateCloudMode(false);
            }
            // With no channels the method returns here, so the keep-screen-on flag, pause icon and
            // ruler data below are not touched in that case.
            if (getVideoPlayer().getQvPcMap() == null || getVideoPlayer().getChannelMap().size() == 0) return;
            getPlayWindow().isCompleted = false;
            operationListener.operateSound(false);
            operationListener.enableForwardSpeed(true);
            operationListener.enableRewindSpeed(true);

            final Set<Integer> idSet = getVideoPlayer().getChannelMap().keySet();
            for (final Integer gPos : idSet) {
                if (stopAll) {
                    setDeviceStop(gPos, true);//停止
                }
            }

            stopAllPc();
            Message message = Message.obtain();
            Bundle b = new Bundle();
            b.putBoolean("needReplay", needReplay);
            b.putBoolean("stopAll", stopAll);
            message.setData(b);
            message.what = 291;
            mHandler.sendMessage(message);
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        operationListener.operatePauseOrResume(false);
        if (!needReplay)
            timeScaleShaft.setTimeShaftData(null);
    }

    /**
     * Swaps everything keyed by two positions after a drag: searching and result flags, cores,
     * layouts, Video records, channels, player items, device abilities and speeds. The selection
     * then moves to the target; e.g. target 6 in a four-window grid on page 1 gives index 2.
     * Unless both cores were playing, each window with a channel is drawn connecting, or stopped
     * if its search failed.
     */
    protected void swapWindow(int position, int target) {
        // 播放窗口中视频文件存储列表中是否有正在搜索录像文件（远程回放，第二次扫描等），也随之交换
        boolean isFirst = getVideoPlayer().getIsSearchingArray().get(position, false);
        boolean isSecond = getVideoPlayer().getIsSearchingArray().get(target, false);
        getVideoPlayer().getIsSearchingArray().put(position, isSecond);
        getVideoPlayer().getIsSearchingArray().put(target, isFirst);

        boolean isFirstSuc = getVideoPlayer().searchResultFlagArray.get(position, true);
        boolean isSecondSuc = getVideoPlayer().searchResultFlagArray.get(target, true);
        getVideoPlayer().searchResultFlagArray.put(position, isSecondSuc);
        getVideoPlayer().searchResultFlagArray.put(target, isFirstSuc);
        getVideoPlayer().swapQvPlayer(position, target);
        getPlayWindow().swapLayout(position, target);
        swapVideoList(position, target);
        int windowNum = getPlayWindow().getWindowNum();
        LogUtil.i("dragged=" + position + ";target = " + target + "mCurrentPos="
                + getPlayWindow().getCurrentIndex() + "currentPage"
                + getPlayWindow().getCurrentPage() + "windowNum=" + windowNum);
        getPlayWindow().setCurrentIndex(target - (windowNum * getPlayWindow().getCurrentPage()));

        getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), target);

        SubChannel from = getVideoPlayer().getChannelMap().get(position);
        SubChannel to = getVideoPlayer().getChannelMap().get(target);

        // An empty slot is removed rather than stored as null, so the key set holds only windows
        // with a channel.
        if (to != null) {
            getVideoPlayer().getChannelMap().put(position, to);
        } else {
            getVideoPlayer().getChannelMap().remove(position);
        }

        if (from != null) {
            getVideoPlayer().getChannelMap().put(target, from);
        } else {
            getVideoPlayer().getChannelMap().remove(target);
        }

        getVideoPlayer().swapPlayerItem(position, target);
        //交换设备能力集
        DeviceAbility fromAbility = getVideoPlayer().getDevAbility(position);
        DeviceAbility toAbility = getVideoPlayer().getDevAbility(target);
        getVideoPlayer().putDevAbility(position, toAbility);
        getVideoPlayer().putDevAbility(target, fromAbility);

        //交换录像速度
        SpeedCtrl fromCtrl = getVideoPlayer().getSpeedCtrl(position);
        SpeedCtrl toCtrl = getVideoPlayer().getSpeedCtrl(target);
        getVideoPlayer().putSpeedCtrl(position, toCtrl);
        getVideoPlayer().putSpeedCtrl(target, fromCtrl);

        Set<Integer> idSet = getVideoPlayer().getChannelMap().keySet();

        if (getVideoPlayer().getQvPcMap().get(position) == null || getVideoPlayer().getQvPcMap().get(position).getPlayerState() != QvPlayerCore.STATE_PLAYING ||
                getVideoPlayer().getQvPcMap().get(target) == null || getVideoPlayer().getQvPcMap().get(target).getPlayerState() != QvPlayerCore.STATE_PLAYING) {//当两个通道都在播放的状态的时候不用重连
            for (final Integer pos : idSet) {
                RelativeLayout vg = (RelativeLayout) getPlayWindow().getPlayContainerArray().get(pos);
                if (!getP().isPictureMode()) {
                    if (getVideoPlayer().searchResultFlagArray.get(pos, true)) {
                        getP().updatePlayWindowByState(pos, QvPlayerCore.STATE_CONNECTING);
                    } else {
                        getP().dealStopState(pos);
                    }
                }
            }
        }
        refreshRlList();

    }


    /**
     * Requests the days with recordings in one month for the current window's channel, passing
     * position on to the presenter; with no channel the marks are cleared instead.
     */
    @Override
    public void timeLineMarker(int year, int month, int position) {
        mSearchParam = new SearchFileDaysParam();
        int globalPos = getPlayWindow().getCurrentPosition();
        SubChannel subChannel = getVideoPlayer().getChannel(globalPos);
        if (subChannel == null) {
            clearTimeLineMarker();
            return;
        }
        mSearchParam.setDevUid(subChannel.getCid());
        mSearchParam.setStreamType(subChannel.getPlaybackStream());
        mSearchParam.setChannelMask(subChannel.getId());

        mSearchParam.setYear(year);
        mSearchParam.setMonth(month);

        getP().searchRecordFileDays(mSearchParam, position);
    }

    /**
     * Polls every 200 ms until core 0 reaches state 4, then moves the ruler to searchStartTime
     * and stops polling. A new poll starts only when none is active, and onStop ends it. The core
     * is captured once, when the poll starts.
     */
    @SuppressLint("CheckResult")
    @Override
    public void timeScaleMark() {

        // searchStartTime is read when the poll fires, not when it starts.
        if (getVideoPlayer().getQvPcMap()==null)
            return;
        QvPlayerCore core = getVideoPlayer().getQvPcMap().get(0);

        if (subscribe == null || subscribe.isDisposed())
            subscribe = Observable.interval(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                if (core != null && core.getPlayerState() == QvPlayerCore.STATE_PLAYING) {
                    Date start = QvTimeUtils.string2Date(searchStartTime);
                    if (start != null) {
                        Calendar calendar = Calendar.getInstance();//回看时间的时间轴起点
                        calendar.setTime(start);
                        timeValueChangeEnd(calendar);
                        scribeStop();
                    }
                }
            });
    }

    /**
     * A ruler time change is handled as a drop at that time.
     */
    @Override
    public void timeValueChangeEnd(Calendar bjTime) {
        onStopTrackingTouch(bjTime.getTimeInMillis());
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    public enum Type {
        REMOTE,
        LOCAL
    }

    /**
     * Grid gestures. A double tap in picture mode enters picture zoom from the grid, or leaves
     * single view for four windows and drops the attacher. In video mode it toggles one and four
     * windows, switching a playing current core to play mode 0 before going to one. A fling pages
     * the grid only when it shows more than one window.
     */
    private class PlayWindowGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (getP().isPictureMode()) {
                if (getPlayWindow().getWindowNum() != 1) {
                    bottomMenu.setPicZoomMode();
                } else {
                    bottomMenu.exitPicZoomMode();
                    changeWindowNum(4);
                    if (mZoomAttacher != null) {
                        mZoomAttacher.cleanup();
                        mZoomAttacher = null;
                    }
                }
                return true;
            }

            setCurrentPc(getVideoPlayer().getQvPcMap().get(getPlayWindow().getCurrentPosition()));

            if (getPlayWindow().getWindowNum() != 1) {
                if (getP().currentPcIsPlaying()) {
                    getP().switchPlayMode(0, getCurrentPcGlobalPos());
                }
                changeWindowNum(1);
            } else {
                changeWindowNum(4);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            LogUtil.i("velocityX=" + velocityX);
            if (getPlayWindow().getWindowNum() != 1) {
                return mPagedGrid.ScrollRightOrLeft(velocityX);
            }
            LogUtil.i("Gesture velocityX=" + velocityX + ";velocityY");
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            LogUtil.i("onSingleTapConfirmed");
            return true;
        }
    }
}
