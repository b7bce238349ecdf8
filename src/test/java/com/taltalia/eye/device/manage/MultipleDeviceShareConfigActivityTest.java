/*
 * Drives the share settings screen under Robolectric in its two modes: for one device, chosen by
 * the "dev_uId" extra, and for the stored default, chosen by the "ISDSC" flag. Each test opens the
 * screen through open and toggles permission, time-slot and weekday views through the view
 * binding. It then presses OK or confirms a picker and checks the parcel handed back through
 * result, the device record, the reopened default or the refusing toast. setUp signs in and
 * empties the "device_share_config" preferences first, so a default saved by one test cannot
 * preselect views in the next.
 */
package com.taltalia.eye.device.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TimePicker;

import androidx.test.core.app.ApplicationProvider;

import com.taltalia.core.R;
import com.taltalia.eye.device.DeviceTestSupport;
import com.taltalia.eye.device.manage.ui.view.MultipleDeviceShareConfigActivity;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.share.entity.ShareConfigParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share settings screen for one of Alice's devices, and for the stored default. */
@RunWith(RobolectricTestRunner.class)
public class MultipleDeviceShareConfigActivityTest {

    @Before
    public void setUp() {
        DeviceTestSupport.signInAlice();
        ApplicationProvider.getApplicationContext().getSharedPreferences("device_share_config", 0).edit().clear().commit();
    }

    /**
     * Builds the activity with the given extras through the full create-start-resume setup, then
     * idles the main looper so work the screen posts during startup has run before any view is
     * read.
     */
    private static MultipleDeviceShareConfigActivity open(Intent extras) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MultipleDeviceShareConfigActivity.class)
                .putExtras(extras);
        MultipleDeviceShareConfigActivity a = Robolectric.buildActivity(MultipleDeviceShareConfigActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Reads the ShareConfigParam parcel from the intent the activity set as its result.
     */
    private static ShareConfigParam result(Activity a) {
        return shadowOf(a).getResultIntent().getParcelableExtra("shareConfigParam");
    }

    @Test
    public void settingsOfADeviceAreSavedInTheShareFormat() {
        MultipleDeviceShareConfigActivity a = open(new Intent().putExtra("dev_uId", "NVR0001"));
        // Preview starts selected on a device with no saved settings, so it is already in the
        // powers list before playback and alarm are added.
        assertTrue(a.binding.ovPreview.isSelected());
        a.binding.ovPlayback.performClick();
        a.binding.ovAlarm.performClick();
        // Turns on the second time slot; the first stays at its default whole day, which is saved
        // as 00:00:00-23:59:59.
        a.binding.ivPeriod2.performClick();
        a.binding.tvPeriodStart2.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((TimePicker) picker.findViewById(R.id.tp_start)).setHour(8);
        ((TimePicker) picker.findViewById(R.id.tp_start)).setMinute(30);
        ((TimePicker) picker.findViewById(R.id.tp_end)).setHour(17);
        ((TimePicker) picker.findViewById(R.id.tp_end)).setMinute(45);
        // Confirming the 08:30 to 17:45 picker fills the second slot; the saved form pads the
        // start with :00 seconds and the end with :59, giving 08:30:00-17:45:59.
        picker.findViewById(R.id.tv_confirm).performClick();
        // All seven days start selected, so these two clicks turn Sunday and Saturday off and
        // leave the five days asserted below.
        a.binding.btSunday.performClick();
        a.binding.btSaturday.performClick();

        a.binding.shareBtOk.performClick();

        ShareConfigParam saved = result(a);
        assertEquals("0,1,3,4,5", saved.getPowers());
        assertEquals("00:00:00-23:59:59,08:30:00-17:45:59", saved.getPeriods());
        assertEquals("1,2,3,4,5", saved.getWeekdays());
        // assertSame checks that the returned parcel is the very object stored on the device
        // record, not merely an equal one.
        assertSame(saved, DeviceManager.getDevice("NVR0001").shareConfigParam);
        assertTrue(a.isFinishing());
    }

    @Test
    public void defaultSettingsAreStoredAndShownAgain() {
        // The "ISDSC" flag opens the screen for the stored default, so no device id is passed.
        MultipleDeviceShareConfigActivity a = open(new Intent().putExtra("ISDSC", true));
        a.binding.ovRemoteConfig.performClick();
        a.binding.btMonday.performClick();
        a.binding.shareBtOk.performClick();
        assertEquals(a.getString(R.string.taltalia_key_savesuccessfully), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        // A second screen opened the same way must load what the first one saved: remote config
        // on, Monday off, and the untouched days still on.
        MultipleDeviceShareConfigActivity again = open(new Intent().putExtra("ISDSC", true));
        assertTrue(again.binding.ovRemoteConfig.isSelected());
        assertFalse(again.binding.btMonday.isSelected());
        assertTrue(again.binding.btTuesday.isSelected());
    }

    @Test
    public void missingDeviceEndsTheScreen() {
        // An id with no matching device record makes the screen finish during startup.
        MultipleDeviceShareConfigActivity a = open(new Intent().putExtra("dev_uId", "NOPE"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsWithoutAWeekdayAreRefused() {
        MultipleDeviceShareConfigActivity a = open(new Intent().putExtra("dev_uId", "NVR0001"));
        // Clicking each of the seven days turns every one off, since all start selected.
        for (android.view.View day : new android.view.View[]{a.binding.btSunday, a.binding.btMonday, a.binding.btTuesday,
                a.binding.btWednesday, a.binding.btThursday, a.binding.btFriday, a.binding.btSaturday}) {
            day.performClick();
        }

        a.binding.shareBtOk.performClick();

        assertEquals(a.getString(R.string.key_share_no_weekday), ShadowToast.getTextOfLatestToast());
        // The refusal keeps the screen open so the days can still be corrected.
        assertFalse(a.isFinishing());
    }

    @Test
    public void timeSlotMustEndAfterItStarts() {
        MultipleDeviceShareConfigActivity a = open(new Intent().putExtra("dev_uId", "NVR0001"));
        a.binding.tvPeriodStart1.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((TimePicker) picker.findViewById(R.id.tp_start)).setHour(9);
        ((TimePicker) picker.findViewById(R.id.tp_end)).setHour(9);
        ((TimePicker) picker.findViewById(R.id.tp_end)).setMinute(0);
        ((TimePicker) picker.findViewById(R.id.tp_start)).setMinute(0);

        // Start and end are both 09:00, which is not an end after the start, so this confirm is
        // rejected.
        picker.findViewById(R.id.tv_confirm).performClick();

        assertEquals(a.getString(R.string.key_video_schedule_time_tip), ShadowToast.getTextOfLatestToast());
        // The first slot keeps its previous 00:00 start because the rejected picker value is not
        // written back to the view.
        assertEquals("00:00", a.binding.tvPeriodStart1.getText().toString());
    }
}
