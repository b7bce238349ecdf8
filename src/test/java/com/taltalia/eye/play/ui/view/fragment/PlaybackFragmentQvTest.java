/*
 * Drives the remote playback fragment inside MainActivity2 under Robolectric, against the
 * recordings and pictures CloudStandIn serves for NVR0001. setUp signs out, puts one two-channel
 * device in DeviceManager, clears the static jump flags, ruler unit and click filter, grants
 * storage permissions and starts the main activity. open then routes a fragment with one channel
 * card, optionally with an alarm time, and shows it through switchPlaybackFragment. Tests act
 * through the bottom menu, the title-bar badge, the ruler and synthesized touch events. Picker
 * replies come back through pickerResult or deliver, which stop and restart the main activity
 * around receiveResult, and the main looper is idled after each action so that posted work lands
 * before the asserts.
 */
package com.taltalia.eye.play.ui.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.common.helper.RouterCenter;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.ktx.download.DownloadManager;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.main.ui.view.MainActivity2;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.databinding.PlayPlaybackFragmentPlaybackQvBinding;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.play.ui.view.NewSelectPlaybackTimeActivity;
import com.taltalia.eye.play.ui.view.SelectDeviceChannelActivity;
import com.taltalia.eye.play.ui.view.SelectPlaybackSearchParamActivity;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.NumberView;
import com.taltalia.eye.publico.widget.timeRuler.TimeRulerBarUi2;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItemUi2;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.qvweb.standin.CloudStandIn;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/**
 * The remote playback page as the main screen shows it (MainActivity2.switchPlaybackFragment with
 * the route's fragment), on the stand-in data: NVR0001 channel 1 recorded 08:00-08:45, 09:29-09:35
 * and 13:00-15:00 on 2026-12-15 and 08:00-09:30 on 2026-12-14, with pictures at 08:15 and 09:30 on
 * 2026-12-15.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackFragmentQvTest {

    /**
     * Kept so tests can pause, stop and restart the main activity, as leaving it and coming back
     * would.
     */
    private ActivityController<MainActivity2> controller;
    private MainActivity2 main;

    @Before
    public void setUp() throws Exception {
        CloudStandIn.reset();
        // Signed out, so the main screen's device list keeps the device set below.
        UserHelper.getInstance().logout(null);
        // The click filter remembers the last click across tests, whose clocks all start alike.
        java.lang.reflect.Field lastClick = com.taltalia.qvlib.util.ClickFilter.class.getDeclaredField("lastViewClickTime");
        lastClick.setAccessible(true);
        // A last-click time of 0 lets this test's first click through the filter.
        lastClick.set(null, 0L);
        // One device with two channels: open plays channel 1 "Entrance", and the pickers add or
        // swap in channel 2 "Till".
        Device nvr = new Device();
        nvr.setCid("NVR0001");
        nvr.setDeviceName("Shop NVR");
        nvr.addChannel(1, "Entrance", false);
        nvr.addChannel(2, "Till", false);
        DeviceManager.setDeviceList(Collections.singletonList(nvr));
        // These static AppVariate flags change how playback opens. The preview hand-off test sets
        // isPreviewJumpPlayback, and clearing the flags here keeps that from leaking into the next
        // test.
        AppVariate.isPreviewJumpPlayback = false;
        AppVariate.isPlaybackJumpPreview = false;
        AppVariate.isAlarmToPlayBack = false;
        AppVariate.isAlarmSearchListToPlayback = false;
        // Every test starts on the one-hour ruler unit, which the scale, drag and download tests
        // measure from.
        Constants.CURRENT_TIME_RULER = "unit 1 hour";
        Constants.isClickedContinue = false;
        // Granted before the activity starts, so no permission request interrupts the record and
        // download tests that write files.
        shadowOf((android.app.Application) androidx.test.core.app.ApplicationProvider.getApplicationContext()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
        controller = Robolectric.buildActivity(MainActivity2.class).setup();
        main = controller.get();
        idle();
    }

    // ---- jobs ----

    @Test
    public void openingShowsTheDaysRecordingsAndMarksTheDaysWithRecordings() {
        // With an 08:15 alarm there is one window, and the ruler holds the day's three recordings,
        // the third starting at 13:00. Days 14 and 15 are cached under the "NVR0001,1" key, and
        // the core is in state 4 with the label reading Playing.
        PlaybackFragmentQv fragment = open("2026-12-15 08:15:00");

        assertEquals(1, fragment.getPlayWindow().getWindowNum());
        assertEquals(3, ruler(fragment).getTimeShaftData().size());
        assertEquals(time("2026-12-15 13:00:00"), ruler(fragment).getTimeShaftData().get(2).getStartValue());
        Map<String, com.haibin.calendarview.Calendar> marks =
                fragment.getVideoPlayer().getPlayerCoreAllTimeCalendarMap().get("NVR0001,1");
        assertEquals(2, marks.size());
        assertTrue(marks.containsKey("20261214") && marks.containsKey("20261215"));
        assertEquals(4, fragment.getVideoPlayer().getQvPc(0).getPlayerState());
        assertEquals("Entrance  Playing", label(fragment, 0));
        // The title bar (back, download badge) sits at the top, above the page.
        assertEquals(0, fragment.getTitlebar().getTop());
        assertTrue(fragment.getTitlebar().getBottom() > 0);
        assertTrue(binding(fragment).getRoot().getTop() >= fragment.getTitlebar().getBottom());
    }

    @Test
    public void pickingADaySearchesItAndDraggingTheRulerSeeks() throws Exception {
        PlaybackFragmentQv fragment = openAndAwaitMark("2026-12-15 08:15:00");

        // Tapping day 14 searches that day: its single 08:00 to 09:30 recording replaces the ruler
        // data, and the cursor moves to its start.
        dayCell(fragment, 14).performClick();
        idle();
        assertEquals(1, ruler(fragment).getTimeShaftData().size());
        assertEquals(time("2026-12-14 08:00:00"), ruler(fragment).getCursorValue());

        // One hour units at 10 px: 6 minutes a pixel, so 5 px to the left is 30 minutes later.
        drag(ruler(fragment), -5);
        // Cursor at 08:00 plus 5 px times 6 minutes gives 08:30, where the core's play calendar
        // lands.
        assertEquals(time("2026-12-14 08:30:00"), fragment.getVideoPlayer().getQvPc(0).getPlayCalendar().getTimeInMillis());
    }

    @Test
    public void photoModeStepsThroughPicturesAndZooms() {
        PlaybackFragmentQv fragment = open("2026-12-15 08:15:00");
        // Switching to photo mode and picking the channel with 201 loads its two pictures; the
        // label then shows the index over the count.
        binding(fragment).playbackRbPhoto.performClick();
        idle();
        assertTrue(fragment.getP().isPictureMode());

        click(fragment, R.id.play_menu_channels);
        pickerResult(fragment, 201, channelResult(1, "2026-12-15 00:00", "2026-12-15 23:59:59"));
        assertEquals("Entrance     1/2  Playing", label(fragment, 0));

        // Next and previous step between the pictures and leave the player paused.
        click(fragment, R.id.play_menu_next);
        assertEquals("Entrance     2/2  Paused", label(fragment, 0));
        click(fragment, R.id.play_menu_prev);
        assertEquals("Entrance     1/2  Paused", label(fragment, 0));

        // The pinch widens the finger span from 100 to 200 px, which zooms the picture and shows
        // the zoom panel with a size ending in X.
        pinch(fragment.getPlayWindow().getIvPlayView(0), 100, 200);
        assertEquals(View.VISIBLE, binding(fragment).flZoom.getVisibility());
        assertTrue(binding(fragment).tvZoomSize.getText().toString().endsWith("X"));
    }

    @Test
    public void rulerScaleSpeedPickersAndPause() {
        PlaybackFragmentQv fragment = open("2026-12-15 08:15:00");
        QvPlayerCore core = fragment.getVideoPlayer().getQvPc(0);

        // One tap on the scale button moves from the one-hour unit set in setUp to thirty minutes,
        // and the button text follows.
        fragment.requireView().findViewById(R.id.scaleAdjustBtn).performClick();
        assertEquals("unit 30 minute", ruler(fragment).getCurrentMode());
        assertEquals("30min", ((TextView) fragment.requireView().findViewById(R.id.scaleAdjustBtn)).getText().toString());

        // The forward dialog lists five speeds, and the third entry (index 2) is 4X, which the
        // label shows.
        click(fragment, R.id.play_menu_forward);
        ListView speeds = ShadowDialog.getLatestDialog().findViewById(R.id.lv_data);
        assertEquals(5, speeds.getAdapter().getCount());
        speeds.getAdapter().getView(2, null, speeds).performClick();
        assertEquals(4, core.getSpeed());
        assertEquals("Entrance  Playing (4X)", label(fragment, 0));

        click(fragment, R.id.play_menu_rewind);
        ListView rewind = ShadowDialog.getLatestDialog().findViewById(R.id.lv_data);
        // On rewind the second entry sets the speed to -2, so rewind speeds are negative.
        rewind.getAdapter().getView(1, null, rewind).performClick();
        assertEquals(-2, core.getSpeed());

        // Pause toggles: the first tap pauses the core, and the second returns it to state 4.
        click(fragment, R.id.play_menu_pause);
        assertTrue(core.isPausing());
        click(fragment, R.id.play_menu_pause);
        assertEquals(4, core.getPlayerState());
    }

    @Test
    public void downloadingAClipCountsOnTheBadge() throws Exception {
        PlaybackFragmentQv fragment = open("2026-12-15 08:15:00");
        NumberView badge = badge(fragment.getTitlebar());

        // The badge opens the download panel, switches the ruler to one-minute units and places a
        // selection zone of DEFAULT_ZONE_MILLIS.
        badge.performClick();
        assertEquals(View.VISIBLE, binding(fragment).clDownload.getVisibility());
        assertEquals("unit 1 minute", ruler(fragment).getCurrentMode());
        TimeShaftRegionItemUi2 zone = ruler(fragment).getSelectZone();
        assertEquals(TimeRulerBarUi2.DEFAULT_ZONE_MILLIS, zone.getEndValue() - zone.getStartValue());

        binding(fragment).btDownloadStart.performClick();
        // The badge counts running downloads: 1 right after the start, back to 0 once
        // DownloadManager reports none in progress.
        assertEquals(1, badge.getNumber());
        // Polls at most 100 times at 20 ms, about two seconds, idling between sleeps so the
        // download's main-thread callbacks can run.
        for (int i = 0; i < 100 && DownloadManager.INSTANCE.getDownloadingCount().getValue() != 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(0, badge.getNumber());
        File clip = DownloadManager.INSTANCE.getDownloadedFiles().get(DownloadManager.INSTANCE.getDownloadedFiles().size() - 1);
        assertTrue(clip.exists());

        // Cancel hides the panel, removes the zone and restores the one-hour unit.
        binding(fragment).btDownloadCancel.performClick();
        assertEquals(View.GONE, binding(fragment).clDownload.getVisibility());
        assertNull(ruler(fragment).getSelectZone());
        assertEquals("unit 1 hour", ruler(fragment).getCurrentMode());
    }

    @Test
    public void recordingWritesTheSpanPlayedWhenStoppedOrLeft() throws Exception {
        PlaybackFragmentQv fragment = openAndAwaitMark("2026-12-15 08:15:00");
        File dir = new File(AppVariate.getVideoPath());

        // The mark for an 08:15 alarm is 08:14:00, so 30 seconds of looper time between the two
        // record taps gives a file spanning 08:14:00 to 08:14:30. The file name is cid, channel,
        // start and end, each time written as yyyyMMddHHmmss.
        click(fragment, R.id.play_menu_record);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        click(fragment, R.id.play_menu_record);
        assertTrue(new File(dir, "NVR0001_1_20261215081400_20261215081430.mp4").exists());
        assertEquals(main.getString(R.string.key_record_save_hint), ShadowToast.getTextOfLatestToast());

        // A second recording, started at 08:14:30, is still saved when the activity is paused and
        // stopped 10 seconds later, ending at 08:14:40.
        click(fragment, R.id.play_menu_record);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        controller.pause().stop();
        assertTrue(new File(dir, "NVR0001_1_20261215081430_20261215081440.mp4").exists());
    }

    @Test
    public void anOfflineDeviceFindsPlaysAndDownloadsNothing() throws Exception {
        // The device is marked offline before opening: the search finds nothing, the core ends in
        // state 5, the refresh control shows, and no day marks are cached.
        CloudStandIn.getInstance().findDevice("NVR0001").online = false;
        PlaybackFragmentQv fragment = open("2026-12-15 08:15:00");

        assertTrue(ruler(fragment).getTimeShaftData().isEmpty());
        assertEquals(5, fragment.getVideoPlayer().getQvPc(0).getPlayerState());
        assertEquals(View.VISIBLE, ((View) fragment.getPlayWindowPlayCell(0).getParent()).findViewById(R.id.refreshid).getVisibility());
        Map<String, com.haibin.calendarview.Calendar> marks = fragment.getVideoPlayer().getPlayerCoreAllTimeCalendarMap().get("NVR0001,1");
        assertTrue(marks == null || marks.isEmpty());

        // The file count is read first so the check is relative to earlier downloads. With no
        // recording, starting a download adds no file and shows the no-record toast.
        int downloaded = DownloadManager.INSTANCE.getDownloadedFiles().size();
        badge(fragment.getTitlebar()).performClick();
        binding(fragment).btDownloadStart.performClick();
        for (int i = 0; i < 100 && DownloadManager.INSTANCE.getDownloadingCount().getValue() != 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(downloaded, DownloadManager.INSTANCE.getDownloadedFiles().size());
        assertEquals(main.getString(R.string.play_download_no_record), ShadowToast.getTextOfLatestToast());

        // Its core never connected, so it has no cid: another channel still takes the window.
        binding(fragment).btDownloadCancel.performClick();
        click(fragment, R.id.play_menu_channels);
        pickerResult(fragment, 201, channelResult(2, "2026-12-15 00:00", "2026-12-15 23:59:59"));
        assertEquals(2, fragment.getVideoPlayer().getChannel(0).getId());
    }

    @Test
    public void searchingAlarmRecordingsFindsAndMarksOnlyThem() {
        PlaybackFragmentQv fragment = open("2026-12-15 08:15:00");
        // The filter sheet and the date picker are built as real activities from the intents the
        // fragment and the sheet started. The third type box selects the alarm type.
        click(fragment, R.id.play_menu_filter);
        ShadowActivity.IntentForResult filter = shadowOf(main).getNextStartedActivityForResult();
        SelectPlaybackSearchParamActivity sheet = Robolectric.buildActivity(SelectPlaybackSearchParamActivity.class,
                filter.intent).setup().get();
        idle();
        sheet.findViewById(R.id.cb_type3).performClick();

        // The date picker marks only the day with alarm recordings.
        sheet.binding.playbackRlSearchDate.performClick();
        NewSelectPlaybackTimeActivity dates = Robolectric.buildActivity(NewSelectPlaybackTimeActivity.class,
                shadowOf(sheet).getNextStartedActivityForResult().intent).setup().get();
        idle();
        assertTrue(hasMark(findDay(dates.findViewById(R.id.playback_calendar_view), 15)));
        assertFalse(hasMark(findDay(dates.findViewById(R.id.playback_calendar_view), 14)));

        sheet.binding.toPlayback.performClick();
        // deliver hands the sheet's own result code and intent to the fragment, and only the 09:29
        // recording is left on the ruler.
        deliver(filter, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        assertEquals(1, ruler(fragment).getTimeShaftData().size());
        assertEquals(time("2026-12-15 09:29:00"), ruler(fragment).getTimeShaftData().get(0).getStartValue());
    }

    @Test
    public void pickerResultsAreApplied() {
        PlaybackFragmentQv fragment = open("2026-12-15 08:15:00");

        // The channel picker (the device list with check boxes) adds channel 2 to the one playing.
        click(fragment, R.id.play_menu_channels);
        Intent picker = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(SelectDeviceChannelActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(ChoiceMode.MULTIPLE, picker.getSerializableExtra("choiceMode"));
        SelectDeviceChannelActivity channels = Robolectric.buildActivity(SelectDeviceChannelActivity.class, picker).setup().get();
        idle();
        // Channel 1 starts ticked because it is playing; clicking child 1's icon ticks channel 2.
        assertTrue(channels.getAdapter().getChild(0, 0).isChecked());
        channels.getAdapter().getChildView(0, 1, false, null, new android.widget.LinearLayout(channels))
                .findViewById(R.id.iv_item_device).performClick();
        // The confirm control is taken to be the last child of the page's root view.
        ViewGroup page = (ViewGroup) ((ViewGroup) channels.findViewById(android.R.id.content)).getChildAt(0);
        page.getChildAt(page.getChildCount() - 1).performClick();
        pickerResult(fragment, shadowOf(channels).getResultCode(), shadowOf(channels).getResultIntent());
        // Two channels are now mapped, and the second core reaches state 4.
        assertEquals(2, fragment.getVideoPlayer().getChannelMap().size());
        assertEquals(4, fragment.getVideoPlayer().getQvPc(1).getPlayerState());

        click(fragment, R.id.play_menu_filter);
        Intent filter = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(SelectPlaybackSearchParamActivity.class.getName(), filter.getComponent().getClassName());
        // The filter sheet is opened with the current day's search date at 00:00.
        assertEquals("2026-12-15 00:00", ((SearchParam) filter.getSerializableExtra("searchParam")).getSearchDate());
        // Replying with a 13:30 start moves the search start to 13:30:00 and leaves one recording
        // on the ruler, the 13:00 to 15:00 one.
        pickerResult(fragment, 201, channelResult(1, "2026-12-15 13:30", "2026-12-15 23:59:59"));
        assertEquals("2026-12-15 13:30:00", fragment.getVideoPlayer().getSearchParam(0).getStartTime());
        assertEquals(1, ruler(fragment).getTimeShaftData().size());
    }

    @Test
    public void handOffsFromAnAlarmAndFromPreview() throws Exception {
        // The alarm window starts a minute early; once playing, the ruler and the player go there.
        PlaybackFragmentQv alarm = openAndAwaitMark("2026-12-15 09:31:00");
        // For a 09:31 alarm, openAndAwaitMark waits for the ruler at 09:30, and the player's
        // calendar is at 09:30 too.
        assertEquals(time("2026-12-15 09:30:00"), alarm.getVideoPlayer().getQvPc(0).getPlayCalendar().getTimeInMillis());

        // Preview hands over without a search parameter or an alarm time: today is searched.
        AppVariate.isPreviewJumpPlayback = true;
        // open(null) passes neither an alarm time nor endMillis, so the default SearchParam's
        // start applies.
        PlaybackFragmentQv preview = open(null);
        assertEquals(SearchParam.getDefaultInstance().getStartTime(), preview.getVideoPlayer().getSearchParam(0).getStartTime());
        assertEquals(1, preview.getVideoPlayer().getChannelMap().size());
    }

    @Test
    public void backJumpToPreviewMobileDataAndKeepingPlayback() throws Exception {
        PlaybackFragmentQv fragment = openAndAwaitMark("2026-12-15 08:15:00");
        QvPlayerCore core = fragment.getVideoPlayer().getQvPc(0);
        // After seeking to 08:40, stopping the activity stops the core (state 5).
        core.seekTo(time("2026-12-15 08:40:00"));

        controller.pause().stop();
        assertEquals(5, core.getPlayerState());
        // Mobile data is switched on between stop and restart, so the resume runs on a cellular
        // network and shows a warning dialog.
        useMobileData();
        controller.restart().resume();
        idle();
        assertEquals(4, core.getPlayerState());
        // Resumed where it stopped (give or take the moments it has played since).
        assertEquals(time("2026-12-15 08:40:00"), core.getPlayCalendar().getTimeInMillis(), 1000);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning != null && warning.isShowing());
        warning.dismiss();

        // The preview menu switches the main screen to the preview fragment and sets
        // isPlaybackJumpPreview.
        click(fragment, R.id.play_menu_preview);
        idle();
        assertTrue(AppVariate.isPlaybackJumpPreview);
        assertEquals(AppVariate.fragmentTagPreview, main.getMCurrentFragmentTag());

        // After switching back and clearing that flag, the title bar's back button leads to the
        // device list.
        main.switchFragment(AppVariate.fragmentTagPlayback);
        AppVariate.isPlaybackJumpPreview = false;
        idle();
        fragment.getTitlebar().getLeftImageButton().performClick();
        idle();
        assertEquals(AppVariate.fragmentTagDeviceList, main.getMCurrentFragmentTag());
    }

    // ---- rules ----

    @Test
    public void aPictureChannelPickedForAnotherWindowLeavesTheFirstOne() {
        PlaybackFragmentQv fragment = open("2026-12-15 08:15:00");
        binding(fragment).playbackRbPhoto.performClick();
        idle();
        // A device pick in photo mode fills four windows; the user then taps the second, empty one.
        click(fragment, R.id.play_menu_channels);
        // In photo mode a device pick with 200 fills four windows.
        pickerResult(fragment, 200, channelResult(1, "2026-12-15 00:00", "2026-12-15 23:59:59"));
        View grid = fragment.requireView().findViewById(R.id.play_paged_grid);
        View cell = fragment.getPlayWindowPlayCell(1);
        // Climbs from the play cell to the grid's direct child, whose bounds are in grid
        // coordinates, so the tap lands at that child's centre.
        while (cell.getParent() != grid) {
            cell = (View) cell.getParent();
        }
        tap(grid, (cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f);
        assertEquals(1, fragment.getPlayWindow().getCurrentPosition());

        click(fragment, R.id.play_menu_channels);
        // A 201 pick of channel 2 goes to the selected window 1, while window 0 keeps channel 1.
        pickerResult(fragment, 201, channelResult(2, "2026-12-15 00:00", "2026-12-15 23:59:59"));

        assertEquals(1, fragment.getVideoPlayer().getChannel(0).getId());
        assertEquals(2, fragment.getVideoPlayer().getChannel(1).getId());
    }

    @Test
    public void aDropOnTheRulerSnapsToTheRecordings() throws Exception {
        PlaybackFragmentQv fragment = openAndAwaitMark("2026-12-15 08:15:00");
        QvPlayerCore core = fragment.getVideoPlayer().getQvPc(0);

        // Drops snap to recordings. A drop at 07:00, before the first recording, snaps to its
        // 08:00 start. A drop in the gap at 09:00 snaps to the next start, 09:29.
        fragment.timeValueChangeEnd(calendar("2026-12-15 07:00:00"));
        assertEquals(time("2026-12-15 08:00:00"), core.getPlayCalendar().getTimeInMillis());
        fragment.timeValueChangeEnd(calendar("2026-12-15 09:00:00"));
        assertEquals(time("2026-12-15 09:29:00"), core.getPlayCalendar().getTimeInMillis());
        // A drop inside a recording (14:10) plays from there. A drop after the last one (20:00)
        // parks the cursor at its 15:00 end and stops the core in state 5.
        fragment.timeValueChangeEnd(calendar("2026-12-15 14:10:00"));
        assertEquals(time("2026-12-15 14:10:00"), core.getPlayCalendar().getTimeInMillis());
        fragment.timeValueChangeEnd(calendar("2026-12-15 20:00:00"));
        assertEquals(time("2026-12-15 15:00:00"), ruler(fragment).getCursorValue());
        assertEquals(5, core.getPlayerState());
        // Dragged back into a recording, it plays from there.
        fragment.timeValueChangeEnd(calendar("2026-12-15 14:10:00"));
        // 100 ms of looper time lets playback restart after the stop and reach state 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(4, core.getPlayerState());
        assertEquals(time("2026-12-15 14:10:00"), core.getPlayCalendar().getTimeInMillis(), 1000);
    }

    @Test
    public void theDownloadZoneStaysOneToSixtyMinutes() {
        PlaybackFragmentQv fragment = open("2026-12-15 08:15:00");
        badge(fragment.getTitlebar()).performClick();
        TimeRulerBarUi2 ruler = ruler(fragment);
        long start = ruler.getSelectZone().getStartValue();

        // Dragging the zone end two hours past the start is held at MAX_ZONE_MILLIS.
        ruler.moveZoneEnd(start + 2 * 3_600_000L);
        assertEquals(start + TimeRulerBarUi2.MAX_ZONE_MILLIS, ruler.getSelectZone().getEndValue());
        // Dragging the start five hours on, past the end, stops it MIN_ZONE_MILLIS before the end.
        ruler.moveZoneStart(start + 5 * 3_600_000L);
        assertEquals(ruler.getSelectZone().getEndValue() - TimeRulerBarUi2.MIN_ZONE_MILLIS, ruler.getSelectZone().getStartValue());
    }

    @Test
    public void calendarMarksAreCachedUnderTheChannelsKey() {
        PlaybackFragmentQv fragment = open("2026-12-15 08:15:00");
        QvPlayerCore core = fragment.getVideoPlayer().getQvPc(0);

        // The cache key is the core's cid and channel number joined by a comma, "NVR0001,1" here.
        String key = fragment.getVideoPlayer().getQvPlayerChannelName(0);
        assertEquals(core.getCid() + "," + core.getChannelNo(), key);
        assertTrue(fragment.getVideoPlayer().getPlayerCoreAllTimeCalendarMap().containsKey(key));
    }

    // ---- helpers ----

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens playback from an alarm and waits until the ruler has been moved to the alarm window's start. */
    private PlaybackFragmentQv openAndAwaitMark(String alarmTime) throws InterruptedException {
        PlaybackFragmentQv fragment = open(alarmTime);
        // The target is one minute before the alarm time, so 08:15:00 waits for 08:14:00. After up
        // to 100 polls of 20 ms with looper idles, the assert makes a timeout fail here.
        long target = time(alarmTime) - 60_000L;
        for (int i = 0; i < 100 && ruler(fragment).getCursorValue() != target; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(target, ruler(fragment).getCursorValue());
        return fragment;
    }

    /**
     * Depth-first search for the first NumberView under the title bar; returns null when there is
     * none.
     */
    private static NumberView badge(View view) {
        if (view instanceof NumberView) {
            return (NumberView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberView found = badge(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The arguments carry one card for NVR0001 channel 1, plus, for an alarm, the alarm time and
     * an endMillis of 60000 ms.
     */
    private PlaybackFragmentQv open(String alarmTime) {
        Bundle args = new Bundle();
        ArrayList<ChannelCard> cards = new ArrayList<>();
        cards.add(new ChannelCard(DeviceManager.getSubChannel("NVR0001", 1)));
        args.putParcelableArrayList("devicelist", cards);
        if (alarmTime != null) {
            args.putString("alarmTime", alarmTime);
            args.putLong("endMillis", 60000L);
        }
        // RouterCenter builds the fragment registered at /play/remotePlayBack, and
        // switchPlaybackFragment puts it on the main screen.
        PlaybackFragmentQv fragment = (PlaybackFragmentQv) RouterCenter.navigationFragment("/play/remotePlayBack");
        fragment.setArguments(args);
        main.switchPlaybackFragment(fragment);
        idle();
        return fragment;
    }

    private static PlayPlaybackFragmentPlaybackQvBinding binding(PlaybackFragmentQv fragment) {
        return (PlayPlaybackFragmentPlaybackQvBinding) fragment.binding;
    }

    private static TimeRulerBarUi2 ruler(PlaybackFragmentQv fragment) {
        return fragment.requireView().findViewById(R.id.scalePanel);
    }

    private static String label(PlaybackFragmentQv fragment, int pos) {
        // The label is read from the play cell's parent, where device_name sits beside the play
        // view.
        View cell = (View) fragment.getPlayWindowPlayCell(pos).getParent();
        return ((TextView) cell.findViewById(R.id.device_name)).getText().toString();
    }

    private static void click(PlaybackFragmentQv fragment, int id) {
        // Menu buttons belong to bottomMenu's view, not to the fragment layout; the idle after the
        // click lets posted work finish.
        fragment.bottomMenu.getView().findViewById(id).performClick();
        idle();
    }

    private static long time(String text) {
        // Expected times are parsed with the same QvTimeUtils helper as the values compared
        // against them.
        return QvTimeUtils.string2Milliseconds(text);
    }

    private static Calendar calendar(String text) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time(text));
        return calendar;
    }

    private static View dayCell(PlaybackFragmentQv fragment, int day) {
        View found = findDay(binding(fragment).playbackCalendarView, day);
        assertNotNull(found);
        return found;
    }

    /**
     * Day cells are TextViews tagged with the calendar library's Calendar. Matching getDay on the
     * tag, not the text, skips other text views; null means no cell matched.
     */
    private static View findDay(View view, int day) {
        if (view instanceof TextView && view.getTag() instanceof com.haibin.calendarview.Calendar
                && ((com.haibin.calendarview.Calendar) view.getTag()).getDay() == day) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findDay(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True when the date picker's calendar draws its recordings dot under the day. */
    private static boolean hasMark(View day) {
        // The bottom compound drawable counts as a mark only when it is a GradientDrawable with a
        // non-transparent colour.
        android.graphics.drawable.Drawable dot = ((TextView) day).getCompoundDrawables()[3];
        return dot instanceof android.graphics.drawable.GradientDrawable
                && ((android.graphics.drawable.GradientDrawable) dot).getColor().getDefaultColor() != android.graphics.Color.TRANSPARENT;
    }

    private static void drag(View view, float dx) {
        // Down, move and up events go 10 ms apart at the view's horizontal centre, 10 px from the
        // top; a negative dx drags left.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, 10, 0));
        idle();
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void pinch(View view, float fromSpan, float toSpan) {
        long t = SystemClock.uptimeMillis();
        float cx = 100;
        float cy = 100;
        // Two fingers around (100, 100): the first goes down, and the second joins 10 ms later.
        view.dispatchTouchEvent(twoFingers(t, t, MotionEvent.ACTION_DOWN, 1, cx, cy, fromSpan));
        // The pointer index 1 is shifted into the action, so POINTER_DOWN refers to the second
        // finger.
        view.dispatchTouchEvent(twoFingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, fromSpan));
        for (int i = 1; i <= 5; i++) {
            // The span grows in five equal steps; 100 to 200 gives 120, 140, 160, 180 and 200.
            // Both fingers then lift in turn.
            view.dispatchTouchEvent(twoFingers(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, 2, cx, cy, fromSpan + (toSpan - fromSpan) * i / 5));
        }
        view.dispatchTouchEvent(twoFingers(t, t + 130, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, toSpan));
        view.dispatchTouchEvent(twoFingers(t, t + 140, MotionEvent.ACTION_UP, 1, cx, cy, toSpan));
        idle();
    }

    private static MotionEvent twoFingers(long down, long at, int action, int count, float cx, float cy, float span) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits span/2 left of the centre and pointer 1 span/2 right of it, so their
            // distance equals span.
            coords[i].x = cx + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, at, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Builds a picker reply with the chosen NVR0001 channel in selectedDevices, plus the search
     * date, the end, fileType 255 and searchStream 1.
     */
    private Intent channelResult(int channelNo, String searchDate, String endTime) {
        ArrayList<ChannelCard> cards = new ArrayList<>();
        cards.add(new ChannelCard(DeviceManager.getSubChannel("NVR0001", channelNo)));
        return new Intent()
                .putParcelableArrayListExtra("selectedDevices", cards)
                .putExtra("searchDate", searchDate)
                .putExtra("endTime", endTime)
                .putExtra("fileType", 255)
                .putExtra("searchStream", 1);
    }

    /** The picker in front: the main screen stops, the picker answers, the main screen comes back. */
    private void pickerResult(PlaybackFragmentQv fragment, int resultCode, Intent data) {
        // Takes the next activity the main screen started for a result; the assert makes a missing
        // start fail here.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(started);
        deliver(started, resultCode, data);
    }

    private void deliver(ShadowActivity.IntentForResult started, int resultCode, Intent data) {
        // The result arrives while the main screen is stopped and the screen is restarted
        // afterwards, as when a picker in front returns. The fragment sees the result before it
        // resumes.
        controller.pause().stop();
        shadowOf(main).receiveResult(started.intent, resultCode, data);
        controller.restart().resume();
        idle();
    }

    private void useMobileData() {
        // Gives the active network cellular transport with internet capability, so playback
        // resumes on what reads as mobile data.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }
}
