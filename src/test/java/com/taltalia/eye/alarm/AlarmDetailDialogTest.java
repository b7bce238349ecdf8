/*
 * Taps a row of the alarm tab and checks the detail dialog and where each of its rows leads:
 * download saves a recording file, while playback and preview switch the main screen's current
 * fragment. The device's fisheye flag decides whether download and playback are offered, so the
 * test changes it on the device held by DeviceManager between taps. Row 1 is tapped again before
 * each action because every choice dismisses the dialog or leaves the list.
 */
package com.taltalia.eye.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.eye.alarm.ui.view.fragment.NewAlarmMsgListFragment;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.main.ui.view.MainActivity2;
import com.taltalia.eye.play.ui.view.fragment.PlaybackFragmentQv;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.manager.DeviceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/** Tapping an alarm marks it read and opens its dialog; Download, Playback, Preview. */
@RunWith(RobolectricTestRunner.class)
public class AlarmDetailDialogTest {

    @Before
    public void setUp() {
        AlarmScreens.signInAlice();
        // The flag is static and keeps its value from earlier tests, so it is cleared here; only
        // then does its being true at the end show that the preview path set it.
        AppVariate.isFromAlarmOrDeviceFrg = false;
    }

    @Test
    public void tapMarksReadAndDialogRowsReachDeviceAndMainScreen() throws InterruptedException {
        MainActivity2 main = AlarmScreens.startMain();
        NewAlarmMsgListFragment fragment = AlarmScreens.openAlarmTab(main);
        ListView list = AlarmScreens.list(fragment);

        // Row 1 is a1: Shop NVR, channel 1 (Entrance), motion at 2026-12-15 08:15:00.
        AlarmScreens.tapRow(list, 1);
        // The read mark is checked in the cloud data itself, not just on the row.
        assertTrue(AlarmScreens.cloudAlarm("a1").read);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("2026-12-15 08:15:00", ((TextView) dialog.findViewById(R.id.tv_dialog_alarmTime)).getText().toString());
        // Shop NVR has a fisheye channel: its dialog offers no playback and no download.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dialog_alarm_download).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dialog_alarm_playBackFrg).getVisibility());
        dialog.dismiss();

        // This changes the device object the dialog reads on the next tap, so the next dialog
        // offers download.
        DeviceManager.getDevice("NVR0001").setNotFisheyeDevice(true);
        AlarmScreens.tapRow(list, 1);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_dialog_alarm_download).getVisibility());
        AlarmScreens.click(dialog.findViewById(R.id.tv_dialog_alarm_download));
        // The recording running at the alarm (from 08:00:00) is fetched into a file.
        File clip = AlarmScreens.awaitDownloads();
        assertTrue(clip.exists());
        // The name begins with the device id, the channel number and the recording's start time,
        // which is 08:00:00 rather than the alarm's 08:15:00, so the whole recording is fetched.
        assertTrue(clip.getName().startsWith("NVR0001_1_20261215080000_"));

        AlarmScreens.tapRow(list, 1);
        AlarmScreens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_alarm_playBackFrg));
        assertEquals(AppVariate.fragmentTagPlayback, main.getMCurrentFragmentTag());
        // Back from the alarm's playback returns to the alarm list.
        PlaybackFragmentQv playback = (PlaybackFragmentQv) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PlaybackFragmentQv).findFirst().get();
        // The titlebar's left button is the back control of the playback page.
        AlarmScreens.click(playback.getTitlebar().getLeftImageButton());
        assertEquals(AppVariate.fragmentTagAlarmList, main.getMCurrentFragmentTag());

        AlarmScreens.tapRow(list, 1);
        AlarmScreens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_alarm_previewFrg));
        assertEquals(AppVariate.fragmentTagPreview, main.getMCurrentFragmentTag());
        assertTrue(AppVariate.isFromAlarmOrDeviceFrg);
        // The preview fragment is found as the visible one whose arguments hold "devicelist", and
        // its first card must point at the alarm's device and channel.
        ArrayList<ChannelCard> cards = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isVisible() && f.getArguments() != null && f.getArguments().containsKey("devicelist"))
                .findFirst().get().getArguments().getParcelableArrayList("devicelist");
        assertEquals("NVR0001", cards.get(0).getCid());
        assertEquals(1, cards.get(0).getChannelNo());
    }
}
